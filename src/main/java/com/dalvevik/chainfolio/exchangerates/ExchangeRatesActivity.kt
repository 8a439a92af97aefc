/*
 * Shows a searchable list of crypto exchange rates priced in the currency chosen in CurrencyCache,
 * and opens a history screen for the tapped row. In onCreate the list is wired to
 * ExchangeRatesAdapter, dependencies are injected, the activity registers as ApiManager's view and
 * requests the rates. ApiManager answers through displayAllExchangeRates, which hands the data to
 * the adapter. Text typed in the toolbar search box becomes the adapter's filter.
 */
package com.dalvevik.chainfolio.exchangerates

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import com.dalvevik.chainfolio.ApiManager
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.model.CryptoExchangeRate
import com.dalvevik.chainfolio.model.ExchangeRate
import com.dalvevik.chainfolio.tools.getApp
import kotlinx.android.synthetic.main.activity_exchange_rates.*
import org.jetbrains.anko.startActivity
import javax.inject.Inject

class ExchangeRatesActivity : AppCompatActivity(), ApiManager.ViewContract {

    @Inject lateinit var apiManager: ApiManager
    /**
     * Tapping a row starts ExchangeRateHistoryActivity and passes that row's cryptoCurrencyId
     * under the "crypto_currency_id" extra.
     */
    val exchangeRatesAdapter: ExchangeRatesAdapter = ExchangeRatesAdapter {
        startActivity<ExchangeRateHistoryActivity>("crypto_currency_id" to it.cryptoCurrencyId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_exchange_rates)
        title = getString(R.string.title_exchange_rates)
        rvExchangeRates.layoutManager = LinearLayoutManager(this)
        rvExchangeRates.adapter = exchangeRatesAdapter
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        // Injection has to happen here, before the next line uses apiManager, because reading a
        // lateinit property that is still unset throws.
        getApp().appComponent.inject(this)
        // The activity is registered as the view before the load request, so the result can come
        // back through displayAllExchangeRates.
        apiManager.view = this
        apiManager.loadAllExchangeRate(CurrencyCache.selectedCurrency.id)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_exchange_rates, menu)
        val searchView = menu.findItem(R.id.mSearch).actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submitting needs no extra work, because the filter is already updated on every text
            // change.
            override fun onQueryTextSubmit(query: String) = true

            override fun onQueryTextChange(newText: String): Boolean {
                // The adapter's filter setter refreshes the list, so each keystroke narrows the
                // rows straight away.
                exchangeRatesAdapter.filter = newText
                return true
            }
        })
        return true
    }

    override fun displayAllExchangeRates(exchangeRate: ExchangeRate, cryptoExchangeRates: List<CryptoExchangeRate>) {
        // The rate has to be assigned before the list, because setting the list triggers binding
        // and binding reads this lateinit property.
        exchangeRatesAdapter.exchangeRate = exchangeRate
        exchangeRatesAdapter.setCryptoExchangeRates(cryptoExchangeRates)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar up arrow acts like back. Every item, including this one, is reported as
        // handled.
        if (item?.itemId == android.R.id.home) {
            onBackPressed()
        }
        return true
    }

}
