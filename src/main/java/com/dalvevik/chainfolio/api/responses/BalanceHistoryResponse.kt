/*
 * Holds the result of getPortfolioValue: a status and the balance history as TimeStamp entries.
 */
package com.dalvevik.chainfolio.api.responses

import com.dalvevik.chainfolio.model.TimeStamp

data class BalanceHistoryResponse(val status: Int, val balances: List<TimeStamp>)
