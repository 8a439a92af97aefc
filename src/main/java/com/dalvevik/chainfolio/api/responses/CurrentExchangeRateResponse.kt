/*
 * Holds the result of getExchangeRate: a status, the rate as one TimeStamp and a firstDate as
 * java.util.Date.
 */
package com.dalvevik.chainfolio.api.responses

import com.dalvevik.chainfolio.model.TimeStamp
import java.util.Date

data class CurrentExchangeRateResponse(val status: Int,
                                       val exchangeRate: TimeStamp,
                                       val firstDate: Date)
