/*
 * Builds a combined USD balance history from per-currency balance histories, and tells whether
 * every expected currency has reported in. Callers store each currency's history with
 * addCryptoBalance and poll isCalculated until the count matches. They then call
 * getTotalBalanceHistory, which merges all stored entries by timestamp into one list of USD
 * totals.
 */
package com.dalvevik.chainfolio.dashboard

import com.dalvevik.chainfolio.model.AccountBalance
import com.dalvevik.chainfolio.model.CryptoExchangeRate
import java.math.BigDecimal

class BalanceCounter(val cryptoCurrencyCount: Int) {
    /**
     * Keyed by crypto currency id, so a second history for the same id replaces the first instead
     * of adding to the size.
     */
    val cryptoBalances = HashMap<Int, List<AccountBalance>>()

    /**
     * Merges entries that share a timestamp into one USD total, keeping the order in which each
     * timestamp is first seen. For example, at time t, 2 units priced 100 USD and 3 units priced
     * 10 USD give 200 and then 230. Investments at t are summed the same way. Every merged entry
     * gets the same usdRate object.
     */
    fun getTotalBalanceHistory(): MutableList<AccountBalance> {
        val accountBalanceHistory = mutableListOf<AccountBalance>()

        val usdRate = CryptoExchangeRate(-1, 1.0f, 0.0f, 0.0f)
        for (cryptoBalance in cryptoBalances.values) {
            for(balance in cryptoBalance) {
                val balanceInUsd = balance.balance.multiply(BigDecimal(balance.cryptoExchangeRate.priceUsd.toDouble()))
                var totalBalance = AccountBalance(balanceInUsd, balance.time, balance.cryptoCurrencyId, usdRate, balance.exchangeRate, balance.totalInvestment)

                // Reuses the already-collected total for this timestamp, if there is one, so the
                // candidate built above is discarded.
                for (totalBalanceWithEqualTimestamp in accountBalanceHistory) {
                    if(totalBalanceWithEqualTimestamp.time == balance.time) {
                        totalBalance = totalBalanceWithEqualTimestamp
                        break
                    }
                }

                if(accountBalanceHistory.contains(totalBalance)) {
                    totalBalance.balance = totalBalance.balance.add(balance.balance.multiply(BigDecimal(balance.cryptoExchangeRate.priceUsd.toDouble())))
                    totalBalance.totalInvestment += balance.totalInvestment
                } else {
                    accountBalanceHistory.add(totalBalance)
                }
            }
        }

        return accountBalanceHistory
    }

    fun isCalculated(): Boolean {
        // Becomes true once histories for cryptoCurrencyCount distinct ids are stored; a repeated
        // id does not count twice.
        return cryptoCurrencyCount == cryptoBalances.size
    }

    fun addCryptoBalance(cryptoCurrencyId: Int, balanceHistory: List<AccountBalance>) {
        cryptoBalances[cryptoCurrencyId] = balanceHistory
    }
}
