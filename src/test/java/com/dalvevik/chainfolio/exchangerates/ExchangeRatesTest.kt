/*
 * Drives the exchange-rate screens under Robolectric and checks their text against values computed
 * from the shared server object's market. Each test first passes the splash screen with
 * startThroughSplash, then builds the activity. It uses waitFor to poll until loading has filled
 * the list or chart. The first test goes from the rate list through a search to the history screen
 * by following the intent the tap started. The second starts the history screen directly with a
 * currency id extra and then switches its time range.
 */
package com.dalvevik.chainfolio.exchangerates

import android.content.Intent
import android.support.v7.widget.SearchView
import android.view.View
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.follow
import com.dalvevik.chainfolio.server
import com.dalvevik.chainfolio.startThroughSplash
import com.dalvevik.chainfolio.waitFor
import kotlinx.android.synthetic.main.activity_exchange_rate_history.*
import kotlinx.android.synthetic.main.activity_exchange_rates.*
import kotlinx.android.synthetic.main.item_exchange_rate.view.*
import kotlinx.android.synthetic.main.view_time_picker.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import kotlinx.android.synthetic.main.activity_exchange_rate_history.toolbar as historyToolbar

@RunWith(RobolectricTestRunner::class)
class ExchangeRatesTest {

    @Test
    fun ratesInChosenCurrencyWithDayChangeSearchAndTap() {
        startThroughSplash()
        // Sets the cached currency with key 1 as the display currency before the activity is
        // built, so the list is converted into it. The expected value below multiplies by fiat
        // rate 1 and is formatted with €.
        CurrencyCache.selectedCurrency = CurrencyCache.currencies.getValue(1)
        val rates = Robolectric.buildActivity(ExchangeRatesActivity::class.java).setup().get()
        // Waits for both the item count and a bound first row, because the adapter can report five
        // items before position 0 has a view holder.
        waitFor { rates.rvExchangeRates.adapter!!.itemCount == 5 && rates.rvExchangeRates.findViewHolderForAdapterPosition(0) != null }
        val now = System.currentTimeMillis()
        val bitcoin = rates.rvExchangeRates.findViewHolderForAdapterPosition(0)!!.itemView
        // The expected euro price is the crypto price times priceUsd of fiat rate 1. With a price
        // of 100 and priceUsd of 0.9, the row must read "90.00 €".
        val euros = server.market.cryptoPrice(1, now) * server.market.fiatRate(1, now).priceUsd
        assertEquals("Bitcoin", bitcoin.tvCurrency.text)
        assertEquals("%.2f €".format(euros), bitcoin.tvExchangeRate.text)
        assertEquals("${server.market.cryptoRate(1, now).percentChangeD} %", bitcoin.tvChange.text)

        val search = rates.toolbar.menu.findItem(R.id.mSearch).actionView as SearchView
        // Typing "lite" without submitting filters the list, and the count of 1 is asserted
        // without waiting. Only the rebinding of row 0 to Litecoin is awaited.
        search.setQuery("lite", false)
        assertEquals(1, rates.rvExchangeRates.adapter!!.itemCount)
        waitFor { rates.rvExchangeRates.findViewHolderForAdapterPosition(0)?.itemView?.tvCurrency?.text == "Litecoin" }
        rates.rvExchangeRates.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // follow gives the activity that the tap started. Its intent must carry id 3, since the
        // default of 0 would mean no id was passed.
        assertEquals(3, follow(rates, ExchangeRateHistoryActivity::class.java).intent.getIntExtra("crypto_currency_id", 0))
    }

    @Test
    fun rateHistoryChartsChosenDurationWithRateChangeAndMarketCap() {
        val screen = startThroughSplash()
        val history = Robolectric.buildActivity(ExchangeRateHistoryActivity::class.java,
                Intent(screen, ExchangeRateHistoryActivity::class.java).putExtra("crypto_currency_id", 2)).setup().get()
        // The chart turns visible only after the history has loaded, so the checks that follow run
        // on a filled screen.
        waitFor { history.lcChart.visibility == View.VISIBLE }
        assertEquals("ETH/USD", history.supportActionBar!!.title)
        val now = System.currentTimeMillis()
        assertEquals("%.2f $".format(server.market.cryptoPrice(2, now)), history.tvCurrentRate.text.toString())
        // The change line is matched only by its shape: an up or down arrow, a number with a
        // dollar sign, and a percentage in brackets.
        assertTrue(history.tvRateChange.text.matches(Regex("[▲▼][0-9.]+\\$ \\([0-9.]+%\\)")))
        assertEquals("Market cap: $ %,.0f".format(server.market.cryptoRate(2, now).marketCapUsd), history.tvMarketCap.text)
        val dayPoints = history.lcChart.data.dataSets[0].values.size
        // The default range is the last day. Both bounds are cut to whole seconds (12345 ms
        // becomes 12000) before the market's time points are asked for, and the chart must hold
        // one entry per point.
        assertEquals(server.market.times((now - 86400_000) / 1000 * 1000, now / 1000 * 1000).size, dayPoints)

        // Tapping the year option widens the range. The wait ends once the chart has more points
        // than the day view had, and the first point must not lie before the market's first date.
        history.tpvTimePicker.tvYear.performClick()
        waitFor { history.lcChart.data.dataSets[0].values.size > dayPoints }
        assertEquals(server.market.firstDate.time.toFloat() <= history.lcChart.data.dataSets[0].values[0].x, true)
    }
}
