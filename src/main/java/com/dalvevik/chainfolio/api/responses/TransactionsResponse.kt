/*
 * Pairs a status code with a list of transactions in one reply.
 */
package com.dalvevik.chainfolio.api.responses

import com.dalvevik.chainfolio.Transaction

data class TransactionsResponse(val status: Int, val transactions: List<Transaction>)
