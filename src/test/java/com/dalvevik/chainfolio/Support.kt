package com.dalvevik.chainfolio

import android.app.Activity
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.support.v7.app.AlertDialog
import android.widget.TextView
import com.dalvevik.chainfolio.account.RegisterActivity
import com.dalvevik.chainfolio.dashboard.DashboardActivity
import com.dalvevik.chainfolio.ui.SplashActivity
import com.dalvevik.chainfolio.transactions.AddTransactionActivity
import kotlinx.android.synthetic.main.activity_add_transaction.*
import kotlinx.android.synthetic.main.activity_dashboard.*
import kotlinx.android.synthetic.main.activity_register.*
import kotlinx.android.synthetic.main.activity_transactions.*
import org.junit.Assert.assertEquals
import java.time.Duration
import java.util.Calendar
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import portfolioapi.ApiServer

/** The stand-in API server, started once per test JVM; the app is pointed at it before it starts. */
val server: ApiServer by lazy { ApiServer().start().also { System.setProperty("chainfolio.api.url", it.url) } }

/** Runs the main looper until condition holds; requests run on their own threads meanwhile. */
fun waitFor(seconds: Int = 15, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(5)
    }
}

/** Waits for the activity to start another one and starts it as the system would. */
fun <T : Activity> follow(from: Activity, expected: Class<T>): T {
    var next: Intent? = null
    waitFor { next = shadowOf(from).nextStartedActivity; next != null }
    assertEquals(expected.name, next!!.component!!.className)
    return Robolectric.buildActivity(expected, next).setup().get()
}

fun latestDialogMessage(): String {
    val dialog: Dialog = ShadowDialog.getLatestDialog()
    return (dialog as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()
}

/** Starts the app from its launcher, which loads the currency lists, and returns the screen it opens. */
fun startThroughSplash(): Activity {
    server
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    waitFor { splash.isFinishing }
    return follow(splash, RegisterActivity::class.java)
}

/** From the launcher through registration to the dashboard, as a new user would. */
fun registerThroughApp(email: String = "user${System.nanoTime()}@chainfolio.test", name: String = "Ann",
                       password: String = "secret1"): DashboardActivity {
    val register = startThroughSplash() as RegisterActivity
    register.etName.setText(name)
    register.etEmail.setText(email)
    register.etPassword.setText(password)
    register.bSignUp.performClick()
    return follow(register, DashboardActivity::class.java)
}

/** Dashboard search -> the coin's transactions -> add screen -> buy (today or yesterday); results go back as the system hands them. */
fun buyThroughApp(dashboard: DashboardActivity, code: String, amount: String, note: String = "", yesterday: Boolean = false): TransactionsActivity {
    dashboard.etSearch.setText(code)
    waitFor { dashboard.rlSearch.findViewHolderForAdapterPosition(0) != null }
    dashboard.rlSearch.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    val transactions = follow(dashboard, TransactionsActivity::class.java)
    transactions.fab.performClick()
    val add = follow(transactions, AddTransactionActivity::class.java)
    add.etAmount.setText(amount)
    add.etNote.setText(note)
    if (yesterday) pickYesterday(add)
    add.bBuy.performClick()
    waitFor { add.isFinishing }
    shadowOf(transactions).receiveResult(add.intent, shadowOf(add).resultCode, null)
    shadowOf(dashboard).receiveResult(transactions.intent, shadowOf(transactions).resultCode, null)
    return transactions
}

/** Picks yesterday in the add screen's date picker, as a user would, and returns that day. */
fun pickYesterday(add: AddTransactionActivity): Calendar {
    waitFor { add.firstDate != null }
    val day = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
    add.tvDate.performClick()
    val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
    picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH))
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    waitFor { add.tvDate.text != add.getString(R.string.transaction_today) }
    return day
}

/** Opens the dashboard's drawer and taps the entry; returns what it starts. */
fun clickDrawerItem(dashboard: DashboardActivity, identifier: Long): Intent {
    dashboard.drawer.drawerLayout.openDrawer(dashboard.drawer.slider, false)
    val position = dashboard.drawer.getPosition(identifier)
    waitFor { dashboard.drawer.recyclerView.findViewHolderForAdapterPosition(position) != null }
    dashboard.drawer.recyclerView.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    return shadowOf(dashboard).nextStartedActivity
}

/** Taps the PIN's digits on a PIN entry view. */
fun typePin(view: View, pin: String) = pin.forEach { digit ->
    val keys = ArrayList<View>()
    view.findViewsWithText(keys, digit.toString(), View.FIND_VIEWS_WITH_TEXT)
    keys.single().performClick()
}
