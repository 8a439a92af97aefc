/*
 * Tests the settings screen under Robolectric for a freshly registered user whose preferences were
 * cleared before each test. The currency spinner and summary switch must write to CurrencyCache
 * and Prefs. The PIN dialog must store a PIN only when both entries agree. Logging out must hand
 * back a result code that makes the dashboard restart at the splash screen. enterPinTwice is
 * shared by the PIN checks and returns only after the dialog has closed.
 */
package com.dalvevik.chainfolio.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.Prefs
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.clickDrawerItem
import com.dalvevik.chainfolio.dashboard.DashboardActivity
import com.dalvevik.chainfolio.registerThroughApp
import com.dalvevik.chainfolio.typePin
import com.dalvevik.chainfolio.ui.SplashActivity
import com.dalvevik.chainfolio.waitFor
import kotlinx.android.synthetic.main.activity_settings.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private lateinit var dashboard: DashboardActivity

    @Before
    fun signedInWithDefaultSettings() {
        // commit clears the preferences synchronously, so registration starts from defaults and no
        // setting carries over from an earlier test.
        Prefs.prefs.edit().clear().commit()
        dashboard = registerThroughApp()
    }

    private fun settings() = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()

    @Test
    fun currencyAndSummarySwitchAreKept() {
        val settings = settings()
        // The default selection is the US dollar. Position 2 must switch the cached currency to
        // EUR, and the test polls for that instead of assuming it is immediate.
        assertEquals("US dollar", (settings.sCurrencies.selectedItem as com.dalvevik.chainfolio.model.Currency).name)
        settings.sCurrencies.setSelection(2)
        waitFor { CurrencyCache.selectedCurrency.code == "EUR" }
        // A currency change sets RESULT_OK as the result of the settings activity.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).resultCode)

        settings.svSummaryNotif.performClick()
        assertTrue(Prefs.summaryNotifications)
    }

    /**
     * Clicks the password switch and types both PINs into the dialog's pin view. The dialog must
     * still be showing after the first PIN, so a dialog that closes after one entry fails here.
     */
    private fun enterPinTwice(settings: SettingsActivity, first: String, second: String) {
        settings.svPassword.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val pinView = dialog.findViewById<View>(R.id.pcvPin)
        typePin(pinView, first)
        assertTrue(dialog.isShowing)
        typePin(pinView, second)
        waitFor { !dialog.isShowing }
    }

    @Test
    fun pinLockIsSetWhenEnteredTwiceAlikeOnly() {
        val settings = settings()
        // Mismatched PINs close the dialog with the error toast and leave both the switch and the
        // lock off.
        enterPinTwice(settings, "1234", "5678")
        assertEquals(settings.getString(R.string.settings_pin_err), ShadowToast.getTextOfLatestToast())
        assertFalse(settings.svPassword.isChecked)
        assertFalse(Prefs.lockscreenEnabled)

        // The same activity is reused, which also shows that a failed attempt does not block a new
        // one.
        enterPinTwice(settings, "2468", "2468")
        assertEquals(settings.getString(R.string.settings_pin_ok), ShadowToast.getTextOfLatestToast())
        assertTrue(Prefs.lockscreenEnabled)
        assertEquals("2468", Prefs.lockscreenPin)
    }

    @Test
    fun logOutClearsUserAndDashboardRestartsAtSplash() {
        // Drawer item 3 opens settings. The request intent it returns builds the activity and is
        // later passed to receiveResult so the dashboard can match it.
        val request = clickDrawerItem(dashboard, 3)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, request).setup().get()
        settings.tvLogout.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { settings.isFinishing }
        // Confirming the logout finishes settings with result code 666 and removes the stored
        // user.
        assertEquals(666, shadowOf(settings).resultCode)
        assertFalse(settings.userManager.userExists)

        // Handing that code back to the dashboard must finish it and start the splash activity
        // with FLAG_ACTIVITY_CLEAR_TOP set, which is checked by masking the flags.
        shadowOf(dashboard).receiveResult(request, 666, null)
        assertTrue(dashboard.isFinishing)
        val restart = shadowOf(dashboard).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)
        assertTrue(restart.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
    }
}
