/*
 * Lists searchable crypto currencies and reports the tapped one through itemClick. The full list
 * is set with setCurrencies, and the visible rows are those whose name or code matches filter
 * under containsText. Changing either the list or the filter redraws every row.
 */
package com.dalvevik.chainfolio.dashboard

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.model.Currency
import com.dalvevik.chainfolio.tools.containsText
import com.dalvevik.chainfolio.tools.inflate
import com.dalvevik.chainfolio.tools.loadUrl
import kotlinx.android.synthetic.main.item_serach_cryptocoin.view.*

class SearchAdapter(private val itemClick: (Currency) -> Unit) : RecyclerView.Adapter<SearchAdapter.ViewHolder>() {
    private var allCurrencies: List<Currency> = ArrayList()
    // Filtered again on every access, so getItemCount and each onBindViewHolder call scan the
    // whole list. Both read the same result as long as neither the filter nor the list changes in
    // between.
    val currencies: List<Currency> get() {
        return allCurrencies
            .filter { it.name.containsText(filter) || it.code.containsText(filter)}
    }

    // Setting the filter refreshes the rows immediately, so it fits being called on every text
    // change.
    var filter = ""
        set(value) { field = value; notifyDataSetChanged() }

    override fun getItemCount(): Int {
        return currencies.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchAdapter.ViewHolder {
        return ViewHolder(parent.inflate(R.layout.item_serach_cryptocoin), itemClick)
    }

    override fun onBindViewHolder(holder: SearchAdapter.ViewHolder, position: Int) {
        val currency = currencies[position]
        holder.bindCurrency(currency)
    }

    // Replaces the unfiltered list; the current filter stays and is applied to the new list.
    fun setCurrencies(currencies: List<Currency>) {
        this.allCurrencies = currencies
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View, private val itemClick: (Currency) -> Unit): RecyclerView.ViewHolder(itemView) {
        fun bindCurrency(currency: Currency) {
            itemView.tvCurrencyCode.text = currency.code
            itemView.tvCurrency.text = currency.name
            itemView.ivCurrencyImage.loadUrl(currency.imageUrl)
            itemView.setOnClickListener { itemClick(currency) }
        }
    }
}
