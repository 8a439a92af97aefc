/*
 * Login variant of SignInActivity: it supplies its layout, sends credentials to the presenter's
 * email login while ignoring name, and links to registration.
 */
package com.dalvevik.chainfolio.account

import com.dalvevik.chainfolio.R
import org.jetbrains.anko.startActivity

class LoginActivity : SignInActivity() {

    override fun getContentView(): Int {

        return R.layout.activity_login

    }

    override fun signIn(email: String, password: String, name: String?) {

        accountPresenter.login(email, password)

    }

    override fun goToOtherScreen() {

        startActivity<RegisterActivity>()

    }

}
