/*
 * Fetches the fiat and crypto currency lists from Api on a new thread and handles the response on
 * the main thread. When the response status is 1, it fills CurrencyCache and then tells the
 * optional view; a network error is printed and reported as a failure.
 */
package com.dalvevik.chainfolio.transactions

import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.api.Api
import com.dalvevik.chainfolio.api.responses.CurrenciesResponse
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class CurrencyManager @Inject constructor() {

    @Inject
    lateinit var api: Api

    /**
     * Optional listener; when it is null, results are only cached.
     */
    var view: CurrencyManager.ViewContract? = null

    fun loadCurrencies() {
        api.getCurrencies().subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<CurrenciesResponse> {
                    override fun accept(response: CurrenciesResponse) {
                        // Only status 1 counts as success; any other status leaves the cache
                        // untouched but still notifies the view with false.
                        if (response.status == 1) {
                            CurrencyCache.put(response.currencies)
                            CurrencyCache.putCrypto(response.cryptoCurrencies)
                        }
                        view?.currenciesLoaded(response.status == 1)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(error: Throwable) {
                        error.printStackTrace()
                        view?.currenciesLoaded(false)
                    }
                })
    }

    interface ViewContract {
        fun currenciesLoaded(success: Boolean)
    }
}
