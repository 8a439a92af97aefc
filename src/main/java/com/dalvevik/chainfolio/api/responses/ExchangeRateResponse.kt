/*
 * Holds the result of getExchangeRates: a status and the rate series as a mutable TimeStamp list.
 */
package com.dalvevik.chainfolio.api.responses

import com.dalvevik.chainfolio.model.TimeStamp

data class ExchangeRateResponse(val status: Int, val exchangeRates: MutableList<TimeStamp>)
