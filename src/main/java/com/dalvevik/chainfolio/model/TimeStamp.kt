/*
 * Pairs a moment with its transaction and any exchange rates known then, and derives one combined
 * rate from both rates.
 */
package com.dalvevik.chainfolio.model

import com.dalvevik.chainfolio.Transaction

import java.util.Date

data class TimeStamp(
    val time: Date,
    var transaction: Transaction,
    val exchangeRate: ExchangeRate?,
    var cryptoExchangeRate: CryptoExchangeRate?,
) {

    val realExchangeRate: Float get() {
        // Falls back to 0 if either rate is missing; otherwise multiplies both priceUsd values, so
        // 2 and 3 give 6.
        return if (exchangeRate == null || cryptoExchangeRate == null) {
            0f
        } else {
            exchangeRate!!.priceUsd * cryptoExchangeRate!!.priceUsd
        }
    }
}
