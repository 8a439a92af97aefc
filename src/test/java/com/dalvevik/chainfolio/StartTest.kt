/*
 * Checks where SplashActivity leads. With no stored user it loads the currency lists and opens
 * registration, and the cache then holds Bitcoin under id 1 with USD selected. After a
 * registration it opens the dashboard instead.
 */
package com.dalvevik.chainfolio

import com.dalvevik.chainfolio.account.RegisterActivity
import com.dalvevik.chainfolio.dashboard.DashboardActivity
import com.dalvevik.chainfolio.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun withoutUserSplashLoadsCurrenciesAndOpensRegister() {
        // Reading the lazy server starts it and sets the API URL property before the splash is
        // built.
        server
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        follow(splash, RegisterActivity::class.java)
        assertTrue(splash.isFinishing)
        assertEquals("Bitcoin", CurrencyCache.cryptoCurrencies[1]!!.name)
        assertEquals("USD", CurrencyCache.selectedCurrency.code)
    }

    @Test
    fun withStoredUserSplashOpensDashboard() {
        // Registering stores a user, so the next splash skips registration.
        registerThroughApp("start@chainfolio.test")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        follow(splash, DashboardActivity::class.java)
    }
}
