/*
 * Holds a status and a list of time points, each with one exchange rate, crypto rates and
 * transactions keyed by crypto id; forCrypto cuts a point down to one currency.
 */
package com.dalvevik.chainfolio.api.responses

import com.dalvevik.chainfolio.Transaction
import com.dalvevik.chainfolio.model.CryptoExchangeRate
import com.dalvevik.chainfolio.model.ExchangeRate
import com.dalvevik.chainfolio.model.TimeStamp
import java.util.Date

data class MultipleBalanceHistoryResponse(
    val status: Int,
    val balances: List<TimeStampMultiple>) {
    companion object {
        data class TimeStampMultiple(
            val time: Date,
            val exchangeRate: ExchangeRate,
            val cryptoExchangeRates: List<CryptoExchangeRate>,
            val transactions: Map<Int, Transaction>
        ) {
            fun forCrypto(id: Int): TimeStamp {
                // The !! throws if this id has no transaction.
                val transaction = transactions[id]!!
                // The first matching rate wins; it is null when none matches.
                val exchangeRateCrypto = cryptoExchangeRates.firstOrNull { it.cryptoCurrencyId == id }
                return TimeStamp(time, transaction, exchangeRate, exchangeRateCrypto)
            }
        }
    }
}
