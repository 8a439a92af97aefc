/*
 * Unit test of BalanceCounter. A counter built for two coins reports itself calculated only once
 * both coins' histories have arrived, even if one coin is added twice. Its total history adds up
 * points with equal timestamps and keeps other timestamps apart.
 */
package com.dalvevik.chainfolio.dashboard

import com.dalvevik.chainfolio.model.AccountBalance
import com.dalvevik.chainfolio.model.CryptoExchangeRate
import com.dalvevik.chainfolio.model.ExchangeRate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigDecimal
import java.util.Date

class BalanceCounterTest {

    /**
     * Each balance uses a fixed exchange rate of 0.5, so its local value is half its USD value.
     */
    private fun balance(coin: Int, amount: String, priceUsd: Float, time: Long, investment: Float) =
            AccountBalance(BigDecimal(amount), Date(time), coin, CryptoExchangeRate(coin, priceUsd, 0f, 0f), ExchangeRate(0.5f), investment)

    @Test
    fun mergesEqualTimestampsInUsdAndKeepsOthersApart() {
        val counter = BalanceCounter(2)
        counter.addCryptoBalance(1, listOf(balance(1, "2", 100f, 1000, 150f), balance(1, "2", 110f, 2000, 150f)))
        assertFalse(counter.isCalculated())
        // Adding the same coin again still leaves the counter uncalculated, because a second coin
        // is needed.
        counter.addCryptoBalance(1, listOf(balance(1, "2", 100f, 1000, 150f), balance(1, "2", 110f, 2000, 150f)))
        assertFalse(counter.isCalculated())
        counter.addCryptoBalance(2, listOf(balance(2, "1", 50f, 1000, 40f)))
        assertTrue(counter.isCalculated())

        val total = counter.getTotalBalanceHistory().sortedBy { it.time }
        assertEquals(2, total.size)
        // At time 1000 the total is 2 × 100 + 1 × 50 = 250, with investment 150 + 40 = 190 and
        // local value 250 × 0.5 = 125. At time 2000 only coin 1 has a point, 2 × 110 = 220. The
        // repeated coin 1 list is counted once, not doubled to 450.
        assertEquals(250.0, total[0].balance.toDouble(), 0.001)
        assertEquals(190f, total[0].totalInvestment)
        assertEquals(125f, total[0].localCurrencyBalance)
        assertEquals(220.0, total[1].balance.toDouble(), 0.001)
    }
}
