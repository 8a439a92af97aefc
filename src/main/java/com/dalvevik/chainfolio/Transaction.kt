/*
 * Records one balance change of a crypto currency. Local values multiply the coin amount by the
 * coin's USD price, then by exchangeRate.priceUsd.
 */
package com.dalvevik.chainfolio

import com.dalvevik.chainfolio.model.CryptoExchangeRate
import com.dalvevik.chainfolio.model.ExchangeRate
import java.math.BigDecimal
import java.util.Date

data class Transaction(
    val id: Int,
    val cryptoCurrencyId: Int,
    val change: BigDecimal,
    var balance: BigDecimal,
    val time: Date,
    var totalInvestment: Float,
    val exchangeRate: ExchangeRate,
    val cryptoExchangeRate: CryptoExchangeRate,
    val note: String?
) {
    val localCurrencyChange: Float
        get() = change.toFloat() * cryptoExchangeRate.priceUsd * exchangeRate.priceUsd

    val localCurrencyBalance: Float
        get() = balance.toFloat() * cryptoExchangeRate.priceUsd * exchangeRate.priceUsd

    /**
     * Subtracts totalInvestment on the USD scale before converting, e.g. balance 2, price 100,
     * investment 150, rate 0.5 gives (200 - 150) * 0.5 = 25.
     */
    val netProfit: Float
        get() = (balance.toFloat() * cryptoExchangeRate.priceUsd - totalInvestment) *
                exchangeRate.priceUsd

}
