/*
 * Shows a list of transactions in a RecyclerView, one row per item, each row showing the crypto
 * change, the local-currency change, the day, the month and an optional note. Assigning
 * transactions replaces the whole list and redraws it. For each position, onBindViewHolder passes
 * that transaction to the row along with the click callback given at construction, so tapping a
 * row reports its transaction.
 */
package com.dalvevik.upjs.quiz

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.Transaction
import com.dalvevik.chainfolio.tools.inflate
import com.dalvevik.chainfolio.R

import kotlinx.android.synthetic.main.item_transaction.view.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList

class TransactionAdapter(private val itemClick: (Transaction) -> Unit)
    : RecyclerView.Adapter<TransactionAdapter.ViewHolder>() {
    var transactions: List<Transaction> = ArrayList()
        set(value) {
            field = value
            // All rows are redrawn because no per-item difference is computed.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent.inflate(R.layout.item_transaction))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        transactions.get(position).apply {
                holder.bindTransaction(this, itemClick)
        }

    }

    override fun getItemCount(): Int = transactions.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindTransaction(transaction: Transaction, itemClick: (Transaction) -> Unit) {

            // A zero change counts as negative, so it gets "-" here and the red color below.
            val sign = if (transaction.change.signum() > 0) {
                "+"
            }
            else {
                "-"
            }

            itemView.setOnClickListener { itemClick(transaction) }

            itemView.tvCryptoChange.text = String.format("%s%.8f %s", sign, transaction.change.abs(), CurrencyCache.cryptoCurrencies[transaction.cryptoCurrencyId]?.code)
            try {
                // The absolute value is printed after the crypto change's sign, so a local amount
                // of -12.5 on a positive change shows as "+12.50".
                itemView.tvChange.text = String.format("%s%.2f %s", sign, Math.abs(transaction.localCurrencyChange), CurrencyCache.selectedCurrency.symbol)
            }catch (e: NullPointerException) {
                // A transaction without rates has no local amount, so a recycled row is cleared.
                itemView.tvChange.text = ""
            }

            val color = if(transaction.change > BigDecimal.ZERO) {
                itemView.context.resources.getColor(R.color.green_pastel)
            }
            else
            {
                itemView.context.resources.getColor(R.color.red_pastel)
            }

            itemView.tvCryptoChange.setTextColor(color)

            // "dd" gives a two-digit day and "MMM" a short month name, both in the default locale.
            itemView.tvDay.text = SimpleDateFormat("dd").format(transaction.time)
            itemView.tvMonth.text = SimpleDateFormat("MMM").format(transaction.time)

            // Both branches set the visibility because a recycled row may still have the previous
            // item's state.
            if (transaction.note == null){
                itemView.tvNote.visibility = View.INVISIBLE
            }
            else{
                itemView.tvNote.visibility = View.VISIBLE
                itemView.tvNote.text = transaction.note
            }

        }
    }
}
