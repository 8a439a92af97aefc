/*
 * Holds the factor that AccountBalance uses to turn USD amounts into the selected local currency.
 */
package com.dalvevik.chainfolio.model

data class ExchangeRate(val priceUsd: Float) {
    override fun toString(): String {
        return "ExchangeRate(priceUsd=$priceUsd)"
    }
}
