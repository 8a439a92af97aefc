/*
 * Stand-in for the app's REST API server (not to be had here): the market data it serves, read
 * from market.csv beside it and laid out back from the moment the server starts.
 */
package portfolioapi

import com.dalvevik.chainfolio.model.CryptoExchangeRate
import com.dalvevik.chainfolio.model.Currency
import com.dalvevik.chainfolio.model.ExchangeRate
import java.util.Date

class Market(private val anchor: Long = System.currentTimeMillis() / 1000 * 1000) {

    companion object {
        /** Id 6 is the app's default display currency; its rate per USD is always 1. */
        val currencies = listOf(
                Currency(1, "Euro", "EUR", "€"),
                Currency(2, "British pound", "GBP", "£"),
                Currency(3, "Czech koruna", "CZK", "Kč"),
                Currency(4, "Japanese yen", "JPY", "¥"),
                Currency(5, "Swiss franc", "CHF", "Fr"),
                Currency(6, "US dollar", "USD", "$"))

        val cryptoCurrencies = listOf(
                Currency(1, "Bitcoin", "BTC", "₿"),
                Currency(2, "Ethereum", "ETH", "Ξ"),
                Currency(3, "Litecoin", "LTC", "Ł"),
                Currency(4, "Ripple", "XRP", "XRP"),
                Currency(5, "Monero", "XMR", "ɱ"))

        /** Coins in circulation, for the market cap. */
        private val supply = mapOf(1 to 17.4e6, 2 to 102e6, 3 to 58e6, 4 to 40e9, 5 to 16.5e6)

        private const val DAY = 24 * 3600 * 1000L
    }

    private class Point(val time: Long, val prices: Map<String, Double>)

    private val points: List<Point> = javaClass.getResourceAsStream("market.csv")!!.bufferedReader().useLines { lines ->
        val rows = lines.filter { !it.startsWith("#") }.map { it.split(",") }.toList()
        val header = rows.first()
        rows.drop(1).map { row ->
            Point(anchor - row[0].toLong() * 3600 * 1000, header.indices.drop(1).associate { header[it] to row[it].toDouble() })
        }.sortedBy { it.time }
    }

    val firstDate = Date(points.first().time)

    /** The last point at or before time, or the first point for an earlier time. */
    private fun pointAt(time: Long) = points.lastOrNull { it.time <= time } ?: points.first()

    fun fiatRate(currencyId: Int, time: Long): ExchangeRate {
        val code = currencies.first { it.id == currencyId }.code
        return ExchangeRate((pointAt(time).prices[code] ?: 1.0).toFloat())
    }

    fun cryptoPrice(cryptoId: Int, time: Long): Double =
            pointAt(time).prices.getValue(cryptoCurrencies.first { it.id == cryptoId }.code)

    fun cryptoRate(cryptoId: Int, time: Long): CryptoExchangeRate {
        val price = cryptoPrice(cryptoId, time)
        val dayBefore = cryptoPrice(cryptoId, time - DAY)
        val change = Math.round((price / dayBefore - 1) * 10000) / 100.0
        return CryptoExchangeRate(cryptoId, price.toFloat(), (price * supply.getValue(cryptoId)).toFloat(), change.toFloat())
    }

    /** The times of the points in [from, to], and to itself when it is later than every point. */
    fun times(from: Long, to: Long): List<Long> =
            points.map { it.time }.filter { it in from..to } + (if (to > points.last().time) listOf(to) else listOf())
}
