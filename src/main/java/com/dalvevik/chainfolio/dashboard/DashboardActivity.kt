/*
 * Shows the user's crypto portfolio as a total balance, a profit line, per-currency tiles and a
 * combined history chart, with a currency search list and a navigation drawer. onCreate sets
 * apiManager.view to this activity, so the manager answers through the ApiManager.ViewContract
 * callbacks. reloadData asks for balances, and displayBalances then requests history for every
 * held currency. Each displayBalanceHistory call feeds balanceCounter and the adapter, and once
 * the counter reports completion the summed history is drawn. Child screens opened with request
 * code 99 can send back 666, which restarts the app at the splash screen, or RESULT_OK, which
 * reloads the data.
 */
package com.dalvevik.chainfolio.dashboard

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.dalvevik.chainfolio.ApiManager
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.DailyNotificationSender
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.TransactionsActivity
import com.dalvevik.chainfolio.account.ProfileActivity
import com.dalvevik.chainfolio.account.RegisterActivity
import com.dalvevik.chainfolio.account.UserManager
import com.dalvevik.chainfolio.exchangerates.ExchangeRatesActivity
import com.dalvevik.chainfolio.model.AccountBalance
import com.dalvevik.chainfolio.settings.SettingsActivity
import com.dalvevik.chainfolio.tools.afterTextChanged
import com.dalvevik.chainfolio.tools.getApp
import com.dalvevik.chainfolio.tools.bindBalanceHistoryToUI
import com.dalvevik.chainfolio.tools.currencyValueText
import com.dalvevik.chainfolio.ui.AboutActivity
import com.dalvevik.chainfolio.ui.ProtectedActivity
import com.dalvevik.chainfolio.ui.SplashActivity
import com.dalvevik.chainfolio.ui.TimePickerView
import com.dalvevik.chainfolio.wallets.WalletsActivity
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.BaseDrawerItem
import com.mikepenz.materialdrawer.model.DividerDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_dashboard.*
import kotlinx.android.synthetic.main.header_menu.view.*

import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult

class DashboardActivity : ProtectedActivity(), ApiManager.ViewContract {

    /**
     * Filled in by getApp().appComponent.inject(this) in onCreate, so neither injected field may
     * be read before that call.
     */
    @Inject
    lateinit var apiManager: ApiManager
    @Inject
    lateinit var userManager: UserManager
    lateinit var drawer: Drawer

    /**
     * Rebuilt on every loadBalanceHistories call; a history callback arriving before the first
     * rebuild would hit an uninitialised lateinit and throw.
     */
    lateinit var balanceCounter: BalanceCounter
    /**
     * Passed to the history request and to the chart binding; TimePickerView replaces it, and
     * every change triggers a full reload.
     */
    var selectedDuration = 86400L

    /**
     * Uses request code 99 so that results from the transactions screen reach onActivityResult.
     */
    val balancesAdapter = BalancesAdapter { balance ->
        startActivityForResult<TransactionsActivity>(99, "crypto_currency_id" to balance.cryptoCurrencyId)
    }
    /**
     * Recomputed on each successful balance load from the per-balance totalInvestment values.
     */
    var totalInvestment: Float = 0F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)

        getApp().appComponent.inject(this)
        apiManager.view = this

        rvBalances.layoutManager = GridLayoutManager(this, 2)
        rvBalances.adapter = balancesAdapter
        // Scrolling is left to svContent, so the grid scrolls with the rest of the page.
        rvBalances.isNestedScrollingEnabled = false

        // An empty no-data text keeps the chart blank while it is cleared and reloading.
        lcPortfolio.setNoDataText("")

        tpvTimePicker.onDurationSelectedListener = object : TimePickerView.OnDurationSelectedListener {
            override fun onDurationSelected(duration: Long) {
                this@DashboardActivity.selectedDuration = duration
                reloadData()
            }
        }

        // The header's layout elevation is captured first, then zeroed in a posted task so the
        // header starts flat. While scrolled down the captured value is restored, and at scrollY 0
        // or less it goes back to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val elevation = llHeader.elevation
            llHeader.post {
                llHeader.elevation = 0f
            }
            svContent.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _: NestedScrollView?, _: Int, scrollY: Int, _: Int, _: Int ->
                llHeader.post {
                    if (scrollY <= 0) {
                        llHeader.elevation = 0f
                    } else {
                        llHeader.elevation = elevation
                    }
                }
            })
        }

        // Clearing the query first also hides the result list through the afterTextChanged handler
        // below.
        val searchAdapter = SearchAdapter{
            etSearch.setText("")
            startActivityForResult<TransactionsActivity>(99, "crypto_currency_id" to it.id)
        }
        // The currency list is copied from the cache once, so later cache changes do not reach the
        // search.
        searchAdapter.setCurrencies(CurrencyCache.cryptoCurrencies.values.toList())
        rlSearch.adapter = searchAdapter
        rlSearch.layoutManager = LinearLayoutManager(this)
        // Stays hidden until displayTotalBalance draws the first chart.
        tpvTimePicker.visibility = View.GONE

        // A non-empty query shows the filtered list and an empty one hides it; the adapter gets
        // the filter in both cases.
        etSearch.afterTextChanged {
            if (it.isNotEmpty()) {
                rlSearch.visibility = View.VISIBLE
            } else {
                rlSearch.visibility = View.GONE
            }
            searchAdapter.filter = it
        }
        srlRefresh.setOnRefreshListener{
            reloadData()
        }

        // Identifier 1 and any other unmatched id fall into the else branch and show a toast. The
        // divider carries id 1001 so that onResume can remove it by id.
        drawer = DrawerBuilder()
            .withActivity(this)
            .withHeader(R.layout.header_menu)
            .addDrawerItems(
                PrimaryDrawerItem().withIdentifier(1).withName(getString(R.string.nav_my_portfolio)).withIcon(
                    R.drawable.ic_insert_chart_white_24dp),
                PrimaryDrawerItem().withIdentifier(2).withName(getString(R.string.nav_exchange_rates)).withIcon(
                    R.drawable.ic_show_chart_white_24dp).withSelectable(false),
                PrimaryDrawerItem().withIdentifier(6).withName(getString(R.string.title_trusted_wallets)).withIcon(
                    R.drawable.baseline_account_balance_wallet_white_24).withSelectable(false),
                DividerDrawerItem().withIdentifier(1001),
                PrimaryDrawerItem().withIdentifier(5).withName(getString(R.string.nav_register)).withIcon(
                    R.drawable.ic_account_circle_white_24dp).withSelectable(false),
                DividerDrawerItem(),
                PrimaryDrawerItem().withIdentifier(3).withName(getString(R.string.nav_settings)).withIcon(
                    R.drawable.ic_settings_white_24dp).withSelectable(false),
                PrimaryDrawerItem().withIdentifier(4).withName(getString(R.string.nav_about)).withIcon(
                    R.drawable.ic_info_outline_white_24dp).withSelectable(false)
            )

            .withOnDrawerItemClickListener { view, position, drawerItem ->
                when (drawerItem.identifier) {
                    2L -> startActivity<ExchangeRatesActivity>()
                    // Settings also uses code 99, so it can trigger a reload or a restart through
                    // onActivityResult.
                    3L -> startActivityForResult<SettingsActivity>(99)
                    4L -> startActivity<AboutActivity>()
                    5L -> {
                        if (userManager.isLoggedIn)
                            startActivity<ProfileActivity>()
                        else
                            startActivity<RegisterActivity>()
                    }
                    6L -> startActivity<WalletsActivity>()
                    else -> Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show()
                }
                // The drawer closes after every click, and returning true marks the click as
                // handled.
                drawer.closeDrawer()
                true
            }.build()

        ibMenu.setOnClickListener{
            drawer.openDrawer()
        }

        // Enable icon tinting for all drawer items
        for(item: IDrawerItem<*, *> in drawer.drawerItems) {
            if (item is BaseDrawerItem<*, *>) {
                item.withIconTintingEnabled(true)
            }
        }
        // Passing false marks the portfolio entry as selected without running the click listener.
        drawer.setSelection(1, false)


        // Name and email react to clicks only for a logged-in user; otherwise the click does
        // nothing.
        for(view: TextView in listOf<TextView>(drawer.header.tvName, drawer.header.tvEmail)) {
            view.setOnClickListener {
                if (userManager.isLoggedIn) {
                    Toast.makeText(this, "Coming soon", Toast.LENGTH_SHORT).show()
                    drawer.closeDrawer()
                }
            }
        }

        // On touch-down the scroll view is stopped from stealing the gesture, so drags move the
        // chart highlight. On up or cancel the scroll view is released and the highlight and its
        // label are cleared.
        lcPortfolio.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        svContent.requestDisallowInterceptTouchEvent(true)
                        false
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        tvSelectedBalance.visibility = View.GONE
                        svContent.requestDisallowInterceptTouchEvent(false)
                        lcPortfolio.highlightValues(null)
                        false
                    }
                    else -> false
                }
            // The value of the when is discarded; this false lets the chart still handle the event
            // itself.
            false
        }
        reloadData()

        // Runs on every creation of the dashboard.
        DailyNotificationSender.setUp(this)
    }

    /**
     * The drawer header is refreshed on each resume because the profile or register screens may
     * have changed the login state.
     */
    override fun onResume() {
        super.onResume()
        if(userManager.isLoggedIn) {
            drawer.header.tvName.text = userManager.user.name
            drawer.header.tvEmail.text = userManager.user.email
            // Logged-in users see entry 5 renamed My account; no drawer item has identifier 1001,
            // so nothing is removed and the divider stays.
            drawer.removeItems(1001)
            drawer.updateName(5, StringHolder("My account"))
        }else{
            drawer.header.tvName.text = ""
            drawer.header.tvEmail.text = getString(R.string.dashboard_unregistered)
            drawer.updateName(5, StringHolder(getString(R.string.nav_register)))
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The two checks are independent. A 666 result closes this screen and starts the splash
        // screen with CLEAR_TOP and NEW_TASK.
        if(requestCode==99 && resultCode==666){
            finish()
            val intent = intentFor<SplashActivity>()
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        if(requestCode==99 && resultCode== android.app.Activity.RESULT_OK){
            reloadData()
            // Passes RESULT_OK on to whichever screen started this one.
            setResult(android.app.Activity.RESULT_OK)
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * When a user exists, the progress view is shown, the chart and tiles are cleared, and
     * balances are requested in the selected currency. Without a user only the refresh spinner is
     * stopped, because no callback will arrive to stop it.
     */
    private fun reloadData() {
        tvError.visibility = View.GONE
        if (userManager.userExists) {
            avPortfolioProgress.visibility = View.VISIBLE
            tvEmpty.visibility = View.GONE
            if (lcPortfolio.lineData != null)
                lcPortfolio.clearValues()
            lcPortfolio.visibility = View.INVISIBLE
            this.balancesAdapter.accountBalances = arrayListOf()
            apiManager.loadBalances(CurrencyCache.selectedCurrency.id)
        } else {
            srlRefresh.isRefreshing = false
            tvEmpty.visibility = View.VISIBLE
        }
    }

    override fun displayBalances(success: Boolean, accountBalances: List<AccountBalance>?) {
        // The pull-to-refresh spinner stops here on every result, whether the load succeeded or
        // failed.
        srlRefresh.isRefreshing = false
        if (success) {
            // A successful result is assumed to carry a list; a null list throws at this line. For
            // example, tiles worth 100.5 and 50.25 give a total of 150.75, followed by the symbol.
            balancesAdapter.accountBalances = accountBalances!!
            if (accountBalances.isNotEmpty()) {
                val totalCurrentBalance =
                    accountBalances.sumOf { it.localCurrencyBalance.toDouble() }
                totalInvestment =
                    accountBalances.map { it.totalInvestment }.sum()
                val profit = accountBalances.map { it.netProfit }.sum()

                tvProfit.text = "Total profit: %.2f %s".format(profit, CurrencyCache.selectedCurrency.symbol)
                tvTotalBalance.currencyValueText("%.2f %s".format(totalCurrentBalance, CurrencyCache.selectedCurrency.symbol))

                // History is requested only when there are balances; an empty list shows the empty
                // message and stops the progress view instead.
                loadBalanceHistories()
            } else {
                tvEmpty.visibility = View.VISIBLE
                avPortfolioProgress.visibility = View.GONE
            }
        } else {
            avPortfolioProgress.visibility = View.GONE
            tvError.visibility = View.VISIBLE
        }
    }

    /**
     * The counter is sized to the number of balances so it knows how many per-currency callbacks
     * to wait for. All the ids go out in one request.
     */
    private fun loadBalanceHistories() {
        avPortfolioProgress.visibility = View.VISIBLE
        balanceCounter = BalanceCounter(balancesAdapter.accountBalances.size)

        apiManager.loadBalanceHistoryMultiple(CurrencyCache.selectedCurrency.id,balancesAdapter.accountBalances.map { it.cryptoCurrencyId }, selectedDuration)

    }

    /**
     * Called once per currency. Each history goes into both the counter and that currency's tile,
     * and the total is drawn only after the counter reports every expected currency.
     */
    override fun displayBalanceHistory(cryptoCurrencyId: Int, balances: List<AccountBalance>, duration: Long) {
        balanceCounter.addCryptoBalance(cryptoCurrencyId, balances)
        balancesAdapter.setBalanceHistory(cryptoCurrencyId, balances)
        Log.d(DashboardActivity::class.java.canonicalName, "Added currency $cryptoCurrencyId")
        if(balanceCounter.isCalculated()) {

            this.displayTotalBalance(balanceCounter.getTotalBalanceHistory())
        }

    }


    /**
     * bindBalanceHistoryToUI receives the chart and the label views so it can fill them from the
     * summed history; the progress view is hidden afterwards.
     */
    private fun displayTotalBalance(totalBalances: List<AccountBalance>) {
        lcPortfolio.visibility = View.VISIBLE
        tpvTimePicker.visibility = View.VISIBLE

        bindBalanceHistoryToUI(totalBalances, selectedDuration, lcPortfolio, tvBalanceChange, tvTotalBalance, tvSelectedBalance, tvProfit)

        avPortfolioProgress.visibility = View.GONE
    }

    /**
     * Back closes an open drawer first, and only a second press leaves the screen.
     */
    override fun onBackPressed() {
        if (drawer.isDrawerOpen) {
            drawer.closeDrawer()
        } else {
            super.onBackPressed()
        }
    }

}
