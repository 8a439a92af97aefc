/*
 * Holds one crypto currency's USD price and market data; AccountBalance multiplies balances by
 * priceUsd.
 */
package com.dalvevik.chainfolio.model

data class CryptoExchangeRate(val cryptoCurrencyId: Int, val priceUsd: Float, val marketCapUsd: Float,
                              val percentChangeD: Float){
    override fun toString(): String {
        return "CryptoExchangeRate(cryptoCurrencyId=$cryptoCurrencyId, priceUsd=$priceUsd, marketCapUsd=$marketCapUsd, percentChangeD=$percentChangeD)"
    }
}
