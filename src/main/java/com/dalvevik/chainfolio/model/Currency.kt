/*
 * Describes a currency; imageUrl inserts code into a fixed path for its icon, and
 * DailyNotificationJob prints code and symbol after amounts.
 */
package com.dalvevik.chainfolio.model

data class Currency(val id: Int, val name: String, val code: String, val symbol: String) {
    val imageUrl: String get() {
        return "http://coins.example/img/cryptocoins/$code.png"
    }

    override fun toString(): String {
        return "Currency(id=$id, name=$name, code=$code, symbol=$symbol)"
    }
}
