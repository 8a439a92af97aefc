package com.dalvevik.chainfolio.dashboard

import android.view.View
import com.dalvevik.chainfolio.buyThroughApp
import com.dalvevik.chainfolio.registerThroughApp
import com.dalvevik.chainfolio.server
import com.dalvevik.chainfolio.waitFor
import kotlinx.android.synthetic.main.activity_dashboard.*
import kotlinx.android.synthetic.main.view_time_picker.view.*
import android.content.Intent
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.TransactionsActivity
import com.dalvevik.chainfolio.account.ProfileActivity
import com.dalvevik.chainfolio.exchangerates.ExchangeRatesActivity
import com.dalvevik.chainfolio.follow
import com.dalvevik.chainfolio.settings.SettingsActivity
import com.dalvevik.chainfolio.ui.AboutActivity
import com.dalvevik.chainfolio.wallets.WalletsActivity
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import kotlinx.android.synthetic.main.header_menu.view.*
import kotlinx.android.synthetic.main.item_serach_cryptocoin.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Test
    fun dashboardShowsHoldingsTotalAndHistory() {
        val dashboard = registerThroughApp("dash@chainfolio.test")
        waitFor { dashboard.tvEmpty.visibility == View.VISIBLE }
        buyThroughApp(dashboard, "BTC", "0.5")
        buyThroughApp(dashboard, "ETH", "2")
        waitFor { dashboard.rvBalances.adapter!!.itemCount == 2 && dashboard.avPortfolioProgress.visibility == View.GONE }
        assertEquals(View.VISIBLE, dashboard.tpvTimePicker.visibility)
        val now = System.currentTimeMillis()
        val expected = 0.5 * server.market.cryptoPrice(1, now) + 2 * server.market.cryptoPrice(2, now)
        assertEquals(expected, dashboard.tvTotalBalance.text.toString().removeSuffix(" $").toDouble(), 0.05)
        assertEquals(2, dashboard.rvBalances.adapter!!.itemCount)
        val dayPoints = dashboard.lcPortfolio.data.dataSets[0].values.size
        dashboard.tpvTimePicker.tvWeek.performClick()
        waitFor { dashboard.lcPortfolio.data != null && dashboard.lcPortfolio.data.dataSets.isNotEmpty() && dashboard.lcPortfolio.data.dataSets[0].values.size > dayPoints }
    }

    @Test
    fun searchFiltersCoinsByNameOrCodeAndOpensTheCoin() {
        val dashboard = registerThroughApp("search@chainfolio.test")
        dashboard.etSearch.setText("ether")
        assertEquals(View.VISIBLE, dashboard.rlSearch.visibility)
        assertEquals(1, dashboard.rlSearch.adapter!!.itemCount)
        dashboard.etSearch.setText("xm")
        waitFor { dashboard.rlSearch.findViewHolderForAdapterPosition(0) != null }
        val row = dashboard.rlSearch.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Monero", row.tvCurrency.text)
        row.performClick()
        assertEquals(5, follow(dashboard, TransactionsActivity::class.java).intent.getIntExtra("crypto_currency_id", 0))
        assertEquals("", dashboard.etSearch.text.toString())
        assertEquals(View.GONE, dashboard.rlSearch.visibility)
    }

    private fun clickDrawerItem(dashboard: DashboardActivity, identifier: Long): Intent {
        dashboard.drawer.drawerLayout.openDrawer(dashboard.drawer.slider, false)
        val position = dashboard.drawer.getPosition(identifier)
        waitFor { dashboard.drawer.recyclerView.findViewHolderForAdapterPosition(position) != null }
        dashboard.drawer.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return shadowOf(dashboard).nextStartedActivity
    }

    @Test
    fun drawerShowsUserOpensEachScreenAndBackClosesIt() {
        val dashboard = registerThroughApp("drawer@chainfolio.test", "Dora")
        assertEquals("Dora", dashboard.drawer.header.tvName.text)
        assertEquals("drawer@chainfolio.test", dashboard.drawer.header.tvEmail.text)
        assertEquals("My account", (dashboard.drawer.getDrawerItem(5) as PrimaryDrawerItem).name.text.toString())
        val screens = mapOf(2L to ExchangeRatesActivity::class.java, 6L to WalletsActivity::class.java,
                5L to ProfileActivity::class.java, 3L to SettingsActivity::class.java, 4L to AboutActivity::class.java)
        for ((identifier, screen) in screens) {
            assertEquals(screen.name, clickDrawerItem(dashboard, identifier).component!!.className)
        }
        dashboard.drawer.drawerLayout.openDrawer(dashboard.drawer.slider, false)
        waitFor { dashboard.drawer.slider.left == 0 }
        dashboard.onBackPressed()
        // Robolectric draws no frames: run the drawer's slide as drawing would.
        waitFor { dashboard.drawer.drawerLayout.computeScroll(); !dashboard.drawer.isDrawerOpen }
        assertFalse(dashboard.isFinishing)
    }
}
