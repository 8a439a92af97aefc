/*
 * Holds one holding's amount of a crypto currency at a point in time, plus the USD rates used to
 * value it in the local currency.
 */
package com.dalvevik.chainfolio.model

import java.math.BigDecimal
import java.text.DateFormat
import java.util.Date

data class AccountBalance(
        var balance: BigDecimal,
        val time: Date,
        val cryptoCurrencyId: Int,
        val cryptoExchangeRate: CryptoExchangeRate,
        var exchangeRate: ExchangeRate,
        var totalInvestment: Float,
        var balanceHistory: List<AccountBalance>? = null,
        var id: Int? = null
) {
    /**
     * For example, a balance of 2, a crypto price of 100 USD and a local rate of 0.9 give 180.
     * netProfit with a totalInvestment of 150 gives (200 − 150) × 0.9 = 45, so totalInvestment is
     * counted in USD.
     */
    val localCurrencyBalance get() = balance.toFloat() * cryptoExchangeRate.priceUsd * exchangeRate.priceUsd
    val netProfit get() = (balance.toFloat() * cryptoExchangeRate.priceUsd - totalInvestment) * exchangeRate.priceUsd

    override fun toString(): String {
        return String.format("AccountBalance(balance=%.2f, totalInvestment=%.2f, time=%s)", balance,
                totalInvestment, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(time))
    }
}
