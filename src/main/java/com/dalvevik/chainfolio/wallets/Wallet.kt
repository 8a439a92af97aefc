/*
 * Holds the name, store link, icon address and description of one listed wallet app.
 */
package com.dalvevik.chainfolio.wallets

data class Wallet(
        val name: String,
        val url: String,
        val imageUrl: String,
        val description: String
)
