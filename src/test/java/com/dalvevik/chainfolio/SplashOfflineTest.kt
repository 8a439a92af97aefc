/*
 * Checks that SplashActivity stays open when the API cannot be reached and nothing is cached. A
 * socket is bound to port 0 and closed again, which yields a local port with no listener. The
 * app's API URL property is pointed there before the activity is built.
 */
package com.dalvevik.chainfolio

import com.dalvevik.chainfolio.ui.SplashActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/** Runs in a JVM of its own: the currency cache is parsed once per process. */
@RunWith(RobolectricTestRunner::class)
class SplashOfflineTest {

    @Test
    fun serverDownWithNothingCachedKeepsSplashOpen() {
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("chainfolio.api.url", "http://127.0.0.1:$closedPort/api/v3/")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Two seconds of looper time let the failed request finish. After that, no next activity
        // may have been started and the splash must not be finishing.
        val end = System.currentTimeMillis() + 2000
        waitFor { System.currentTimeMillis() > end }
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }
}
