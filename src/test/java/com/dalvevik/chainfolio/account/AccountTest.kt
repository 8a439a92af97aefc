/*
 * Robolectric tests for the account flows against the local API server: registration (success,
 * invalid email, taken email), skipping into an anonymous account, email login, Facebook login,
 * password reset and the profile screen. Most tests reach a screen through the shared helpers,
 * then check both the UI (toasts, dialogs, views) and what the server recorded. The server is
 * shared by every test in the JVM, so tests use their own fixed emails for lookups and take counts
 * as differences.
 */
package com.dalvevik.chainfolio.account

import android.app.Activity
import android.content.Intent
import android.view.View
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.buyThroughApp
import com.dalvevik.chainfolio.dashboard.DashboardActivity
import com.dalvevik.chainfolio.follow
import com.dalvevik.chainfolio.latestDialogMessage
import com.dalvevik.chainfolio.registerThroughApp
import com.dalvevik.chainfolio.server
import com.dalvevik.chainfolio.startThroughSplash
import com.dalvevik.chainfolio.waitFor
import com.facebook.AccessToken
import com.facebook.login.LoginManager
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import kotlinx.android.synthetic.main.activity_profile.*
import kotlinx.android.synthetic.main.activity_register.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Test
    fun registerStoresUserOnServerAndOpensDashboard() {
        val dashboard = registerThroughApp("ann@chainfolio.test", "Ann")
        assertEquals("Ann", server.account("ann@chainfolio.test")!!.name)
        assertEquals("ann@chainfolio.test", dashboard.userManager.user.email)
    }

    @Test
    fun registerWithBadEmailToastsAndSendsNothing() {
        val register = startThroughSplash() as RegisterActivity
        // Counted after the splash has loaded its lists, so only requests caused by the sign-up
        // attempt would change it.
        val requests = server.requestCount
        register.etName.setText("Ann")
        register.etEmail.setText("not-an-email")
        register.etPassword.setText("secret1")
        register.bSignUp.performClick()
        assertEquals(register.getString(R.string.login_enter_email), ShadowToast.getTextOfLatestToast())
        // There is no response to wait for, so a short pause gives any stray request time to reach
        // the server before the count is compared.
        Thread.sleep(300)
        assertEquals(requests, server.requestCount)
    }

    @Test
    fun registerWithTakenEmailShowsErrorDialog() {
        registerThroughApp("taken@chainfolio.test")
        // A second registration screen, opened directly, tries the email that was just taken.
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.etName.setText("Bob")
        register.etEmail.setText("taken@chainfolio.test")
        register.etPassword.setText("other1")
        register.bSignUp.performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        assertEquals(register.getString(R.string.login_err_email_exists), latestDialogMessage())
        // The stored account still carries the first name, so the rejected sign-up changed
        // nothing.
        assertEquals("Ann", server.account("taken@chainfolio.test")!!.name)
    }

    @Test
    fun skipCreatesAnonymousUserAndDrawerStillOffersRegister() {
        val register = startThroughSplash() as RegisterActivity
        // Counted before the skip, so the check holds even with accounts left by other tests.
        val accounts = server.accounts.size
        register.tvSkip.performClick()
        val dashboard = follow(register, DashboardActivity::class.java)
        assertEquals(accounts + 1, server.accounts.size)
        // The account added by the skip, being the newest entry, has no email.
        assertNull(server.accounts.last().email)
        // For an anonymous user, drawer item 5 offers registration. DashboardTest shows the same
        // item reads My account for a registered user.
        val item = dashboard.drawer.getDrawerItem(5) as PrimaryDrawerItem
        assertEquals(dashboard.getString(R.string.nav_register), item.name.text.toString())
    }

    @Test
    fun loginWithWrongThenRightPasswordAndSwitchToRegister() {
        // Logging out leaves no stored user for the login screen. The password set here is the one
        // the second attempt uses.
        registerThroughApp("login@chainfolio.test", password = "right1").userManager.logout()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.etEmail.setText("login@chainfolio.test")
        login.etPassword.setText("wrong1")
        login.bSignUp.performClick()
        waitFor { ShadowDialog.getLatestDialog() != null }
        // The first attempt uses a wrong password and must show the password error dialog, not a
        // new screen.
        assertEquals(login.getString(R.string.login_err_pass), latestDialogMessage())

        login.etPassword.setText("right1")
        login.bSignUp.performClick()
        assertEquals("login@chainfolio.test", follow(login, DashboardActivity::class.java).userManager.user.email)

        val other = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // This link opens registration and finishes the login screen.
        other.tvGoToOther.performClick()
        follow(other, RegisterActivity::class.java)
        assertTrue(other.isFinishing)
    }

    @Test
    fun continueWithFacebookLogsInWithTheReturnedToken() {
        val register = startThroughSplash() as RegisterActivity
        register.tvContinueFb.performClick()
        // The Facebook login request asks for the email permission.
        val request = shadowOf(register).nextStartedActivityForResult
        assertEquals("email", request.intent.getStringExtra("permissions"))
        assertNull(AccessToken.getCurrentAccessToken())
        // Clears any plain start, so the check after the cancel sees only what the result causes.
        shadowOf(register).nextStartedActivity
        shadowOf(register).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        // A cancelled Facebook result starts nothing.
        assertNull(shadowOf(register).nextStartedActivity)
        // An OK result with these extras leads to the dashboard, and afterwards both the SDK's
        // current token and one server account carry fb-token-1.
        shadowOf(register).receiveResult(request.intent, Activity.RESULT_OK,
                Intent().putExtra("access_token", "fb-token-1").putExtra("user_id", "42").putExtra("granted_permissions", "email"))
        follow(register, DashboardActivity::class.java)
        assertEquals("fb-token-1", AccessToken.getCurrentAccessToken().token)
        assertEquals(1, server.accounts.count { it.facebookToken == "fb-token-1" })
    }

    @Test
    fun passwordResetReachesServerAndReportsStatus() {
        registerThroughApp("reset@chainfolio.test")
        // The activity is built only to obtain its presenter.
        val presenter = Robolectric.buildActivity(LoginActivity::class.java).setup().get().accountPresenter
        var reported = 0
        // Replaces the view so the reported status is captured. A value of 0 means no report yet.
        presenter.view = object : AccountPresenter.ViewContract {
            override fun passwordReset(status: Int) {
                reported = status
            }
        }
        presenter.resetPassword("reset@chainfolio.test")
        waitFor { reported != 0 }
        // The presenter reports status 1, and the server counts exactly one reset for the account.
        assertEquals(1, reported)
        assertEquals(1, server.account("reset@chainfolio.test")!!.passwordResets)
    }

    @Test
    fun myAccountShowsUserWithoutAvatarAndGroupsSmallHoldingsAsOther() {
        // Ends any Facebook login left by an earlier test in this JVM, since the profile must show
        // no avatar.
        LoginManager.getInstance().logOut()
        val dashboard = registerThroughApp("pie@chainfolio.test", "Pia")
        buyThroughApp(dashboard, "BTC", "0.1")
        buyThroughApp(dashboard, "ETH", "2")
        buyThroughApp(dashboard, "XRP", "10")
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        assertEquals("Pia", profile.tvName.text)
        assertEquals("pie@chainfolio.test", profile.tvEmail.text)
        assertEquals(View.GONE, profile.ivAvatar.visibility)
        // The chart data arrives asynchronously.
        waitFor { profile.pcPortfolio.data != null }
        val slices = profile.pcPortfolio.data.dataSets[0].values
        // The three holdings give two named slices plus Other. The XRP holding falls under Other.
        assertEquals(listOf("Bitcoin", "Ethereum", "Other"), slices.map { it.label })
        val now = System.currentTimeMillis()
        // The Other slice equals 10 units at the current price of coin id 4, within one cent.
        assertEquals(10 * server.market.cryptoPrice(4, now), slices[2].value.toDouble(), 0.01)
    }
}
