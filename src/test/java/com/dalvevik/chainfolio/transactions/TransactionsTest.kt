/*
 * Tests the transaction screens end to end under Robolectric. Each test registers its own user
 * with a distinct address, buys coins through the app, then checks both the rows shown and the
 * records the server holds for that user. rows() is the shared step: it waits until the list has
 * the expected count and every row has a bound view holder, then returns their views in adapter
 * order. Later screens are reached with follow, which builds the activity the last click started.
 * The edit test hands the edit's result back to the list by hand.
 */
package com.dalvevik.chainfolio.transactions

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.Transaction
import com.dalvevik.chainfolio.TransactionsActivity
import com.dalvevik.chainfolio.buyThroughApp
import com.dalvevik.chainfolio.exchangerates.ExchangeRateHistoryActivity
import com.dalvevik.chainfolio.follow
import com.dalvevik.chainfolio.pickYesterday
import com.dalvevik.chainfolio.registerThroughApp
import com.dalvevik.chainfolio.server
import com.dalvevik.chainfolio.waitFor
import com.dalvevik.upjs.dagger.ApiModule
import com.dalvevik.upjs.quiz.TransactionAdapter
import kotlinx.android.synthetic.main.activity_add_transaction.*
import kotlinx.android.synthetic.main.activity_transactions.*
import kotlinx.android.synthetic.main.item_transaction.view.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.math.BigDecimal
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_edit_transaction.bSave as editSave
import kotlinx.android.synthetic.main.activity_edit_transaction.etAmount as editAmount
import kotlinx.android.synthetic.main.activity_edit_transaction.etNote as editNote
import kotlinx.android.synthetic.main.activity_edit_transaction.tvRealValue as editRealValue

@RunWith(RobolectricTestRunner::class)
class TransactionsTest {

    /**
     * Both conditions are polled together. The count can reach its target before every row is laid
     * out, and findViewHolderForAdapterPosition gives null for a row that has no view yet.
     */
    private fun rows(transactions: TransactionsActivity, count: Int): List<View> {
        waitFor { transactions.rvTransactions.adapter!!.itemCount == count &&
                (0 until count).all { transactions.rvTransactions.findViewHolderForAdapterPosition(it) != null } }
        return (0 until count).map { transactions.rvTransactions.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    @Test
    fun coinScreenListsTransactionsNewestFirstWithChartAndRateHistory() {
        val dashboard = registerThroughApp("coin@chainfolio.test")
        buyThroughApp(dashboard, "BTC", "0.5", "first")
        // Sleeping just over a second gives the two buys different times. The record time format
        // used below has whole seconds, so two buys within one second could share a time, and
        // newest-first order could not be told apart.
        Thread.sleep(1100)
        val transactions = buyThroughApp(dashboard, "BTC", "0.25", "second")
        val rows = rows(transactions, 2)
        // Row 0 is the later buy. Amounts show with a sign and eight decimals, so 0.25 becomes
        // "+0.25000000 BTC".
        assertEquals("second", rows[0].tvNote.text)
        assertEquals("+0.25000000 BTC", rows[0].tvCryptoChange.text)
        assertEquals("first", rows[1].tvNote.text)
        // A transaction with only these fields is parsed with the app's own Gson setup and bound
        // to row 0. Its change text must then be empty.
        val noRates = ApiModule().provideGson().fromJson("""{"id":9,"crypto_currency_id":1,"change":1,"balance":1,
                "time":"2026-01-02 12:00:00","total_investment":0}""", Transaction::class.java)
        (transactions.rvTransactions.getChildViewHolder(rows[0]) as TransactionAdapter.ViewHolder).bindTransaction(noRates) {}
        assertEquals("", rows[0].tvChange.text.toString())
        // The chart turns visible once the coin's history is drawn, and it must hold at least one
        // entry.
        waitFor { transactions.lcChart.visibility == View.VISIBLE }
        assertTrue(transactions.lcChart.data.dataSets[0].values.isNotEmpty())

        // The exchange-rates menu item must start the history screen with id 1, the coin bought
        // above.
        shadowOf(transactions).clickMenuItem(R.id.mExchangeRates)
        val history = shadowOf(transactions).nextStartedActivity
        assertEquals(ExchangeRateHistoryActivity::class.java.name, history.component!!.className)
        assertEquals(1, history.getIntExtra("crypto_currency_id", 0))

        // This user has no transactions for id 3, so the screen shows its empty text and hides the
        // time picker.
        val empty = Robolectric.buildActivity(TransactionsActivity::class.java,
                Intent(dashboard, TransactionsActivity::class.java).putExtra("crypto_currency_id", 3)).setup().get()
        waitFor { empty.tvEmpty.visibility == View.VISIBLE }
        assertEquals(View.GONE, empty.tpvTimePicker.visibility)
    }

    @Test
    fun sellPartOfTheBalanceOnAnEarlierDateWithNote() {
        val dashboard = registerThroughApp("sell@chainfolio.test")
        val transactions = buyThroughApp(dashboard, "BTC", "1")
        rows(transactions, 1)
        transactions.fab.performClick()
        val add = follow(transactions, AddTransactionActivity::class.java)
        // The add screen gets the current balance as a float extra, here 1 from the single buy.
        assertEquals(1f, add.intent.getFloatExtra("current_balance", 0f))

        // An amount with two dots is rejected. Selling then shows the invalid-amount toast and
        // leaves the sell button enabled for another try.
        add.etAmount.setText("1.2.3")
        add.bSell.performClick()
        assertEquals(add.getString(R.string.transaction_add_invalid_amount), ShadowToast.getTextOfLatestToast())
        assertTrue(add.bSell.isEnabled)

        // Focusing the amount field shows the sell shortcuts. b50 fills in half the balance: 1 ×
        // 0.5 = 0.5.
        add.etAmount.requestFocus()
        assertEquals(View.VISIBLE, add.llSellButtons.visibility)
        add.b50.performClick()
        assertEquals("0.5", add.etAmount.text.toString())
        val price = server.market.cryptoPrice(1, System.currentTimeMillis())
        // The converted line is awaited. With a price of 40000, it must read "0.5 BTC ~ 20000.00
        // $".
        waitFor { add.tvRealValue.text.toString() == "0.5 BTC ~ %.2f $".format(price * 0.5) }

        // pickYesterday sets the date and returns the day chosen. That day is compared below with
        // the stored time of the sell.
        val yesterday = pickYesterday(add)
        add.etNote.setText("profit taking")
        add.bSell.performClick()
        waitFor { add.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)

        // The one record with a negative change is the sell. single fails if there is none or more
        // than one.
        val sold = server.recordsOf("sell@chainfolio.test").single { it.change.signum() < 0 }
        assertEquals(BigDecimal("-0.5"), sold.change)
        assertEquals("profit taking", sold.note)
        // Only the day of year is compared, so the time of day that was picked does not matter.
        val soldOn = Calendar.getInstance().apply { timeInMillis = sold.time }
        assertEquals(yesterday.get(Calendar.DAY_OF_YEAR), soldOn.get(Calendar.DAY_OF_YEAR))
    }

    @Test
    fun editSavesAmountAndNoteThenDeleteAfterConfirm() {
        val dashboard = registerThroughApp("edit@chainfolio.test")
        val transactions = buyThroughApp(dashboard, "ETH", "1", "buy")
        rows(transactions, 1)[0].performClick()
        val edit = follow(transactions, EditTransactionActivity::class.java)
        assertEquals("1", edit.editAmount.text.toString())
        // takeIf yields null unless the converted text starts with "1 ETH ~ ", so the assertion
        // fails under the "converted value" label.
        assertNotNull("converted value", edit.editRealValue.text.toString().takeIf { it.startsWith("1 ETH ~ ") })
        edit.editAmount.setText("2")
        edit.editNote.setText("edited")
        edit.editSave.performClick()
        waitFor { edit.isFinishing }
        // single shows that saving changed the existing record instead of adding one.
        val record = server.recordsOf("edit@chainfolio.test").single()
        assertEquals(BigDecimal("2"), record.change)
        assertEquals("edited", record.note)

        // Hands the edit's result to the list, as the framework would on return, before the row is
        // opened again.
        shadowOf(transactions).receiveResult(edit.intent, Activity.RESULT_OK, null)
        rows(transactions, 1)[0].performClick()
        val delete = follow(transactions, EditTransactionActivity::class.java)
        shadowOf(delete).clickMenuItem(R.id.mDelete)
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        // The record still exists while the confirmation dialog is open. It is gone only after the
        // positive button is pressed.
        assertEquals(1, server.recordsOf("edit@chainfolio.test").size)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { delete.isFinishing }
        assertTrue(server.recordsOf("edit@chainfolio.test").isEmpty())
    }
}
