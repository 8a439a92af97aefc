package com.dalvevik.chainfolio.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.dalvevik.chainfolio.Prefs
import org.jetbrains.anko.startActivity

abstract class ProtectedActivity : AppCompatActivity() {

    // Time before user needs to reauthenticate (2 mins)
    val authTime = 2 * 1000 * 60

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()

        // Check if user needs to reauthenticate
        // authTime is 2*1000*60 = 120000 ms. abs() also treats a lastAuth in the future as
        // expired; each resume inside the window restarts it.
        if (Prefs.lockscreenEnabled && Math.abs(Prefs.lastAuth - System.currentTimeMillis()) > authTime) {
            // Need to reauthenticate
            overridePendingTransition(0, 0)
            // lastAuth is left alone here; LockscreenActivity stamps it on success.
            startActivity<LockscreenActivity>()
        } else {
            // Update auth timestamp
            Prefs.lastAuth = System.currentTimeMillis()
        }
    }

    override fun onPause() {
        super.onPause()
    }
}
