/*
 * Edits or deletes an existing transaction for one cryptocurrency, with the transaction id,
 * prefilled amount, note and exchange rate all read from intent extras. Saving and deleting go
 * through the injected ApiManager, which this activity registers itself with as the view. Save
 * results come back through transactionSaved, which either returns RESULT_OK and closes the screen
 * or shows an error and lets the user retry.
 */
package com.dalvevik.chainfolio.transactions

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.dalvevik.chainfolio.ApiManager
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.Transaction
import com.dalvevik.chainfolio.model.Currency
import com.dalvevik.chainfolio.tools.afterTextChanged
import com.dalvevik.chainfolio.tools.getApp
import com.dalvevik.chainfolio.ui.ProtectedActivity
import kotlinx.android.synthetic.main.activity_edit_transaction.*
import org.jetbrains.anko.alert
import java.math.BigDecimal
import javax.inject.Inject

class EditTransactionActivity : ProtectedActivity(), ApiManager.ViewContract {

    @Inject
    lateinit var apiManager: ApiManager

    /**
     * Falls back to a default id when the extra is missing; the !! throws if CurrencyCache has no
     * entry for the id, so the cache must be filled before this screen opens.
     */
    val cryptoCurrency: Currency by lazy {
        val id = intent.getIntExtra("crypto_currency_id", 6)
        CurrencyCache.cryptoCurrencies[id]!!
    }

    val transactionId: Int by lazy {
        intent.getIntExtra("transaction_id", -1)
    }

    /**
     * Stays at -1 when no rate was passed, which turns off the fiat preview below.
     */
    var exchangeRate = -1.0f

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_transaction)
        setSupportActionBar(toolbar)

        getApp().appComponent.inject(this)
        apiManager.view = this
        apiManager.loadTransactions(cryptoCurrency.id)

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.title = getString(R.string.title_edit_transaction)

        bSave.setOnClickListener { saveTransaction() }
        bCancel.setOnClickListener { finish() }

        tvCryptoCurrencyCode.text = cryptoCurrency.code
        exchangeRate = intent.getFloatExtra("exchange_rate", -1f)

        // Registered before the amount is prefilled, so setText on etAmount also fills the
        // preview. Input that is not yet a number, such as ".", is ignored and leaves the last
        // preview in place.
        etAmount.afterTextChanged {
            if (exchangeRate > 0) {
                try {
                    refreshExchangeText()
                } catch (e: NumberFormatException) {
                }
            }
        }

        etAmount.setText(intent.getStringExtra("change"))
        etNote.setText(intent.getStringExtra("note") ?: "")
    }

    private fun refreshExchangeText() {
        if (etAmount.text.length == 0) {
            tvRealValue.text = ""
        } else {
            val coinAmount = etAmount.text.toString()
            // For example, a rate of 20000 and an amount of "0.5" show "0.5 <code> ~ 10000.00
            // <symbol>".
            val realAmount = exchangeRate * coinAmount.toFloat()
            tvRealValue.text = String.format("%s %s ~ %.2f %s", coinAmount, cryptoCurrency.code, realAmount, CurrencyCache.selectedCurrency.symbol)
        }
    }

    private fun saveTransaction() {
        // Disabled to block duplicate submits. It is re-enabled on a parse error or a failed save,
        // and a successful save finishes the activity.
        bSave.isEnabled = false
        try {
            val amount = BigDecimal(etAmount.text.toString())
            apiManager.editTransaction(transactionId, amount, etNote.text.toString())
        } catch (e: NumberFormatException) {
            Toast.makeText(this, getString(R.string.transaction_add_invalid_amount), Toast.LENGTH_SHORT).show()
            bSave.isEnabled = true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_edit_transaction, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // Any other item, including the toolbar's home arrow, is handled as back navigation, and
        // every item is reported as consumed.
        if (item?.itemId == R.id.mDelete) {
            alert(getString(R.string.transaction_edit_delete_msg), getString(R.string.transaction_edit_delete_title)) {
                positiveButton(getString(R.string.yes)) { apiManager.deleteTransaction(transactionId) }
                negativeButton(getString(R.string.no)) { }
            }.show()
        } else {
            onBackPressed()
        }
        return true
    }

    override fun transactionSaved(success: Boolean, transaction: Transaction?) {
        if (success) {
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            Toast.makeText(this, getString(R.string.transaction_add_err), Toast.LENGTH_LONG).show()
            bSave.isEnabled = true
        }
    }
}
