/*
 * Holds the result of getBalances: a status, a mutable list of AccountBalance and the ExchangeRate
 * returned with it.
 */
package com.dalvevik.chainfolio.api.responses

import com.dalvevik.chainfolio.model.AccountBalance
import com.dalvevik.chainfolio.model.ExchangeRate

data class BalancesResponse(val status: Int,
                            val balances: MutableList<AccountBalance>,
                            val exchangeRate: ExchangeRate)
