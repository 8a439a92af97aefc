/*
 * Base screen for email/password and Facebook sign-in, shared by subclasses that supply the
 * layout, the credential call and the route to the other screen. onCreate injects the presenter
 * and registers this screen as its view, then wires the Facebook button and the form. Facebook
 * results reach the callback below only through onActivityResult, which forwards them to the
 * callback manager; a successful login with email granted hands the token to the presenter. The
 * presenter answers through loggedIn, which either opens the dashboard or logs out of Facebook and
 * shows an error dialog.
 */
package com.dalvevik.chainfolio.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.util.Patterns
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.dalvevik.chainfolio.ChainfolioApp
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.dashboard.DashboardActivity

import javax.inject.Inject

abstract class SignInActivity : AppCompatActivity(), AccountPresenter.ViewContract {
    @Inject lateinit var accountPresenter: AccountPresenter

    lateinit var callbackManager: CallbackManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentView())
        // Injection must come before the next line, because accountPresenter is lateinit and
        // reading it earlier throws.
        ChainfolioApp.app.appComponent.inject(this)
        accountPresenter.view = this

        // The manager must exist before registerCallback and before any onActivityResult call,
        // since it routes the Facebook result to this callback.
        callbackManager = CallbackManager.Factory.create()
        findViewById<LoginButton>(R.id.lbLogin).setReadPermissions("email")
        findViewById<LoginButton>(R.id.lbLogin).registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // If email was declined
                if (!loginResult.recentlyGrantedPermissions.contains("email")) {
                    // Only the permissions granted in this login are checked, so declining email
                    // shows this toast and the presenter is never called.
                    Toast.makeText(
                            this@SignInActivity,
                            "Email permission is required to run this application",
                            Toast.LENGTH_SHORT
                    ).show()
                } else {
                    Log.d(LoginActivity::class.java.canonicalName, "AccessToken received")
                    // The token is read from the SDK's current access token, not from loginResult.
                    accountPresenter.loginFb(AccessToken.getCurrentAccessToken().token)
                }
            }

            override fun onCancel() {

            }

            override fun onError(exception: FacebookException) {
                exception.printStackTrace()
            }
        })

        findViewById<Button>(R.id.bSignUp).setOnClickListener {
            val etEmail = findViewById<EditText>(R.id.etEmail)
            val etPassword = findViewById<EditText>(R.id.etPassword)
            // The name field exists only on some layouts
            val etName: EditText? = findViewById(R.id.etName)
            // Checks run in order and stop at the first failure, so one toast shows at a time; for
            // example, a valid email with an empty password and an empty name shows only the
            // password message.
            when {
                !Patterns.EMAIL_ADDRESS.matcher(etEmail.text).matches() ->
                    Toast.makeText(this, getString(R.string.login_enter_email), Toast.LENGTH_SHORT).show()
                etPassword.text.isEmpty() ->
                    Toast.makeText(this, getString(R.string.login_enter_pass), Toast.LENGTH_SHORT).show()
                // On layouts without the name view, etName is null, this check is skipped and
                // signIn receives null as the name.
                etName != null && etName.text.isEmpty() ->
                    Toast.makeText(this, getString(R.string.login_enter_name), Toast.LENGTH_SHORT).show()
                else -> signIn(etEmail.text.toString(), etPassword.text.toString(), etName?.text?.toString())
            }
        }
        findViewById<TextView>(R.id.tvGoToOther).setOnClickListener {
            overridePendingTransition(0, 0)
            goToOtherScreen()
            // The screen closes after the subclass navigates, so Back does not return to it.
            finish()
        }
        findViewById<TextView>(R.id.tvContinueFb).setOnClickListener {
            // Clicking the LoginButton itself reuses its email permission and the callback
            // registered above.
            findViewById<LoginButton>(R.id.lbLogin).callOnClick()
        }
    }

    abstract fun getContentView(): Int
    abstract fun goToOtherScreen()
    abstract fun signIn(email: String, password: String, name: String? = null)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, none of the Facebook callbacks registered in onCreate would
        // fire.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun loggedIn(status: Int) {
        // Only status 1 counts as success; CLEAR_TOP drops activities above an existing dashboard
        // in the task.
        if (status == 1) {
            setResult(Activity.RESULT_OK)
            startActivity(Intent(this, DashboardActivity::class.java).apply { addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) })
            finish()
        } else {
            // Any failure ends the Facebook session too, so the next attempt starts a fresh
            // Facebook login. Statuses 400, 102 and 110 pick specific messages; every other value
            // gets the generic one.
            LoginManager.getInstance().logOut()
            val error = when (status) {
                400 -> getString(R.string.login_err_internet)
                102 -> getString(R.string.login_err_email_exists)
                110 -> getString(R.string.login_err_pass)
                else -> getString(R.string.login_err)
            }
            AlertDialog.Builder(this).setTitle(getString(R.string.login_err_title))
                    .setMessage(error).setPositiveButton(getString(R.string.ok), null)
                    .show()
        }
    }
}
