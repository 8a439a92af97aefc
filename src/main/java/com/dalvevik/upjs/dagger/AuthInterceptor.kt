/*
 * Passes each outgoing HTTP request on through OkHttp, adding the stored token when a user exists.
 */
package com.dalvevik.upjs.dagger

import com.dalvevik.chainfolio.account.UserManager

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the signed-in user's access token as the Authorization header
 */
internal class AuthInterceptor(private val userManager: UserManager) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val headerBuilder = request.newBuilder()

        // With no user, the request goes on without the header.
        if (userManager.userExists) {
            // The token is sent as it is stored, with no scheme prefix; addHeader appends, so an
            // existing Authorization header is kept.
            headerBuilder.addHeader("Authorization", userManager.user.accessToken)
        }

        return chain.proceed(headerBuilder.build())
    }
}
