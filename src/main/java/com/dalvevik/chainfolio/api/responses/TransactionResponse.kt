/*
 * Pairs a status code with a single Transaction in one reply.
 */
package com.dalvevik.chainfolio.api.responses

import com.dalvevik.chainfolio.Transaction

data class TransactionResponse(
    val status: Int,
    val transaction: Transaction)
