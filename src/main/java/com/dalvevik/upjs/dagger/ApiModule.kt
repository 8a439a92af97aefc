/*
 * Supplies the singleton network objects for the app: a Gson set up for the API's JSON, a Retrofit
 * client built on OkHttp, the Api interface that Retrofit generates, and one shared UserManager.
 * The UserManager reaches the HTTP client through AuthInterceptor, which adds the signed-in user's
 * token to each outgoing call.
 */
package com.dalvevik.upjs.dagger

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.dalvevik.chainfolio.account.UserManager
import com.dalvevik.chainfolio.api.Api

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class ApiModule {

    /**
     * The base URL can be overridden with the chainfolio.api.url system property; Retrofit
     * requires a base URL that ends in a slash.
     */
    private val API_URL = System.getProperty("chainfolio.api.url", "https://portfolio-api.example/api/v3/")

    @Provides
    @Singleton
    fun provideRetrofit(gson: Gson, userManager: UserManager): Retrofit {

        val loggingInterceptor = HttpLoggingInterceptor()
        // At BODY level, full request and response headers and bodies are logged.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

        // Interceptors run in the order they are added, so the logger sees each request before
        // AuthInterceptor adds the Authorization header.
        val clientBuilder = OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(AuthInterceptor(userManager))

        return Retrofit.Builder()
                .baseUrl(API_URL)
                .client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
    }

    /**
     * Field names map between camelCase and underscores, so a field named accessToken reads and
     * writes the JSON key access_token.
     */
    @Singleton
    @Provides
    fun provideGson(): Gson =
            GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .create()

    @Singleton
    @Provides
    fun provideApi(retrofit: Retrofit): Api =
            retrofit.create(Api::class.java)

    /**
     * As a singleton, this single UserManager is shared by the interceptor and by every class that
     * injects one.
     */
    @Singleton
    @Provides
    fun provideUserManager(): UserManager =
            UserManager()
}
