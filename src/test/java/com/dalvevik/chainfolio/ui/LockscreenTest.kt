/*
 * Tests the PIN lock under Robolectric with a registered user, PIN 1357 and the lock turned on
 * before each test. Prefs.lastAuth holds the time of the last unlock. The dashboard opens without
 * the lock when that time is recent and starts LockscreenActivity when it is older. A correct PIN
 * sets it to the current time.
 */
package com.dalvevik.chainfolio.ui

import android.content.Intent
import android.view.View
import com.dalvevik.chainfolio.Prefs
import com.dalvevik.chainfolio.dashboard.DashboardActivity
import com.dalvevik.chainfolio.registerThroughApp
import com.dalvevik.chainfolio.typePin
import kotlinx.android.synthetic.main.activity_lockscreen.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LockscreenTest {

    @Before
    fun pinLockOn() {
        Prefs.prefs.edit().clear().commit()
        registerThroughApp()
        Prefs.lockscreenPin = "1357"
        Prefs.lockscreenEnabled = true
    }

    @Test
    fun protectedScreenLocksOnlyAfterTwoMinutes() {
        // One minute ago is inside the window, so no activity is started. lastAuth is moved up to
        // now, which is checked with a ten-second margin.
        Prefs.lastAuth = System.currentTimeMillis() - 60_000
        val recent = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        assertNull(shadowOf(recent).nextStartedActivity)
        assertTrue(System.currentTimeMillis() - Prefs.lastAuth < 10_000)

        // Three minutes ago is outside the window, so the dashboard starts the lock screen.
        Prefs.lastAuth = System.currentTimeMillis() - 3 * 60_000
        val stale = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        assertEquals(LockscreenActivity::class.java.name, shadowOf(stale).nextStartedActivity.component!!.className)
    }

    @Test
    fun rightPinDismissesWrongPinStaysAndBackGoesHome() {
        // A lastAuth of 0 lies far in the past.
        Prefs.lastAuth = 0
        val lock = Robolectric.buildActivity(LockscreenActivity::class.java).setup().get()
        // No fingerprint option is shown in this setup.
        assertEquals(View.GONE, lock.ivFingerprint.visibility)

        // A wrong PIN leaves the lock open. Back then starts a HOME category intent instead of
        // finishing the lock screen.
        typePin(lock.pcvPin, "2468")
        assertFalse(lock.isFinishing)
        lock.onBackPressed()
        assertEquals(Intent.CATEGORY_HOME, shadowOf(lock).nextStartedActivity.categories.single())
        assertFalse(lock.isFinishing)

        // With four < entries typed ahead of 1357, the lock must finish and lastAuth must be
        // refreshed.
        typePin(lock.pcvPin, "<<<<1357")
        assertTrue(lock.isFinishing)
        assertTrue(System.currentTimeMillis() - Prefs.lastAuth < 10_000)
    }
}
