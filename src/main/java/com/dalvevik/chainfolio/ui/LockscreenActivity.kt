package com.dalvevik.chainfolio.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.Bundle
import android.os.Vibrator
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.widget.Toast
import com.github.ajalt.reprint.core.AuthenticationResult
import com.github.ajalt.reprint.rxjava2.RxReprint
import com.dalvevik.chainfolio.Prefs
import com.dalvevik.chainfolio.R
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_lockscreen.*
import org.jetbrains.anko.toast

class LockscreenActivity : AppCompatActivity() {

    val prefs: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(this)
    }

    private lateinit var fingerprintAuth: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lockscreen)

        // Read once; a PIN changed while this screen is open is not picked up.
        val pin = Prefs.lockscreenPin

        // Listen to PIN entry by user
        pcvPin.setKeyTextColor(Color.WHITE)
        pcvPin.setOnTextChangeListener {
            // Validate PIN upon 4th digit
            if (it.length == 4) {
                // Only a full four-character entry is compared, so a stored PIN of any other
                // length never matches.
                if (it != pin) {
                    // Failed authentication
                    pcvPin.setError(true)

                    // Vibrate device to indicate failed authentication
                    val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    // Duration in milliseconds.
                    vibrator.vibrate(150)
                } else {
                    // Successful authentication
                    authSuccessful()
                }
            }
        }

        // Try fingerprint auth if device supports it
        fingerprintAuth = RxReprint.authenticate()
                .subscribe { result ->
                    when (result.status) {
                        AuthenticationResult.Status.SUCCESS -> authSuccessful()
                        AuthenticationResult.Status.NONFATAL_FAILURE -> toast(result.errorMessage)
                        // Fingerprint is unusable; the PIN pad remains the only way in.
                        AuthenticationResult.Status.FATAL_FAILURE -> {
                            toast(result.errorMessage)

                            // Hide fingerprint icon if device doesn't support it
                            ivFingerprint.visibility = View.GONE
                        }
                    }
                }
    }

    override fun onDestroy() {
        // Stops fingerprint listening once this screen is gone.
        fingerprintAuth.dispose()
        super.onDestroy()
    }

    private fun authSuccessful() {
        // finish() does not return early, so the timestamp is still written; ProtectedActivity
        // reads it to skip the lockscreen for two minutes.
        finish() // Dismiss activity

        // Update last successful authentication time
        Prefs.lastAuth = System.currentTimeMillis()
    }

    // Send user to the home screen instead of going back
    override fun onBackPressed() {
        // Back never finishes this screen, so the activity beneath stays covered until
        // authentication succeeds.
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(startMain)
    }
}
