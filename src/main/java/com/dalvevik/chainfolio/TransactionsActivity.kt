/*
 * Shows one crypto currency's transactions as a list and its balance over a selectable duration as
 * a chart. onCreate injects ApiManager, registers this activity as its view and calls reloadData,
 * and ApiManager answers through displayTransactions and displayBalanceHistory. The time picker
 * sets selectedDuration and reloads only the chart. The list's click handler and the add button
 * both open a screen with REQUEST_ADD_TRANSACTION, and an OK result reloads both data sets and
 * sets RESULT_OK on this activity in turn.
 */
package com.dalvevik.chainfolio

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.dalvevik.chainfolio.exchangerates.ExchangeRateHistoryActivity
import com.dalvevik.chainfolio.model.AccountBalance
import com.dalvevik.chainfolio.model.Currency
import com.dalvevik.chainfolio.tools.getApp
import com.dalvevik.chainfolio.tools.bindBalanceHistoryToUI
import com.dalvevik.chainfolio.transactions.AddTransactionActivity
import com.dalvevik.chainfolio.transactions.EditTransactionActivity
import com.dalvevik.chainfolio.ui.ProtectedActivity
import com.dalvevik.chainfolio.ui.TimePickerView
import com.dalvevik.upjs.quiz.TransactionAdapter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_transactions.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast

/**
 * Shared by the add and the edit screen, so onActivityResult handles both results with one check.
 */
const val REQUEST_ADD_TRANSACTION = 99

class TransactionsActivity : ProtectedActivity(), ApiManager.ViewContract {

    @Inject lateinit var apiManager: ApiManager

    /**
     * Read from the intent on first access, with id 6 when the extra is absent; the !! throws if
     * the cache has no entry for that id.
     */
    val cryptoCurrency: Currency by lazy {
        CurrencyCache.cryptoCurrencies[intent.getIntExtra("crypto_currency_id", 6)]!!
    }

    /**
     * Sends the product of the two USD prices as the exchange rate, so 2.0 and 0.9 give 1.8; if
     * reading them throws NullPointerException, 0 is sent.
     */
    val transactionsAdapter = TransactionAdapter {
        toast("${it.id}")
        var exchangeRateValue = 0F
        try {
            exchangeRateValue = it.cryptoExchangeRate.priceUsd * it.exchangeRate.priceUsd
        } catch (e: NullPointerException) { }

        // The change is passed as a string, not as a number.
        startActivityForResult<EditTransactionActivity>(
                REQUEST_ADD_TRANSACTION,
                "transaction_id" to it.id,
                "change" to it.change.toString(),
                "note" to it.note,
                "exchange_rate" to exchangeRateValue,
                "crypto_currency_id" to it.cryptoCurrencyId)
    }

    /**
     * Starting duration for loadBalanceHistory, replaced whenever the time picker reports a new
     * one.
     */
    var selectedDuration = 86400L
    /**
     * Stays null until a history arrives whose last entry has both rates.
     */
    var lastExchangeRate: Float? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_transactions)
        setSupportActionBar(toolbar)
        // Must run before apiManager is first used, because reading a lateinit property before
        // injection throws.
        getApp().appComponent.inject(this)

        // Registering first lets the callbacks started by reloadData reach this activity.
        apiManager.view = this
        // True so the transactions load together with the first balance history.
        reloadData(true)

        tpvTimePicker.onDurationSelectedListener = object : TimePickerView.OnDurationSelectedListener {
            override fun onDurationSelected(duration: Long) {
                selectedDuration = duration
                // Only the chart depends on the duration, so the transactions are not fetched
                // again.
                reloadData()
            }
        }

        // The dimension is multiplied before truncating, so a value of 2.625 px gives 63 px.
        val logoSize = (resources.getDimension(R.dimen.dp) * 24).toInt()

        // The logo loads asynchronously and is set on the toolbar only once the image is ready.
        Glide.with(this)
                .load(cryptoCurrency.imageUrl)
                .apply(RequestOptions().override(logoSize, logoSize))
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                        toolbar.logo = resource
                    }
                })

        // With its own nested scrolling off, the list moves as part of svContent.
        rvTransactions.isNestedScrollingEnabled = false
        rvTransactions.layoutManager = LinearLayoutManager(this)
        rvTransactions.adapter = transactionsAdapter


        lcChart.setNoDataText("")
        // Returning false leaves the event to the chart, which still draws its highlight.
        lcChart.setOnTouchListener({ _, ev ->

            when (ev.action) {
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    tvSelectedBalance.visibility = View.GONE
                    lcChart.highlightValues(null)
                }
            }
            false
        })





        setSupportActionBar(toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowHomeEnabled(true)
            supportActionBar!!.title = cryptoCurrency.name
        }

        fab.setOnClickListener {
            // Uses the first adapter item's balance, or 0 when the list is empty.
            val currentBalance = if (transactionsAdapter.itemCount > 0) transactionsAdapter.transactions[0].balance.toFloat() else 0F
            startActivityForResult<AddTransactionActivity>(
                    REQUEST_ADD_TRANSACTION,
                    "crypto_currency_id" to cryptoCurrency.id,
                    "current_balance" to currentBalance)
        }

        /* nested scroll view elevation */

        if (Build.VERSION.SDK_INT >= 21) {
            // The original elevation is kept so it can be restored once the content scrolls away
            // from the top.
            val elevation = appBar.elevation
            appBar.post { appBar.elevation = 0F }
            svContent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
                appBar.post {
                    when {
                        // Flat at the very top, raised at any other scroll position.
                        scrollY == 0 -> appBar.elevation = 0F
                        else -> appBar.elevation = elevation
                    }
                }

            })
        }

        lcChart.setOnTouchListener({ _, ev ->
            when (ev.action) {
                // On touch down the scroll view stops intercepting, so drags on the chart select
                // values instead of scrolling the page; lifting or cancelling allows it again.
                MotionEvent.ACTION_DOWN -> svContent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    tvSelectedBalance.visibility = View.GONE
                    svContent.requestDisallowInterceptTouchEvent(false)
                    lcChart.highlightValues(null)
                }
            }
            false
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_ADD_TRANSACTION) {
            if (resultCode == Activity.RESULT_OK) {
                reloadData(true)
                // Passes the change on, so the screen that opened this one knows the data changed.
                setResult(Activity.RESULT_OK)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun reloadData(reloadTransactions: Boolean = false) {
        // The progress view stays visible and the chart hidden until displayBalanceHistory
        // arrives.
        avPortfolioProgress.visibility = View.VISIBLE
        lcChart.visibility = View.INVISIBLE
        // The history is requested in the selected fiat currency, for the current duration.
        apiManager.loadBalanceHistory(CurrencyCache.selectedCurrency.id, cryptoCurrency.id, selectedDuration)

        if (reloadTransactions) {
            apiManager.loadTransactions(cryptoCurrency.id)
        }
    }

    override fun displayTransactions(transactions: List<Transaction>) {
        transactionsAdapter.transactions = transactions

        // With no transactions the labels are cleared, the picker and chart are hidden and the
        // empty message is shown.
        if (transactions.isEmpty()) {
            tvTotalBalance.text = ""
            tvBalanceChange.text = ""
            tvProfit.text = ""
            tpvTimePicker.visibility = View.GONE
            tvEmpty.visibility = View.VISIBLE
            lcChart.visibility = View.GONE
        }
        else {
            tpvTimePicker.visibility = View.VISIBLE
            tvEmpty.visibility = View.GONE
        }
    }

    override fun displayBalanceHistory(cryptoCurrencyId: Int, balanceHistory: List<AccountBalance>, duration: Long) {
        // The progress view is hidden even for an empty history, in which case the chart stays
        // hidden.
        avPortfolioProgress.visibility = View.INVISIBLE

        if (balanceHistory.isNotEmpty()) {
            lcChart.visibility = View.VISIBLE
            bindBalanceHistoryToUI(balanceHistory, duration, lcChart, tvBalanceChange,
                    tvTotalBalance, tvSelectedBalance, tvProfit)

            // The last entry sets the rate: with 3 entries it is index 2.
            val lastAccountBalance = balanceHistory[balanceHistory.size - 1]
            if (lastAccountBalance.cryptoExchangeRate != null && lastAccountBalance.exchangeRate != null) {
                lastExchangeRate = lastAccountBalance.cryptoExchangeRate?.priceUsd
                        ?.times(lastAccountBalance.exchangeRate!!.priceUsd)
            }
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_transactions, menu)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when {
            // The up arrow behaves like the back button.
            item.itemId == android.R.id.home -> onBackPressed()
            item.itemId == R.id.mExchangeRates -> startActivity<ExchangeRateHistoryActivity>("crypto_currency_id" to cryptoCurrency.id)
        }
        // Returns true for every item, including ones matched by neither branch.
        return true
    }

}
