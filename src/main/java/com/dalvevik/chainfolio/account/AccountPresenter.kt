/*
 * Turns each account action (email login, registration, skipping registration, Facebook login,
 * password reset) into an Api observable and reports the outcome to an optional view. The four
 * login-style entry points share one private pipeline. It waits one second, runs the request on a
 * new thread and delivers results on the Android main thread. On status 1 the returned user is
 * stored in userManager, and any other status or an error logs out of the Facebook session. api
 * and userManager must be injected before any call, and view must be set for results to be seen.
 */
package com.dalvevik.chainfolio.account

import com.facebook.login.LoginManager
import com.dalvevik.chainfolio.api.Api
import com.dalvevik.chainfolio.api.responses.LoginResponse
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class AccountPresenter @Inject constructor() {

    /**
     * Results are silently dropped by the safe calls below while this is null.
     */
    var view: ViewContract? = null
    @Inject lateinit var api: Api
    @Inject lateinit var userManager: UserManager


    /**
     * Both callbacks have empty default bodies, so a screen overrides only the one it needs.
     */
    interface ViewContract {

        fun loggedIn(status: Int) {}
        fun passwordReset(status: Int) {}

    }

    fun login(email: String, password: String) {

        login(api.login(email, password))

    }

    fun register(name: String, email: String, password: String) {

        login(api.register(name, email, password))

    }

    fun skipRegistration() {

        login(api.skipRegistration())

    }

    fun loginFb(fbToken: String) {

        login(api.loginWithFacebook(fbToken))

    }

    private fun login(observable: Observable<LoginResponse>) {

        observable
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableObserver<LoginResponse>() {

                    override fun onNext(loginResponse: LoginResponse) {

                        // Only status 1 counts as success, yet the status is forwarded to the view
                        // in both cases.
                        if (loginResponse.status == 1) {
                            userManager.user = loginResponse.user
                        }
                        else
                            LoginManager.getInstance().logOut()

                        view?.loggedIn(loginResponse.status)

                    }

                    override fun onError(e: Throwable) {

                        e.printStackTrace()
                        LoginManager.getInstance().logOut()
                        // Errors are reported as status 400, so the view handles them like a
                        // failed response.
                        view?.loggedIn(400)

                    }

                    override fun onComplete() {}
                })

    }

    fun resetPassword(email: String) {

        api.resetPassword(email)
                .delay(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DisposableObserver<LoginResponse>() {

                    override fun onNext(loginResponse: LoginResponse) {

                        view?.passwordReset(loginResponse.status)

                    }

                    // Unlike login, a reset error is not printed; it clears the Facebook session
                    // and reports 400.
                    override fun onError(e: Throwable) {

                        LoginManager.getInstance().logOut()
                        view?.passwordReset(400)

                    }

                    override fun onComplete() {}
                })

    }

}
