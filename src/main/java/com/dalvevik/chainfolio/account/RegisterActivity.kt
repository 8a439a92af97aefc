/*
 * Registration variant of SignInActivity: it supplies its layout, sends name, email and password
 * to the presenter's register call, and links to login. It also wires a skip option that logs in
 * without registering.
 */
package com.dalvevik.chainfolio.account

import android.os.Bundle
import android.view.View
import com.dalvevik.chainfolio.R
import kotlinx.android.synthetic.main.activity_register.*
import org.jetbrains.anko.startActivity

class RegisterActivity : SignInActivity() {

    override fun getContentView(): Int {

        return R.layout.activity_register

    }

    override fun signIn(email: String, password: String, name: String?) {

        // A missing name is sent as an empty string.
        accountPresenter.register(name ?: "", email, password)

    }

    override fun goToOtherScreen() {

        startActivity<LoginActivity>()

    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        val shouldSkip = intent.getBooleanExtra("skip_enabled", false)

        tvSkip.visibility = View.VISIBLE
        tvSkip.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                accountPresenter.skipRegistration()

            }

        })

    }

}
