/*
 * Decides where the app goes at launch once the currency list has loaded. onCreate injects the
 * managers, registers this activity as the CurrencyManager view and starts loading.
 * CurrencyManager then reports the outcome through currenciesLoaded, which routes to registration
 * or the dashboard.
 */
package com.dalvevik.chainfolio.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.account.RegisterActivity
import com.dalvevik.chainfolio.account.UserManager
import com.dalvevik.chainfolio.dashboard.DashboardActivity
import com.dalvevik.chainfolio.tools.getApp
import com.dalvevik.chainfolio.transactions.CurrencyManager
import javax.inject.Inject
import org.jetbrains.anko.startActivity

class SplashActivity : AppCompatActivity(), CurrencyManager.ViewContract {

    @Inject
    lateinit var currencyManager: CurrencyManager

    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup dependency injection
        this.getApp().appComponent.inject(this)

        // Load currency list
        currencyManager.view = this
        // The view is assigned before loading starts.
        currencyManager.loadCurrencies()
    }

    /**
     * A failed load still continues when cached currencies exist. If both are missing, nothing is
     * started and the splash stays open.
     */
    override fun currenciesLoaded(success: Boolean) {
        // Start next activity
        if (success || CurrencyCache.currencies.isNotEmpty()) {
            if (!userManager.userExists) {
                // Users without an account go to registration with skipping turned off through the
                // skip_enabled extra.
                startActivity<RegisterActivity>("skip_enabled" to false)
            } else {
                startActivity<DashboardActivity>()
            }

            // Finishing removes the splash from the back stack, so pressing back from the next
            // screen does not return here.
            finish() // Finish SplashActivity
        }
    }
}
