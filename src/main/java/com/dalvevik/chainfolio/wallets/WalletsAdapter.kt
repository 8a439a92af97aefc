/*
 * Feeds a list of Wallet items into a RecyclerView, one inflated row per wallet, and reports taps
 * through a callback from the caller. Assigning the list redraws everything, and each bind points
 * the row's click listener at the wallet now shown in it.
 */
package com.dalvevik.chainfolio.wallets

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.tools.inflate
import com.dalvevik.chainfolio.tools.loadUrl

import kotlinx.android.synthetic.main.item_wallet.view.*

class WalletsAdapter(
        private val itemClick: (Wallet) -> Unit) : RecyclerView.Adapter<WalletsAdapter.ViewHolder>() {

    // The list starts empty, so the item count is 0 until a list is assigned; each assignment
    // replaces the list and refreshes every row.
    var wallets: List<Wallet> = mutableListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Each new holder receives the same click callback that was passed to the adapter.
        return ViewHolder(parent.inflate(R.layout.item_wallet), itemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val wallet: Wallet = wallets[position]
        holder.bindWallet(wallet)
    }

    override fun getItemCount(): Int {
        return wallets.size
    }


    class ViewHolder(itemView: View, private val itemClick: (Wallet) -> Unit) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holders are recycled, so the click listener is set again on each bind; a tap then
         * reports the wallet currently shown, not the one first bound to that row.
         */
        fun bindWallet(wallet: Wallet) = with(itemView) {
            tvName.text = wallet.name
            ivImage.loadUrl(wallet.imageUrl)
            tvDesc.text = wallet.description

            setOnClickListener {
                itemClick(wallet)
            }
        }
    }
}
