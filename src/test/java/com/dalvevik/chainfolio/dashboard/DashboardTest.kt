/*
 * Robolectric tests for DashboardActivity and the pieces it relies on: the holdings list and
 * total, the touch readout on the portfolio chart, coin search, the navigation drawer, profit and
 * error display, ApiManager's balance history and TimePickerView. Most tests register and buy
 * through the shared UI helpers and compare results with the local server's market prices. Others
 * feed data in directly, through displayBalances, a reflective Api proxy or a bare TimePickerView,
 * to pin exact numbers.
 */
package com.dalvevik.chainfolio.dashboard

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.dalvevik.chainfolio.buyThroughApp
import com.dalvevik.chainfolio.clickDrawerItem
import com.dalvevik.chainfolio.registerThroughApp
import com.dalvevik.chainfolio.server
import com.dalvevik.chainfolio.waitFor
import kotlinx.android.synthetic.main.activity_dashboard.*
import kotlinx.android.synthetic.main.view_time_picker.view.*
import com.dalvevik.chainfolio.ApiManager
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.Transaction
import com.dalvevik.chainfolio.api.Api
import com.dalvevik.chainfolio.api.responses.BalanceHistoryResponse
import com.dalvevik.chainfolio.model.AccountBalance
import com.dalvevik.chainfolio.model.CryptoExchangeRate
import com.dalvevik.chainfolio.model.ExchangeRate
import com.dalvevik.chainfolio.model.TimeStamp
import com.dalvevik.chainfolio.startThroughSplash
import com.dalvevik.chainfolio.ui.TimePickerView
import io.reactivex.Observable
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Proxy
import java.math.BigDecimal
import java.util.Date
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
import org.junit.Assert.assertNotEquals
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardTest {

    @Test
    fun dashboardShowsHoldingsTotalAndHistory() {
        val dashboard = registerThroughApp("dash@chainfolio.test")
        // A new user has no holdings, so the empty view must appear before anything is bought.
        waitFor { dashboard.tvEmpty.visibility == View.VISIBLE }
        buyThroughApp(dashboard, "BTC", "0.5")
        buyThroughApp(dashboard, "ETH", "2")
        // Waits for both rows and for the progress view to hide, which marks the end of the load.
        waitFor { dashboard.rvBalances.adapter!!.itemCount == 2 && dashboard.avPortfolioProgress.visibility == View.GONE }
        assertEquals(View.VISIBLE, dashboard.tpvTimePicker.visibility)
        val now = System.currentTimeMillis()
        val expected = 0.5 * server.market.cryptoPrice(1, now) + 2 * server.market.cryptoPrice(2, now)
        // The total text ends in " $". The 0.05 tolerance allows for two-decimal rounding of the
        // sum.
        assertEquals(expected, dashboard.tvTotalBalance.text.toString().removeSuffix(" $").toDouble(), 0.05)
        assertEquals(2, dashboard.rvBalances.adapter!!.itemCount)
        // Point count for the default range. Choosing a week must yield more points.
        val dayPoints = dashboard.lcPortfolio.data.dataSets[0].values.size
        dashboard.tpvTimePicker.tvWeek.performClick()
        waitFor { dashboard.lcPortfolio.data != null && dashboard.lcPortfolio.data.dataSets.isNotEmpty() && dashboard.lcPortfolio.data.dataSets[0].values.size > dayPoints }
    }

    @Test
    fun touchOnThePortfolioChartShowsTheNearestPointUntilRelease() {
        val dashboard = registerThroughApp()
        // One purchase dated yesterday makes the first and last chart points differ in value,
        // which the readout checks need.
        buyThroughApp(dashboard, "BTC", "0.5", yesterday = true)
        buyThroughApp(dashboard, "LTC", "3")
        waitFor { dashboard.rvBalances.adapter!!.itemCount == 2 && dashboard.avPortfolioProgress.visibility == View.GONE }
        val points = dashboard.lcPortfolio.data.dataSets[0].values
        // The chart's position in the window, so touches sent through the decor view land at chart
        // coordinates.
        val chartAt = IntArray(2).also { dashboard.lcPortfolio.getLocationInWindow(it) }
        // Dispatches one event x pixels from the chart's left edge, halfway down its height.
        fun touch(action: Int, x: Int) = dashboard.window.decorView.dispatchTouchEvent(MotionEvent.obtain(
                SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                (chartAt[0] + x).toFloat(), (chartAt[1] + dashboard.lcPortfolio.height / 2).toFloat(), 0))
        // The readout format: four decimals below 2 and two otherwise. For example, 1.5 gives "$
        // 1.5000" and 250 gives "$ 250.00".
        fun shown(value: Float) = "%s %.${if (value < 2) 4 else 2}f".format("$", value)

        // Values of the leftmost and rightmost points, which are expected under touches at the
        // chart's two edges.
        val (first, last) = points.minBy { it.x }!!.y to points.maxBy { it.x }!!.y
        assertNotEquals(shown(first), shown(last))
        touch(MotionEvent.ACTION_DOWN, 0)
        assertEquals(View.VISIBLE, dashboard.tvSelectedBalance.visibility)
        assertEquals(shown(first), dashboard.tvSelectedBalance.text.toString())
        // Moving to the right edge while pressed switches the readout to the last point.
        touch(MotionEvent.ACTION_MOVE, dashboard.lcPortfolio.width - 1)
        assertEquals(shown(last), dashboard.tvSelectedBalance.text.toString())
        touch(MotionEvent.ACTION_UP, dashboard.lcPortfolio.width - 1)
        assertEquals(View.GONE, dashboard.tvSelectedBalance.visibility)
    }

    @Test
    fun searchFiltersCoinsByNameOrCodeAndOpensTheCoin() {
        val dashboard = registerThroughApp("search@chainfolio.test")
        // "ether" matches a single coin by name, and the row count is checked without waiting.
        dashboard.etSearch.setText("ether")
        assertEquals(View.VISIBLE, dashboard.rlSearch.visibility)
        assertEquals(1, dashboard.rlSearch.adapter!!.itemCount)
        // "xm" matches by code. The row shows Monero, and tapping it passes crypto currency id 5
        // to the transactions screen.
        dashboard.etSearch.setText("xm")
        waitFor { dashboard.rlSearch.findViewHolderForAdapterPosition(0) != null }
        val row = dashboard.rlSearch.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Monero", row.tvCurrency.text)
        row.performClick()
        assertEquals(5, follow(dashboard, TransactionsActivity::class.java).intent.getIntExtra("crypto_currency_id", 0))
        // Opening a coin empties and hides the search.
        assertEquals("", dashboard.etSearch.text.toString())
        assertEquals(View.GONE, dashboard.rlSearch.visibility)
    }

    @Test
    fun drawerShowsUserOpensEachScreenAndBackClosesIt() {
        val dashboard = registerThroughApp("drawer@chainfolio.test", "Dora")
        assertEquals("Dora", dashboard.drawer.header.tvName.text)
        assertEquals("drawer@chainfolio.test", dashboard.drawer.header.tvEmail.text)
        // For a registered user, item 5 reads My account. AccountTest shows it offers registration
        // after a skip.
        assertEquals("My account", (dashboard.drawer.getDrawerItem(5) as PrimaryDrawerItem).name.text.toString())
        // Maps each drawer identifier to the screen it must start. clickDrawerItem returns the
        // started intent.
        val screens = mapOf(2L to ExchangeRatesActivity::class.java, 6L to WalletsActivity::class.java,
                5L to ProfileActivity::class.java, 3L to SettingsActivity::class.java, 4L to AboutActivity::class.java)
        for ((identifier, screen) in screens) {
            assertEquals(screen.name, clickDrawerItem(dashboard, identifier).component!!.className)
        }
        dashboard.drawer.drawerLayout.openDrawer(dashboard.drawer.slider, false)
        // The slider's left edge reaches 0 once the drawer is fully open.
        waitFor { dashboard.drawer.slider.left == 0 }
        // Back closes the open drawer instead of finishing the activity.
        dashboard.onBackPressed()
        // Robolectric draws no frames: run the drawer's slide as drawing would.
        waitFor { dashboard.drawer.drawerLayout.computeScroll(); !dashboard.drawer.isDrawerOpen }
        assertFalse(dashboard.isFinishing)
    }

    @Test
    fun totalAndProfitSumEveryHoldingAndFailedLoadShowsError() {
        val dashboard = registerThroughApp()
        waitFor { dashboard.tvEmpty.visibility == View.VISIBLE }
        // A rate of 2 doubles USD amounts into local currency.
        val rate = ExchangeRate(2f)
        dashboard.displayBalances(true, listOf(
                AccountBalance(BigDecimal("1.5"), Date(), 1, CryptoExchangeRate(1, 100f, 0f, 0f), rate, 120f),
                AccountBalance(BigDecimal("2"), Date(), 2, CryptoExchangeRate(2, 10f, 0f, 0f), rate, 25f)))
        // 1.5 × 100 + 2 × 10 = 170 USD, and at rate 2 the total is 340.00. Investments add to 120
        // + 25 = 145, and the profit shown matches (170 − 145) × 2 = 50.00.
        assertEquals("340.00 $", dashboard.tvTotalBalance.text.toString())
        assertEquals("Total profit: 50.00 $", dashboard.tvProfit.text.toString())

        // With an invalid access token, the next history request fails.
        dashboard.userManager.user = dashboard.userManager.user.copy(accessToken = "expired")
        dashboard.tpvTimePicker.tvWeek.performClick()
        // The failed week load shows the error view and hides the progress view.
        waitFor { dashboard.tvError.visibility == View.VISIBLE }
        assertEquals(View.GONE, dashboard.avPortfolioProgress.visibility)
    }

    @Test
    fun balanceHistorySkipsPointsWithAMissingRate() {
        // Starts the app first, which loads the currency lists.
        startThroughSplash()
        val now = Date()
        val transaction = Transaction(1, 1, BigDecimal.ONE, BigDecimal.ONE, now, 50f, ExchangeRate(1f), CryptoExchangeRate(1, 50f, 0f, 0f), null)
        // Three points at the same time: one without a crypto rate, one without a local rate and
        // one with both. Only the last survives, giving 1 coin × 100 × 0.5 = 50.
        val points = listOf(TimeStamp(now, transaction, ExchangeRate(1f), null),
                TimeStamp(now, transaction, null, CryptoExchangeRate(1, 100f, 0f, 0f)),
                TimeStamp(now, transaction, ExchangeRate(0.5f), CryptoExchangeRate(1, 100f, 0f, 0f)))
        val manager = ApiManager()
        // A dynamic proxy replaces the Api. Any call other than getPortfolioValue fails the
        // assertion, and the call answers with the three points.
        manager.api = Proxy.newProxyInstance(Api::class.java.classLoader, arrayOf(Api::class.java)) { _, method, _ ->
            assertEquals("getPortfolioValue", method.name)
            Observable.just(BalanceHistoryResponse(1, points))
        } as Api
        var history: List<AccountBalance>? = null
        manager.view = object : ApiManager.ViewContract {
            override fun displayBalanceHistory(cryptoCurrencyId: Int, balanceHistory: List<AccountBalance>, duration: Long) {
                history = balanceHistory
            }
        }
        // The proxy ignores these arguments. Only its canned response matters here.
        manager.loadBalanceHistory(6, 1, 86400)
        waitFor { history != null }
        assertEquals(listOf(50f), history!!.map { it.localCurrencyBalance })
    }

    @Test
    fun timePickerReportsEachNewDurationOnceAndMarksTheSelected() {
        val picker = TimePickerView(RuntimeEnvironment.getApplication())
        val picked = mutableListOf<Long>()
        picker.onDurationSelectedListener = object : TimePickerView.OnDurationSelectedListener {
            override fun onDurationSelected(duration: Long) {
                picked.add(duration)
            }
        }
        // Day is the initial selection, so its click reports nothing. The second Week click
        // repeats the current selection and is ignored, and the Year click after disabling is
        // ignored as well. That leaves 604800 (7 days in seconds) and 15768000 (182.5 days).
        picker.tvDay.performClick()
        picker.tvWeek.performClick()
        picker.tvWeek.performClick()
        picker.tvHalfYear.performClick()
        picker.isEnabled = false
        picker.tvYear.performClick()
        assertEquals(listOf(604800L, 15768000L), picked)

        // 2419200 is 28 days, which selects the month cell. Since the picker was disabled above,
        // an unselected cell such as half year shows the disabled border.
        picker.selectDuration(2419200)
        assertEquals(R.drawable.rectangle_blue_bordered, shadowOf(picker.tvMonth.background).createdFromResId)
        assertEquals(R.drawable.rectangle_blue_bordered_disabled, shadowOf(picker.tvHalfYear.background).createdFromResId)
    }
}
