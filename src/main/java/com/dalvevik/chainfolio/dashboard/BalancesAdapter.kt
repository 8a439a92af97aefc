/*
 * Shows one dashboard row per account balance, with its currency code, icon, formatted
 * local-currency value and an optional history chart. The full list is replaced through
 * accountBalances. Charts arrive later, one currency at a time, through setBalanceHistory, which
 * stores the history on the matching balance and refreshes only that row. Binding reads currency
 * codes, icons and the selected currency symbol from CurrencyCache.
 */
package com.dalvevik.chainfolio.dashboard

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.model.AccountBalance
import com.dalvevik.chainfolio.tools.bindBalanceHistoryToUI
import com.dalvevik.chainfolio.tools.inflate
import com.dalvevik.chainfolio.tools.loadUrl
import kotlinx.android.synthetic.main.item_balance.view.*

class BalancesAdapter(private val itemClick: (AccountBalance) -> Unit) : RecyclerView.Adapter<BalancesAdapter.ViewHolder>() {

    // Assigning a new list refreshes every row, since no diff against the old list is made.
    var accountBalances: List<AccountBalance> = ArrayList()
        set(balances) {
            field = balances
            notifyDataSetChanged()
        }

    override fun getItemCount() = accountBalances.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = parent.inflate(R.layout.item_balance)
        // An empty no-data text keeps rows without history from showing a placeholder message, and
        // disabling touch lets taps reach the row's click listener.
        view.lcChart.setNoDataText("")
        view.lcChart.setTouchEnabled(false)

        return ViewHolder(view, itemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val balance = accountBalances[position]
        holder.bindBalance(balance)
    }

    // Only the first balance with this id is updated. If no balance matches, nothing changes and
    // no row is refreshed. The history is kept on the balance object, so later rebinds still draw
    // it.
    fun setBalanceHistory(cryptoCurrencyId: Int, balanceHistory: List<AccountBalance>) {
        for (balance in accountBalances) {
            if(balance.cryptoCurrencyId == cryptoCurrencyId) {
                balance.balanceHistory = balanceHistory
                notifyItemChanged(accountBalances.indexOf(balance))
                break
            }
        }
    }

    class ViewHolder(itemView: View, private val itemClick: (AccountBalance) -> Unit): RecyclerView.ViewHolder(itemView) {
        /**
         * Every field and the click listener are set on each bind, because recycled holders still
         * carry the previous row's values.
         */
        fun bindBalance(accountBalance: AccountBalance) {
            itemView.lcChart.visibility = View.VISIBLE

            // Shows two decimals, e.g. 1234.5 with symbol € becomes "1234.50 €", using the
            // locale's decimal separator.
            itemView.tvBalance.text = String.format("%.2f %s", accountBalance.localCurrencyBalance, CurrencyCache.selectedCurrency.symbol)
            itemView.tvCryptoBalance.text = accountBalance.balance.toString()
            // If the id is missing from the cache, the code text and the image URL are null.
            itemView.tvCurrency.text = CurrencyCache.cryptoCurrencies[accountBalance.cryptoCurrencyId]?.code
            itemView.setOnClickListener { itemClick(accountBalance) }
            itemView.ivCurrencyImage.loadUrl(CurrencyCache.cryptoCurrencies[accountBalance.cryptoCurrencyId]?.imageUrl)

            if(accountBalance.balanceHistory != null) {
                itemView.lcChart.visibility = View.VISIBLE
                bindBalanceHistoryToUI(accountBalance.balanceHistory!!, 0, itemView.lcChart, itemView.tvChange, itemView.tvBalance, null, null, false, false)
            } else {
                // INVISIBLE rather than GONE keeps the chart's space, so rows with and without
                // history keep the same layout.
                itemView.lcChart.visibility = View.INVISIBLE
            }
        }
    }
}
