/*
 * Keeps currency lists as JSON maps keyed by currency id in a private preferences store, along
 * with the selected currency's id. The put methods write synchronously, but each parsed map is
 * read only once per process, so a put after first access does not show through it.
 */
package com.dalvevik.chainfolio

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalvevik.chainfolio.model.Currency

class CurrencyCache {

    companion object {

        /**
         * Depends on ChainfolioApp.app, so it must not be touched before the application's
         * onCreate has run.
         */
        val prefs: SharedPreferences
                by lazy { ChainfolioApp.app.getSharedPreferences("currencies", Context.MODE_PRIVATE) }

        val currencies: Map<Int, Currency> by lazy {
            Gson().fromJson<Map<Int, Currency>>(prefs.getString("currencies", "{}"), object : TypeToken<Map<Int, Currency>>() {}.type)
        }

        val cryptoCurrencies: Map<Int, Currency> by lazy {
            Gson().fromJson<Map<Int, Currency>>(prefs.getString("crypto_currencies", null), object : TypeToken<Map<Int, Currency>>() {}.type)
        }

        /**
         * Reading looks up the stored id in currencies, or id 6 when none is saved, and throws if
         * that id is not in the map.
         */
        var selectedCurrency: Currency
            get() = currencies[prefs.getInt("selected_currency_id", 6)]!!
            set(currency) {
                prefs.edit().putInt("selected_currency_id", currency.id).apply()
            }


        @SuppressLint("ApplySharedPref")
        fun put(currencies: List<Currency>) {
            val currencyMap = HashMap<Int, Currency>()
            currencies.forEach {
                currencyMap.put(it.id, it)
            }

            prefs.edit().putString("currencies", Gson().toJson(currencyMap)).commit()
        }

        @SuppressLint("ApplySharedPref")
        fun putCrypto(cryptoCurrencies: List<Currency>) {
            val currencyMap = HashMap<Int, Currency>()
            cryptoCurrencies.forEach {
                currencyMap.put(it.id, it)
            }

            prefs.edit().putString("crypto_currencies", Gson().toJson(currencyMap)).commit()
        }
    }

}
