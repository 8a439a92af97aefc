/*
 * Holds the result of getCurrencies, with currencies and cryptoCurrencies kept as two mutable
 * lists of the same Currency type.
 */
package com.dalvevik.chainfolio.api.responses

import com.dalvevik.chainfolio.model.Currency

data class CurrenciesResponse(val status: Int,
                              val currencies: MutableList<Currency>,
                              val cryptoCurrencies: MutableList<Currency>)
