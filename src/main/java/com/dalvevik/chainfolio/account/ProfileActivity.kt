/*
 * Shows the signed-in user's name, email and Facebook avatar. It then asks ApiManager for account
 * balances and draws them as a pie chart when the displayBalances callback reports success.
 * Balances are requested in the currency selected in CurrencyCache, and slice labels come from its
 * crypto currency map.
 */
package com.dalvevik.chainfolio.account

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import android.view.View
import com.facebook.AccessToken
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.utils.ColorTemplate
import com.dalvevik.chainfolio.ApiManager
import com.dalvevik.chainfolio.ChainfolioApp
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.model.AccountBalance
import com.dalvevik.chainfolio.tools.dp
import com.dalvevik.chainfolio.tools.loadUrl
import kotlinx.android.synthetic.main.activity_profile.*
import java.util.ArrayList
import javax.inject.Inject

class ProfileActivity : AppCompatActivity(), ApiManager.ViewContract {

    @Inject
    lateinit var apiManager: ApiManager

    @Inject
    lateinit var userManager: UserManager


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = "My Account"

        // Injection must run before userManager and apiManager are read below.
        ChainfolioApp.app.appComponent.inject(this)

        tvName.text = userManager.user.name
        tvEmail.text = userManager.user.email

        // Without a current Facebook access token there is no picture to load, so the avatar view
        // is hidden.
        if (AccessToken.getCurrentAccessToken() != null)
            ivAvatar.loadUrl("https://graph.facebook.com/" + AccessToken.getCurrentAccessToken().userId + "/picture?type=large")
        else
            ivAvatar.visibility = View.GONE

        // The view is registered before balances are requested so the callback reaches this
        // activity.
        apiManager.view = this
        apiManager.loadBalances(CurrencyCache.selectedCurrency.id)

    }

    override fun displayBalances(success: Boolean, accountBalances: List<AccountBalance>?) {

        if (success) {

            initPie(accountBalances!!)

        }

    }

    private fun initPie(accountBalances: List<AccountBalance>) {

        val entries = ArrayList<PieEntry>()
        // Total in the local currency, used as the denominator for each slice's share.
        val totalBalance = accountBalances.map(AccountBalance::localCurrencyBalance).sumByDouble { it.toDouble() }
        var other = 0f

        // For balances 90, 7 and 3 the total is 100, and 3/100 = 0.03 is below 0.05, so the chart
        // gets slices 90, 7 and Other 3.
        for (balance in accountBalances) {

            val cryptoBalance = balance.localCurrencyBalance
            // Slices below 5% of the total are grouped into "Other"
            if (cryptoBalance / totalBalance < 0.05) {
                other += cryptoBalance
                continue
            }

            // Every balance above the threshold must have its id in
            // CurrencyCache.cryptoCurrencies, or the !! throws.
            val name = CurrencyCache.cryptoCurrencies[balance.cryptoCurrencyId]!!.name
            entries.add(PieEntry(cryptoBalance, name))

        }

        // The Other slice is always appended, even when its total is zero.
        entries.add(PieEntry(other, "Other"))

        val pieDataSet = PieDataSet(entries, "Portofilio")
        pieDataSet.xValuePosition = PieDataSet.ValuePosition.OUTSIDE_SLICE
        val pieData = PieData(pieDataSet)
        pieDataSet.setColors(ColorTemplate.COLORFUL_COLORS.toList())
        pieData.setDrawValues(false)

        pcPortfolio.holeRadius = 24.dp.toFloat()
        pcPortfolio.transparentCircleRadius = 56.dp.toFloat()
        pcPortfolio.legend.isEnabled = false
        pcPortfolio.description.isEnabled = false
        pcPortfolio.data = pieData
        pcPortfolio.invalidate()

    }

    /**
     * Any menu item is treated as the up arrow enabled in onCreate and goes back.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {

        onBackPressed()
        return true

    }

}
