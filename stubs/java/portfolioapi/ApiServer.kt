/*
 * Stand-in for the app's REST API server (not to be had here): a small working replacement that
 * serves every endpoint of api/Api.kt on loopback. Users, their access tokens and transactions
 * live in memory; balances and histories are computed from the transactions and Market's data.
 * Run alone: main(port).
 */
package portfolioapi

import com.dalvevik.chainfolio.Transaction
import com.dalvevik.chainfolio.api.responses.MultipleBalanceHistoryResponse.Companion.TimeStampMultiple
import com.dalvevik.chainfolio.model.AccountBalance
import com.dalvevik.chainfolio.model.TimeStamp
import com.dalvevik.chainfolio.model.User
import com.dalvevik.upjs.dagger.ApiModule
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigDecimal
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Date
import java.util.UUID

/**
 * Answers each request while holding a lock on the server object. The path after /api/v3/ picks a
 * branch in handle, and query and form pairs are merged into one map. The Authorization header is
 * matched against account tokens, and any other path needs a matching account before handleOwn
 * sees it. The answer goes out as JSON with HTTP 200; a null answer gives 404, and a
 * RuntimeException such as a missing parameter gives a status 400 body. Balances, values and
 * transactions are rebuilt on every call by history, which orders one coin's records by time, then
 * id, and sums them.
 */
class ApiServer(port: Int = 0, val market: Market = Market()) {

    class Account(val id: Long, var email: String?, val name: String?, val password: String?,
                  val accessToken: String, val facebookToken: String? = null) {
        var passwordResets = 0
        fun user() = User(id, email, name, accessToken)
    }

    class Record(val id: Int, val userId: Long, val cryptoId: Int, var change: BigDecimal, val time: Long, var note: String?)

    val accounts = mutableListOf<Account>()
    val records = mutableListOf<Record>()
    var requestCount = 0
        private set

    private val gson = ApiModule().provideGson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/api/v3/"

    init {
        server.createContext("/api/v3/") { exchange ->
            val answer = synchronized(this) {
                requestCount++
                try {
                    handle(exchange.requestURI.path.removePrefix("/api/v3/"), params(exchange),
                            accounts.firstOrNull { it.accessToken == exchange.requestHeaders.getFirst("Authorization") })
                } catch (e: RuntimeException) {
                    e.printStackTrace()
                    mapOf("status" to 400)
                }
            }
            val body = gson.toJson(answer).toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
    }

    fun start() = apply { server.start() }

    fun account(email: String) = synchronized(this) { accounts.firstOrNull { it.email == email } }

    fun recordsOf(email: String) = synchronized(this) { records.filter { it.userId == account(email)?.id } }

    private fun params(exchange: HttpExchange): Map<String, String> {
        val query = exchange.requestURI.rawQuery ?: ""
        val form = exchange.requestBody.bufferedReader().readText()
        return (query.split("&") + form.split("&")).filter { it.contains("=") }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
    }

    private fun newAccount(email: String?, name: String?, password: String?, facebookToken: String? = null) =
            Account(accounts.size + 1L, email, name, password, UUID.randomUUID().toString(), facebookToken).also { accounts.add(it) }

    private fun login(account: Account) = mapOf("status" to 1, "user" to account.user())

    private fun handle(path: String, p: Map<String, String>, account: Account?): Any? = when (path) {
        "register" ->
            if (accounts.any { it.email == p["email"] }) mapOf("status" to 102)
            else login(newAccount(p.getValue("email"), p["name"], p.getValue("password")))
        "register/skip" -> login(newAccount(null, null, null))
        "login" -> accounts.firstOrNull { it.email == p["email"] && it.password == p["password"] }
                ?.let { login(it) } ?: mapOf("status" to 110)
        "login/fb" -> login(accounts.firstOrNull { it.facebookToken == p["facebook_token"] }
                ?: newAccount(null, null, null, p.getValue("facebook_token")))
        "password/reset" -> accounts.firstOrNull { it.email == p["email"] }
                ?.let { it.passwordResets++; mapOf("status" to 1) } ?: mapOf("status" to 111)
        "currencies" -> mapOf("status" to 1, "currencies" to Market.currencies, "crypto_currencies" to Market.cryptoCurrencies)
        "exchange_rates" -> {
            val crypto = p.getValue("from_currency").toInt()
            val fiat = p.getValue("to_currency").toInt()
            mapOf("status" to 1, "exchange_rates" to window(p).map { rateAt(crypto, fiat, it) })
        }
        "exchange_rates/current" -> mapOf("status" to 1, "first_date" to market.firstDate,
                "exchange_rate" to rateAt(p.getValue("from_currency").toInt(), p.getValue("to_currency").toInt(), p.getValue("date").toLong() * 1000))
        "exchange_rates/all" -> {
            val now = System.currentTimeMillis()
            mapOf("status" to 1, "exchange_rate" to market.fiatRate(p.getValue("to_currency").toInt(), now),
                    "crypto_exchange_rates" to Market.cryptoCurrencies.map { market.cryptoRate(it.id, now) })
        }
        else -> if (account == null) mapOf("status" to 401) else handleOwn(path, p, account)
    }

    /** The endpoints that read or change the signed-in user's own portfolio. */
    private fun handleOwn(path: String, p: Map<String, String>, account: Account): Any? = when (path) {
        "transactions" -> mapOf("status" to 1, "transactions" to
                history(account, p.getValue("crypto_currency_id").toInt(), p.getValue("currency_id").toInt()))
        "transactions/add" -> {
            val record = Record((records.maxOfOrNull { it.id } ?: 0) + 1, account.id, p.getValue("crypto_currency_id").toInt(),
                    BigDecimal(p.getValue("change")), p.getValue("time").toLong() * 1000, p["note"])
            records.add(record)
            saved(account, record)
        }
        "transactions/update" -> records.firstOrNull { it.id == p.getValue("transaction_id").toInt() && it.userId == account.id }
                ?.let { record ->
                    record.change = BigDecimal(p.getValue("change"))
                    record.note = p["note"]
                    saved(account, record)
                } ?: mapOf("status" to 404)
        "transactions/delete" -> records.firstOrNull { it.id == p.getValue("transaction_id").toInt() && it.userId == account.id }
                ?.let { record ->
                    val answer = saved(account, record)
                    records.remove(record)
                    answer
                } ?: mapOf("status" to 404)
        "balances" -> {
            val fiat = p.getValue("currency_id").toInt()
            val now = System.currentTimeMillis()
            mapOf("status" to 1, "exchange_rate" to market.fiatRate(fiat, now), "balances" to
                    coinsOf(account).map { coin ->
                        val last = stateAt(account, coin, fiat, now)
                        AccountBalance(last.balance, Date(now), coin, market.cryptoRate(coin, now), market.fiatRate(fiat, now), last.totalInvestment)
                    })
        }
        "value" -> {
            val coin = p.getValue("crypto_currency_id").toInt()
            val fiat = p.getValue("currency_id").toInt()
            mapOf("status" to 1, "balances" to window(p).map { time ->
                TimeStamp(Date(time), stateAt(account, coin, fiat, time), market.fiatRate(fiat, time), market.cryptoRate(coin, time))
            })
        }
        "value/all" -> {
            val coins = p.getValue("crypto_currency_ids").split(",").filter { it.isNotEmpty() }.map { it.toInt() }
            val fiat = p.getValue("currency_id").toInt()
            mapOf("status" to 1, "balances" to window(p).map { time ->
                TimeStampMultiple(Date(time), market.fiatRate(fiat, time), coins.map { market.cryptoRate(it, time) },
                        coins.associateWith { stateAt(account, it, fiat, time) })
            })
        }
        else -> null
    }

    private fun window(p: Map<String, String>) = market.times(p.getValue("from_date").toLong() * 1000, p.getValue("to_date").toLong() * 1000)

    private fun rateAt(crypto: Int, fiat: Int, time: Long) =
            TimeStamp(Date(time), stateAt(null, crypto, fiat, time), market.fiatRate(fiat, time), market.cryptoRate(crypto, time))

    private fun coinsOf(account: Account) = records.filter { it.userId == account.id }.map { it.cryptoId }.distinct().sorted()

    private fun saved(account: Account, record: Record) =
            mapOf("status" to 1, "transaction" to history(account, record.cryptoId, 6).first { it.id == record.id })

    /**
     * The user's transactions of one coin, oldest first, each with the running balance, the USD
     * spent so far (each change at the coin's price at its time) and the rates at its time.
     */
    private fun history(account: Account?, coin: Int, fiat: Int): List<Transaction> {
        var balance = BigDecimal.ZERO
        var investment = 0.0
        return records.filter { it.userId == account?.id && it.cryptoId == coin }.sortedWith(compareBy({ it.time }, { it.id })).map {
            balance += it.change
            investment += it.change.toDouble() * market.cryptoPrice(coin, it.time)
            Transaction(it.id, coin, it.change, balance, Date(it.time), investment.toFloat(),
                    market.fiatRate(fiat, it.time), market.cryptoRate(coin, it.time), it.note)
        }
    }

    /** The last transaction at or before time, or an empty one before the first. */
    private fun stateAt(account: Account?, coin: Int, fiat: Int, time: Long) =
            history(account, coin, fiat).lastOrNull { it.time.time <= time }
                    ?: Transaction(0, coin, BigDecimal.ZERO, BigDecimal.ZERO, Date(time), 0f,
                            market.fiatRate(fiat, time), market.cryptoRate(coin, time), null)
}

fun main(args: Array<String>) {
    val server = ApiServer(args.firstOrNull()?.toInt() ?: 8080).start()
    println("Stand-in API server at ${server.url}")
}
