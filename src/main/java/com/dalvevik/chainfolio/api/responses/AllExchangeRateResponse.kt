/*
 * Holds the result of getAllExchangeRates: a status code, one ExchangeRate and a list of
 * CryptoExchangeRate entries.
 */
package com.dalvevik.chainfolio.api.responses

import com.dalvevik.chainfolio.model.CryptoExchangeRate
import com.dalvevik.chainfolio.model.ExchangeRate

data class AllExchangeRateResponse(val status: Int,
                                   val exchangeRate: ExchangeRate,
                                   val cryptoExchangeRates: List<CryptoExchangeRate>)
