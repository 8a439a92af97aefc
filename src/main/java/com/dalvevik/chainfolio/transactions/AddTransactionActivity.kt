/*
 * Screen for recording a buy or sell of one crypto currency, with an estimate of the amount's
 * value in the selected fiat currency. It registers itself as the ApiManager's view, starts loads
 * of transactions and exchange rates, and gets the results back through displayCurrentExchangeRate
 * and transactionSaved. The rate callback sets exchangeRate and firstDate: exchangeRate drives the
 * value estimate and firstDate sets the date picker's earliest day. pickedDate is changed by the
 * picker and is used both for rate requests and for the saved transaction. The buy and sell
 * buttons stay disabled while a save is pending.
 */
package com.dalvevik.chainfolio.transactions

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import android.text.format.DateUtils
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import android.widget.Toast
import com.dalvevik.chainfolio.ApiManager
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.Transaction
import com.dalvevik.chainfolio.model.Currency
import com.dalvevik.chainfolio.model.TimeStamp
import com.dalvevik.chainfolio.tools.afterTextChanged
import com.dalvevik.chainfolio.tools.getApp
import com.dalvevik.chainfolio.ui.ProtectedActivity
import kotlinx.android.synthetic.main.activity_add_transaction.*
import java.math.BigDecimal
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import javax.inject.Inject

class AddTransactionActivity : ProtectedActivity(), ApiManager.ViewContract {

    @Inject
    lateinit var apiManager: ApiManager

    /**
     * Resolved on first use from the intent extra; the !! throws if the id is not in
     * CurrencyCache.cryptoCurrencies.
     */
    val cryptoCurrency: Currency by lazy {CurrencyCache.cryptoCurrencies[intent.getIntExtra("crypto_currency_id", 6)]!!}
    /**
     * Balance supplied by the caller, used only by the 25/50/100% shortcut buttons.
     */
    val currentBalance: Float by lazy { intent.getFloatExtra("current_balance", 0f) }
    /**
     * Selected-currency price of one crypto unit; while null, editing the amount does not refresh
     * the estimate.
     */
    var exchangeRate: Float? = null

    /**
     * Epoch millis of the transaction; starts at now and is replaced when a date is picked.
     */
    var pickedDate = System.currentTimeMillis()

    /**
     * Earliest selectable day from the rate callback; while null the picker allows only today.
     */
    var firstDate: Date? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_transaction)
        setSupportActionBar(toolbar)
        getApp().appComponent.inject(this)

        // Set before the loads below so that their results reach this activity's callbacks.
        apiManager.view = this
        apiManager.loadTransactions(cryptoCurrency.id)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = getString(R.string.title_new_transaction)

        apiManager.loadExchangeRate(System.currentTimeMillis(), cryptoCurrency.id, CurrencyCache.selectedCurrency.id)

        bSell.setOnClickListener { buyAmount(-1) }
        bBuy.setOnClickListener { buyAmount(1) }
        tvCryptoCurrencyCode.text = cryptoCurrency.code
        // A NumberFormatException from input such as "." is swallowed, so the last valid estimate
        // stays shown.
        etAmount.afterTextChanged {
            if (exchangeRate != null) try {
                refreshExchangeText()
            } catch (e: NumberFormatException) {}
        }
        tvDate.setOnClickListener {
            val calendar = GregorianCalendar.getInstance()
            calendar.time = Date(pickedDate)
            val datePicker = DatePickerDialog(this, object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                    calendar.set(Calendar.YEAR, year)
                    calendar.set(Calendar.MONTH, month)
                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    // Past days are stored at noon; a pick of today uses the current time instead,
                    // so the rate and the transaction refer to the present moment.
                    calendar.set(Calendar.HOUR_OF_DAY, 12)
                    calendar.set(Calendar.MINUTE, 0)
                    calendar.set(Calendar.SECOND, 0)
                    if (DateUtils.isToday(calendar.timeInMillis)) {
                        pickedDate = System.currentTimeMillis()
                    } else {
                        pickedDate = calendar.time.time
                    }
                    apiManager.loadExchangeRate(pickedDate, cryptoCurrency.id, CurrencyCache.selectedCurrency.id)
                    tvDate.text = DateFormat.getDateInstance(DateFormat.SHORT).format(Date(pickedDate))
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
            datePicker.datePicker.maxDate = System.currentTimeMillis()
            // The range runs from firstDate, or from now when firstDate is unknown, up to now.
            datePicker.datePicker.minDate = firstDate?.time ?: System.currentTimeMillis()
            datePicker.show()
        }

        etAmount.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // The percentage shortcuts are visible only while the amount field has focus.
                if (hasFocus) llSellButtons.visibility = View.VISIBLE
                else llSellButtons.visibility = View.GONE
            }
        }

        b25.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // For example, a balance of 2.0 fills in "0.5".
                etAmount.setText((currentBalance / 4f).toString())
            }
        })
        b50.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                etAmount.setText((currentBalance / 2f).toString())
            }
        })
        b100.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                etAmount.setText((currentBalance).toString())
            }
        })

        apiManager.loadExchangeRate(pickedDate, cryptoCurrency.id, CurrencyCache.selectedCurrency.id)
    }

    /**
     * An empty field clears the estimate; otherwise an amount of 0.5 at a rate of 8000 shows
     * 4000.00 with the currency symbol. toFloat throws on invalid text, so callers catch
     * NumberFormatException.
     */
    private fun refreshExchangeText() {
        if (etAmount.text.isEmpty()) {
            tvRealValue.text = ""
            return
        }
        val amountText = etAmount.text.toString()
        val realAmount = amountText.toFloat() * (exchangeRate ?: 0f)
        tvRealValue.text = String.format("%s %s ~ %.2f %s", amountText, cryptoCurrency.code, realAmount, CurrencyCache.selectedCurrency.symbol)
    }

    /**
     * The multiplier gives the sign, so selling "2.5" saves -2.5. Both buttons are disabled first
     * to block a second submit, and they are re-enabled only if parsing fails here (empty text
     * also throws) or if transactionSaved reports failure.
     */
    private fun buyAmount(multiplier: Int) {
        bSell.isEnabled = false
        bBuy.isEnabled = false
        try {
            apiManager.addTransaction(cryptoCurrency.id, BigDecimal(multiplier) * BigDecimal(etAmount.text.toString()), pickedDate, etNote.text.toString())
        } catch (e: NumberFormatException) {
            Toast.makeText(this, getString(R.string.transaction_add_invalid_amount), Toast.LENGTH_SHORT).show()
            bSell.isEnabled = true
            bBuy.isEnabled = true
        }
    }

    /**
     * The rate is the product of the two priceUsd values, so 8000 × 0.9 gives 7200; if either
     * value is missing the rate is 0.
     */
    override fun displayCurrentExchangeRate(exchangeRate: TimeStamp, firstDate: Date) {
        this.exchangeRate = (exchangeRate.cryptoExchangeRate?.priceUsd ?: 0f) * (exchangeRate.exchangeRate?.priceUsd ?: 0f)
        this.firstDate = firstDate
        try {
            refreshExchangeText()
        } catch (e: NumberFormatException) {}
    }

    override fun transactionSaved(success: Boolean, transaction: Transaction?) {
        if (success) {
            // RESULT_OK tells the calling screen that a transaction was stored.
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            Toast.makeText(this, getString(R.string.transaction_add_err), Toast.LENGTH_LONG).show()
            bSell.isEnabled = true
            bBuy.isEnabled = true
        }
    }

    /**
     * Every menu item, including Up, acts as Back.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        onBackPressed()
        return true
    }
}
