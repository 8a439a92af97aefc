/*
 * Shows a fixed list of wallet apps in a scrolling list and opens a wallet's store page in the
 * browser when its row is tapped. On creation it wires the list to its adapter, sets up the
 * toolbar with an up button, and then hands the adapter its hard-coded wallets. The adapter draws
 * the rows and sends each tap back through the callback given to it here.
 */
package com.dalvevik.chainfolio.wallets

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.view.MenuItem

import com.dalvevik.chainfolio.ApiManager
import com.dalvevik.chainfolio.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_exchange_rates.*

import org.jetbrains.anko.browse

class WalletsActivity : AppCompatActivity() {

    @Inject
    lateinit var apiManager: ApiManager

    /**
     * The adapter is built when the field is initialised, so its click callback exists before
     * onCreate runs; each tap passes the tapped Wallet and opens its url with Anko's browse.
     */
    val walletAdapter = WalletsAdapter { browse(it.url) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The exchange-rates layout is reused, so rvExchangeRates and toolbar come from that
        // layout through the synthetic import.
        setContentView(R.layout.activity_exchange_rates)
        title = getString(R.string.title_trusted_wallets)

        // A RecyclerView lays out no rows until it has a layout manager.
        rvExchangeRates.layoutManager = LinearLayoutManager(this)
        rvExchangeRates.adapter = walletAdapter
        // The toolbar must be the support action bar before the up button can be shown on it.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)

        // Setting this list replaces the adapter's data and triggers a full redraw through the
        // adapter's setter.
        walletAdapter.wallets = listOf(
                Wallet(
                        "BRD",
                        "https://play.google.com/store/apps/details?id=com.breadwallet",
                        "https://lh3.googleusercontent.com/qBUwWvqlZMXG6dWcFEUdP07rT8kWvTvNR3-hoNIQFvX65qTZLw1yq1BfNEMsUuDwh3qI=s180-rw",
                        "Bitcoin wallet"
                ),
                Wallet(
                        "Trust",
                        "https://play.google.com/store/apps/details?id=com.wallet.crypto.trustapp",
                        "https://lh3.googleusercontent.com/gRr61fRDLKYhiwUpOPFVXSLqIBKmTvIpoW3TGZB5D-kJUUP2VedGdRCCyAVOj-kieWNR=s180-rw",
                        "Ethereum & ERC20 wallet"
                ),
                Wallet(
                        "Enjin",
                        "https://play.google.com/store/apps/details?id=com.enjin.mobile.wallet",
                        "https://lh3.googleusercontent.com/z5qZUMChix7L16jGA_QpeJ_PnWdL_DX4j3l99A6g6NELSJJj2Ih-441VRJOH3C6DXb5-=s180-rw",
                        "Bitcoin, Ethereum, Litecoin, ERC20 wallet"
                ),
                Wallet(
                        "Blockchain",
                        "https://play.google.com/store/apps/details?id=piuk.blockchain.android",
                        "https://lh3.googleusercontent.com/TilnP_56onVjjbyRqOlTP6PAtqeefDv7ucJeNTZZcElqCuEJoP-oGdtrq8ngtkDR_A=s180-rw",
                        "Bitcoin, Bitcoin Cash, Ethereum wallet"
                )
        )
    }

    /**
     * Every menu selection is consumed by returning true; only the home (up) item acts, and it
     * takes the same path as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item != null) {
            when (item.itemId) {
                android.R.id.home -> onBackPressed()
            }
        }
        return true
    }
}
