/*
 * Adapter for a RecyclerView that keeps the full list of crypto rates plus a search filter. It
 * recomputes the filtered subset on each item-count and bind call. Each row converts a coin's USD
 * price into the selected currency by multiplying it by exchangeRate.priceUsd, then formats the
 * result. Colours follow the sign of percentChangeD. Setting either the list or the filter
 * refreshes the whole view.
 */
package com.dalvevik.chainfolio.exchangerates

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.model.CryptoExchangeRate
import com.dalvevik.chainfolio.model.ExchangeRate
import com.dalvevik.chainfolio.tools.containsText
import com.dalvevik.chainfolio.tools.inflate
import com.dalvevik.chainfolio.tools.loadUrl
import kotlinx.android.synthetic.main.item_exchange_rate.view.*

class ExchangeRatesAdapter(private val itemClick: (CryptoExchangeRate) -> Unit) : RecyclerView.Adapter<ExchangeRatesAdapter.ViewHolder>() {

    // This is the selected currency's rate. It must be set before any row binds, since
    // onBindViewHolder passes it to every ViewHolder.
    lateinit var exchangeRate: ExchangeRate
    private var cryptoExchangeRates: List<CryptoExchangeRate> = mutableListOf()
    // The setter refreshes every row so that the visible items follow the search text.
    var filter: String = ""
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun setCryptoExchangeRates(cryptoExchangeRates: List<CryptoExchangeRate>) {
        this.cryptoExchangeRates = cryptoExchangeRates
        notifyDataSetChanged()
    }

    // Only the rates whose currency name or code matches the current filter
    fun getCryptoExchangeRates(): List<CryptoExchangeRate> {
        return cryptoExchangeRates.filter {
            // The !! throws if a rate refers to an id that is missing from
            // CurrencyCache.cryptoCurrencies.
            val currency = CurrencyCache.cryptoCurrencies[it.cryptoCurrencyId]!!
            currency.name.containsText(filter) || currency.code.containsText(filter)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(parent.inflate(R.layout.item_exchange_rate), itemClick)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The filtered list is rebuilt on each bind, so position indexes the filtered rows, which
        // matches getItemCount.
        val cryptoExchangeRate = getCryptoExchangeRates()[position]
        holder.bindCryptoExchangeRate(cryptoExchangeRate, exchangeRate)
    }

    override fun getItemCount() = getCryptoExchangeRates().size

    class ViewHolder(itemView: View, private val itemClick: (CryptoExchangeRate) -> Unit) : RecyclerView.ViewHolder(itemView) {

        fun bindCryptoExchangeRate(cryptoExchangeRate: CryptoExchangeRate, exchangeRate: ExchangeRate) {

            // Multiplies the two USD prices. For example, 0.5 times 0.9 gives 0.45.
            val exchangeRatePrice = cryptoExchangeRate.priceUsd * exchangeRate.priceUsd

            var decimalPlaces = 2

            // Prices below 2 get four decimals, so 0.45 shows as 0.4500 instead of 0.45, while 2.5
            // stays at 2.50.
            if (exchangeRatePrice < 2) decimalPlaces = 4

            itemView.setOnClickListener { itemClick(cryptoExchangeRate) }
            itemView.tvCurrency.text = CurrencyCache.cryptoCurrencies[cryptoExchangeRate.cryptoCurrencyId]?.name
            // The format string is built at runtime, for example "%.4f %s", which is followed by
            // the selected currency's symbol.
            itemView.tvExchangeRate.text = "%.${decimalPlaces}f %s".format(exchangeRatePrice, CurrencyCache.selectedCurrency.symbol)
            itemView.ivCoinImage.loadUrl(CurrencyCache.cryptoCurrencies[cryptoExchangeRate.cryptoCurrencyId]?.imageUrl)
            // The raw change value is shown unrounded, followed by a percent sign.
            itemView.tvChange.text = "${cryptoExchangeRate.percentChangeD} %"

            // A change of exactly zero counts as a gain and turns both texts green.
            if (cryptoExchangeRate.percentChangeD >= 0) {
                itemView.tvChange.setTextColor(itemView.context.resources.getColor(R.color.green_pastel))
                itemView.tvExchangeRate.setTextColor(itemView.context.resources.getColor(R.color.green_pastel))
            } else {
                itemView.tvChange.setTextColor(itemView.context.resources.getColor(R.color.red_pastel))
                itemView.tvExchangeRate.setTextColor(itemView.context.resources.getColor(R.color.red_pastel))
            }
        }
    }

}
