/*
 * Shows the app's settings screen, and every change is written straight into the shared
 * CurrencyCache and Prefs objects. A spinner lists the cached currencies sorted by name, and
 * choosing one stores it and reports RESULT_OK to the caller. One switch controls summary
 * notifications. The password switch opens a PIN dialog that needs the same four digits twice
 * before the lock screen is turned on. Logout asks for confirmation, logs out through the injected
 * UserManager and then finishes with its own result code.
 */
package com.dalvevik.chainfolio.settings

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.Prefs
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.account.UserManager
import com.dalvevik.chainfolio.model.Currency
import com.dalvevik.chainfolio.tools.getApp
import com.dalvevik.chainfolio.ui.ProtectedActivity

import `in`.arjsna.passcodeview.PassCodeView

import javax.inject.Inject

import org.jetbrains.anko.alert

class SettingsActivity : ProtectedActivity() {

    /**
     * Set by the inject call in onCreate and used only by the logout handler.
     */
    @Inject
    lateinit var userManager: UserManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)

        // Injection runs before any listener is attached, so userManager is set before logout can
        // be clicked.
        getApp().appComponent.inject(this)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_settings)

        var currencies: List<Currency> = CurrencyCache.currencies.values.toList()
        // The adapter, the initial selection and the listener all index into this one sorted list,
        // so a spinner position always maps to the same currency.
        currencies = currencies.sortedBy { it.name }

        findViewById<Spinner>(R.id.sCurrencies).adapter = object : BaseAdapter() {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                var view = convertView
                // The closed view reuses convertView when the spinner passes one, while
                // getDropDownView always inflates a new row.
                if (convertView == null)
                    view = LayoutInflater.from(this@SettingsActivity).inflate(R.layout.item_currency_closed, null)

                val currency = currencies[position]
                view?.findViewById<TextView>(R.id.tvSymbol)?.text = currency.symbol
                view?.findViewById<TextView>(R.id.tvCurrency)?.text = currency.name
                return view!!
            }

            override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val currency = currencies[position]
                val view = LayoutInflater.from(this@SettingsActivity).inflate(R.layout.item_currency, null)
                view.findViewById<TextView>(R.id.tvSymbol).text = currency.symbol
                view.findViewById<TextView>(R.id.tvCurrency).text = currency.name
                return view
            }

            override fun getItem(position: Int) = currencies[position]
            override fun getItemId(position: Int) = position.toLong()
            override fun getCount() = currencies.size
        }
        // The stored currency is located by its position in the sorted list, and the false
        // argument selects it without animation.
        findViewById<Spinner>(R.id.sCurrencies).setSelection(currencies.indexOf(CurrencyCache.selectedCurrency), false)
        findViewById<Spinner>(R.id.sCurrencies).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, pos: Int, id: Long) {
                CurrencyCache.selectedCurrency = currencies[pos]
                // Tells the caller that the currency may have changed.
                setResult(Activity.RESULT_OK)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) { }
        }

        findViewById<Switch>(R.id.svSummaryNotif).isChecked = Prefs.summaryNotifications
        findViewById<Switch>(R.id.svSummaryNotif).setOnCheckedChangeListener { _, isChecked ->
            Prefs.summaryNotifications = isChecked
        }

        findViewById<Switch>(R.id.svPassword).isChecked = Prefs.lockscreenEnabled
        findViewById<Switch>(R.id.svPassword).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                // Holds the first PIN entry, and null means the dialog is still on its first pass.
                var pinCode: String? = null
                val view = LayoutInflater.from(this).inflate(R.layout.dialog_pin, null)
                val pcvPin = view.findViewById<PassCodeView>(R.id.pcvPin)
                pcvPin.setKeyTextColor(Color.WHITE)
                alert(getString(R.string.settings_enter_pin), getString(R.string.settings_pass)) {
                    // Unchecking the switch here runs the switch listener again with false, which
                    // stores lockscreenEnabled as false.
                    negativeButton(getString(R.string.cancel)) { findViewById<Switch>(R.id.svPassword).isChecked = false }
                    // Back and outside taps cannot close the dialog, so it ends only through
                    // Cancel or a completed second entry.
                    isCancelable = false
                    customView = view
                }.show().also { dialog ->
                    pcvPin.setOnTextChangeListener(object : PassCodeView.TextChangeListener {
                        override fun onTextChanged(string: String) {
                            // Acts only on a full four-character entry. For example, entering 1234
                            // stores it, clears the view and asks for a repeat. A second 1234
                            // saves the PIN, while 1235 unchecks the switch, and both outcomes
                            // close the dialog.
                            if (string.length == 4){
                                if (pinCode == null){
                                    pinCode = string
                                    pcvPin.reset()
                                    dialog.setMessage(getString(R.string.settings_repeat_pin))
                                }
                                else {
                                    if (pinCode == string) {
                                        // Records the current time in Prefs.lastAuth as the PIN is
                                        // set.
                                        Prefs.lastAuth = System.currentTimeMillis()
                                        Prefs.lockscreenEnabled = true
                                        // Reads the PIN back from the view, which at this point
                                        // holds the matching second entry.
                                        Prefs.lockscreenPin = pcvPin.getPassCodeText().toString()
                                        Toast.makeText(this@SettingsActivity, getString(R.string.settings_pin_ok), Toast.LENGTH_SHORT).show()
                                    } else {
                                        // Unchecking runs the else branch of the switch listener,
                                        // so lockscreenEnabled stays false and no PIN is stored.
                                        findViewById<Switch>(R.id.svPassword).isChecked = false
                                        Toast.makeText(this@SettingsActivity, getString(R.string.settings_pin_err), Toast.LENGTH_SHORT).show()
                                    }
                                    dialog.dismiss()
                                }
                            }
                        }
                    })
                }
            } else Prefs.lockscreenEnabled = isChecked
        }

        findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            alert(getString(R.string.settings_logout_msg), getString(R.string.settings_logout)) {
                positiveButton(R.string.yes) {
                    // Logs out first, then sets result 666 and finishes, so the caller sees that
                    // result only after logout has run.
                    userManager.logout()
                    // custom result code reported after logout
                    setResult(666)
                    finish()
                }
                negativeButton(getString(R.string.cancel)) {}
            }.show()
        }

    }

    /**
     * Every menu item, including the toolbar's up arrow, acts as back, and the event is always
     * reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean { onBackPressed(); return true }

}
