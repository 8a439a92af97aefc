/*
 * Runs every backend request through the injected Api on a fresh thread and hands the result to
 * the optional view on the Android main thread. Each load method converts times to Unix seconds
 * and treats status 1 as success. On success it reshapes the data, by sorting, copying rates or
 * converting timestamps, and then calls exactly one ViewContract callback. Failures are printed
 * and, only for balances and transaction saves, also reported to the view as false. A view that is
 * null or detached when a response arrives simply misses it.
 */
package com.dalvevik.chainfolio

import com.dalvevik.chainfolio.api.Api
import com.dalvevik.chainfolio.model.AccountBalance
import com.dalvevik.chainfolio.model.CryptoExchangeRate
import com.dalvevik.chainfolio.model.ExchangeRate
import com.dalvevik.chainfolio.model.TimeStamp

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.Date

import javax.inject.Inject

class ApiManager @Inject constructor() {

    /**
     * Filled by field injection after construction, so any load method called before injection
     * throws on the uninitialized lateinit property.
     */
    @Inject
    lateinit var api: Api

    /**
     * Callbacks run on the main thread because of observeOn; leaving this null discards every
     * result.
     */
    var view: ViewContract? = null

    /**
     * A non-1 status and a transport error both end in displayBalances(false, null), so the view
     * always hears back from this call.
     */
    fun loadBalances(currencyId: Int) {
        api.getBalances(currencyId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.status == 1) {
                    // Every balance gets the response's single exchangeRate before sorting, so all
                    // entries share the same rate.
                    response.balances.forEach { it.exchangeRate = response.exchangeRate }
                    // Sorted by local currency value with the largest first.
                    val balances = response.balances.sortedByDescending { it.localCurrencyBalance }
                    view?.displayBalances(true, balances)
                } else {
                    view?.displayBalances(false, null)
                }
            }, { error ->
                view?.displayBalances(false, null)
                error.printStackTrace()
            })
    }

    /**
     * The currency comes from CurrencyCache at call time, not from a parameter. A non-1 status
     * calls no view method at all.
     */
    fun loadTransactions(cryptoCurrencyId: Int) {
        api.getTransactions(CurrencyCache.selectedCurrency.id, cryptoCurrencyId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.status == 1) {
                    // Newest transactions first.
                    view?.displayTransactions(response.transactions.sortedByDescending { it.time })
                }
            }, { error ->
                error.printStackTrace()
            })
    }

    /**
     * The date is in milliseconds and integer division truncates it, so 90_500 becomes 90.
     */
    fun addTransaction(cryptoCurrencyId: Int, amount: BigDecimal, date: Long, note: String) {
        // the API takes Unix seconds
        api.addTransaction(cryptoCurrencyId, amount, date / 1000, note)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.transactionSaved(response.status == 1, response.transaction)
            }, { error ->
                view?.transactionSaved(false, null)
                error.printStackTrace()
            })
    }

    /**
     * Edit reports through the same transactionSaved callback as add and delete, so the view
     * cannot tell which operation finished.
     */
    fun editTransaction(transactionId: Int, change: BigDecimal, note: String) {
        api.editTransaction(transactionId, change, note)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.transactionSaved(response.status == 1, response.transaction)
            }, { error ->
                view?.transactionSaved(false, null)
                error.printStackTrace()
            })
    }

    /**
     * Delete also passes along whatever transaction the response carries.
     */
    fun deleteTransaction(transactionId: Int) {
        api.deleteTransaction(transactionId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                view?.transactionSaved(response.status == 1, response.transaction)
            }, { error ->
                view?.transactionSaved(false, null)
                error.printStackTrace()
            })
    }

    /**
     * The window runs from now minus duration up to now, in seconds, so duration must be in
     * seconds; 86400 asks for the last day.
     */
    fun loadExchangeRates(fromCurrency: Int, toCurrency: Int, duration: Long) {
        api.getExchangeRates(fromCurrency, toCurrency, (System.currentTimeMillis() / 1000) - duration, System.currentTimeMillis() / 1000)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.status == 1) {
                    view?.displayExchangeRates(response.exchangeRates, duration)
                }
            }, { error ->
                error.printStackTrace()
            })
    }

    /**
     * The millisecond date is turned into seconds the same way as in addTransaction.
     */
    fun loadExchangeRate(date: Long, fromCurrency: Int, toCurrency: Int) {
        api.getExchangeRate(date / 1000, fromCurrency, toCurrency)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.status == 1) {
                    view?.displayCurrentExchangeRate(response.exchangeRate, response.firstDate)
                }
            }, { error ->
                error.printStackTrace()
            })
    }

    /**
     * A non-1 status is dropped without telling the view.
     */
    fun loadAllExchangeRate(fromCurrency: Int) {
        api.getAllExchangeRates(fromCurrency)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.status == 1) {
                    view?.displayAllExchangeRates(response.exchangeRate, response.cryptoExchangeRates)
                }
            }, { error ->
                error.printStackTrace()
            })
    }

    /**
     * cryptoCurrencyId is passed back so the view knows which series the history belongs to.
     */
    fun loadBalanceHistory(currencyId: Int, cryptoCurrencyId: Int, duration: Long) {
        api.getPortfolioValue((System.currentTimeMillis() / 1000) - duration, System.currentTimeMillis() / 1000, currencyId, cryptoCurrencyId)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.status == 1) {
                    view?.displayBalanceHistory(cryptoCurrencyId, timestampListToBalancesList(response.balances), duration)
                }
            }, { error ->
                error.printStackTrace()
            })
    }

    /**
     * The ids go out as one comma-joined request, such as "1,2,3". Each id then gets its own
     * displayBalanceHistory call, in list order, built from forCrypto(id) on every timestamp. An
     * empty id list produces no callbacks.
     */
    fun loadBalanceHistoryMultiple(currencyId: Int, cryptoCurrencyIds: List<Int>, duration: Long) {
        api.getPortfolioValueMultiple((System.currentTimeMillis() / 1000) - duration, System.currentTimeMillis() / 1000, currencyId, cryptoCurrencyIds.joinToString(","))
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (response.status == 1) {
                    cryptoCurrencyIds.forEach { cryptoCurrencyId ->
                        view?.displayBalanceHistory(cryptoCurrencyId, timestampListToBalancesList(response.balances.map { balances -> balances.forCrypto(cryptoCurrencyId) }), duration)
                    }
                }
            }, { error ->
                error.printStackTrace()
            })
    }

    /**
     * Keeps the timestamp order. A timestamp whose cryptoExchangeRate or exchangeRate is null
     * throws at !! and is skipped, so five timestamps with one missing rate give four balances.
     */
    private fun timestampListToBalancesList(transactionsInTimestamps: List<TimeStamp>): List<AccountBalance> {
        val balances = mutableListOf<AccountBalance>()
        for (ts in transactionsInTimestamps) {
            try {
                balances.add(AccountBalance(ts.transaction.balance,
                    ts.time,
                    ts.transaction.cryptoCurrencyId,
                    ts.cryptoExchangeRate!!,
                    ts.exchangeRate!!,
                    ts.transaction.totalInvestment))
            } catch (e: NullPointerException) { /*ignore*/ }
        }
        return balances
    }

    /**
     * Every callback has an empty default body, so an implementer overrides only the ones it uses.
     */
    interface ViewContract {
        fun displayBalances(success: Boolean, accountBalances: List<AccountBalance>?) {}
        fun displayTransactions(transactions: List<Transaction>) {}
        fun transactionSaved(success: Boolean, transaction: Transaction?) {}
        fun displayBalanceHistory(cryptoCurrencyId: Int, balanceHistory: List<AccountBalance>, duration: Long) {}
        fun displayExchangeRates(rates: List<TimeStamp>, duration: Long) {}
        fun displayCurrentExchangeRate(exchangeRate: TimeStamp, firstDate: Date) {}
        fun displayAllExchangeRates(exchangeRate: ExchangeRate, cryptoExchangeRates: List<CryptoExchangeRate>) {}
    }
}
