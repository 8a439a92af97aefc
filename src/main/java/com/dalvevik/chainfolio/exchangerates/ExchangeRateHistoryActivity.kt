/*
 * Shows the price history of one crypto currency against the selected currency as a line chart,
 * with the current rate, its change and the market cap. onCreate injects ApiManager and registers
 * the activity as its view before reloadData requests rates for selectedDuration. The results come
 * back through the ViewContract callback displayExchangeRates, which builds chart entries and
 * fills the text views. Picking a new duration in the time picker stores it and reloads the data
 * the same way.
 */
package com.dalvevik.chainfolio.exchangerates

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.mikephil.charting.data.Entry
import com.dalvevik.chainfolio.ApiManager
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.model.TimeStamp
import com.dalvevik.chainfolio.tools.currencyValueText
import com.dalvevik.chainfolio.tools.getApp
import com.dalvevik.chainfolio.tools.initGraphWithEntries
import com.dalvevik.chainfolio.ui.ProtectedActivity
import com.dalvevik.chainfolio.ui.TimePickerView
import com.dalvevik.upjs.quiz.TransactionAdapter
import kotlinx.android.synthetic.main.activity_exchange_rate_history.*

import javax.inject.Inject

import kotlin.math.abs

class ExchangeRateHistoryActivity : ProtectedActivity(), ApiManager.ViewContract {
    @Inject
    lateinit var apiManager: ApiManager

    // One day, in seconds
    var selectedDuration = 86400L

    val cryptoCurrency by lazy {
        // The id comes from the intent extra, with 6 as the default; the !! throws if that id is
        // not in CurrencyCache.
        CurrencyCache.cryptoCurrencies[intent.getIntExtra("crypto_currency_id", 6)]!!
    }

    val transactionsAdapter =
        TransactionAdapter {
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exchange_rate_history)
        setSupportActionBar(toolbar)

        // Injection must come before apiManager is used here or in reloadData, because reading a
        // lateinit property before it is set throws.
        getApp().appComponent.inject(this)
        apiManager.view = this

        reloadData()
        tpvTimePicker.onDurationSelectedListener = object :
                TimePickerView.OnDurationSelectedListener {
            override fun onDurationSelected(duration: Long) {
                selectedDuration = duration
                reloadData()
            }
        }

        // The logo is scaled to 24 times the dp dimension; for example, a dp of 2.0 px gives a 48
        // x 48 px toolbar logo.
        val logoSize = (resources.getDimension(R.dimen.dp) * 24).toInt()
        Glide.with(this)
                .load(cryptoCurrency.imageUrl)
                .apply(RequestOptions().override(logoSize, logoSize))
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        toolbar.logo = resource
                    }
                })

        lcChart.setNoDataText("")
        lcChart.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean =
                when (event!!.action) {
                    MotionEvent.ACTION_DOWN -> {
                        false
                    }
                    MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                        tvSelectedBalance.visibility = View.GONE
                        lcChart.highlightValues(null)
                        false
                    }
                    else -> false
                }
        })
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title =
                "${cryptoCurrency.code}/${CurrencyCache.selectedCurrency.code}"

        // Every branch returns false, so the chart still handles its own gestures. On release or
        // cancel, the selected-value text is hidden and the highlight is cleared.
        lcChart.setOnTouchListener(
                object : View.OnTouchListener {
                    override fun onTouch(v: View, event: MotionEvent): Boolean =
                            when (event.action) {
                                MotionEvent.ACTION_DOWN -> {
                                    false
                                }
                                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                                    tvSelectedBalance.visibility = View.GONE
                                    lcChart.highlightValues(null)
                                    false
                                }
                                else -> false
                            }
                }
        )
    }

    /**
     * The progress view replaces the chart until displayExchangeRates makes the chart visible
     * again.
     */
    private fun reloadData() {
        avPortfolioProgress.visibility = View.VISIBLE
        lcChart.visibility = View.INVISIBLE

        apiManager.loadExchangeRates(
                cryptoCurrency.id,
                CurrencyCache.selectedCurrency.id,
                selectedDuration
        )
    }

    override fun displayExchangeRates(rates: List<TimeStamp>, duration: Long) {
        avPortfolioProgress.visibility = View.INVISIBLE
        lcChart.visibility = View.VISIBLE
        tpvTimePicker.visibility = View.VISIBLE

        val entries = mutableListOf<Entry>()
        // Any rate below 100 sets the y-axis precision to 2. For rates 150 and 95 the precision is
        // 2, and for 150 and 120 it stays 0.
        var yAxisPrecision = 0
        for (rate in rates) {
            val coinValue = rate.realExchangeRate
            val entry = Entry(rate.time.time.toFloat(), coinValue)
            entries.add(entry)

            if (coinValue < 100) yAxisPrecision = 2
        }
        var decimals = 2
        // Only the first rate picks 4 decimals, for both the text and the axis. A first rate of
        // 1.5 gives 4, even if later rates are higher. An empty list throws here.
        if (rates[0].realExchangeRate < 2) {
            decimals = 4
            yAxisPrecision = 4
        }

        // The lambda receives text for a selected chart point and shows it in tvSelectedBalance.
        // The touch listener hides it again.
        initGraphWithEntries(lcChart, entries, duration, yAxisPrecision, true) { text ->
            tvSelectedBalance.visibility = View.VISIBLE
            tvSelectedBalance.text = text
        }

        val latest = rates[rates.size - 1]
        // The change runs from the first to the last rate. If the first rate is 200 and the last
        // is 210, the difference is 10 and the percentage is abs(105 - 100) = 5.0.
        var difference = latest.realExchangeRate - rates[0].realExchangeRate
        val percentage = abs(latest.realExchangeRate / rates[0].realExchangeRate * 100 - 100)

        if (difference >= 0) {
            tvRateChange.setTextColor(resources.getColor(R.color.green_pastel))
        } else {
            tvRateChange.setTextColor(resources.getColor(R.color.red_pastel))
        }

        val sign = if (difference >= 0) "▲" else "▼"
        difference = abs(difference)

        tvMarketCap.text = "Market cap: $ %,.0f".format(latest.cryptoExchangeRate?.marketCapUsd)

        tvCurrentRate.currencyValueText(
                "%.${decimals}f %s".format(
                        latest.realExchangeRate,
                        CurrencyCache.selectedCurrency.symbol
                )
        )

        // If the first rate is below 0.01, the percentage is left out and only the absolute change
        // is shown.
        if (rates[0].realExchangeRate < 0.01f) {
            tvRateChange.text =
                    "%s%.${decimals}f%s".format(
                            sign,
                            difference,
                            CurrencyCache.selectedCurrency.symbol
                    )
        } else {
            tvRateChange.text =
                    "%s%.${decimals}f%s (%.2f%%)".format(
                            sign,
                            difference,
                            CurrencyCache.selectedCurrency.symbol,
                            percentage
                    )
        }
    }

    /**
     * Every menu item, including the home/up arrow enabled in onCreate, is treated as back
     * navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressed()
        return true
    }
}
