/*
 * Turns a list of account balances into a styled line chart and summary text views.
 * bindBalanceHistoryToUI sorts the history and builds chart entries with the timestamp in
 * milliseconds as x and netProfit as y. It fills the change, total and profit views, then passes
 * the entries to initGraphWithEntries. That function configures the axes, the formatters and a
 * selection listener that writes into the optional tvSelectedBalance. Formatters read
 * CurrencyCache.selectedCurrency each time they run, so labels use the symbol current at draw
 * time.
 */
package com.dalvevik.chainfolio.tools

import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.model.AccountBalance
import java.text.SimpleDateFormat
import kotlin.math.absoluteValue
import kotlin.math.max

fun initGraphWithEntries(lcChart: LineChart, entries: List<Entry>,  duration: Long, yAxisPrecision: Int, animate: Boolean = false, drawLines: Boolean = true, valueSelected: ((String) -> Unit)? = null) {
    // With no entries the chart is neither configured nor invalidated, so it keeps whatever it
    // showed before.
    if (entries.isNotEmpty()) {
        val lineDataSet = LineDataSet(entries, "Price")
        lineDataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        lineDataSet.setDrawCircles(false)
        lineDataSet.lineWidth = 0.6f * lcChart.context.resources.getDimension(R.dimen.dp)
        lineDataSet.color = 0xFFC0ED74.toInt()

        lineDataSet.setDrawHorizontalHighlightIndicator(false)
        // The dp getter divides by density, so at density 2.0 this width is 2.
        lineDataSet.highlightLineWidth = 4.dp.toFloat()
        lineDataSet.highLightColor = lcChart.context.resources.getColor(R.color.accent)

        lcChart.setPinchZoom(false)
        lcChart.isDoubleTapToZoomEnabled = false

        val lineData = LineData(lineDataSet)
        lcChart.data = lineData
        lcChart.lineData.setDrawValues(false)
        lcChart.axisRight.setDrawLabels(false)
        lcChart.axisRight.setDrawAxisLine(false)
        lcChart.axisLeft.textColor = 0xFF52576B.toInt()
        lcChart.axisLeft.setDrawAxisLine(false)
        lcChart.axisLeft.axisLineColor = 0xFF52576B.toInt()
        lcChart.xAxis.setDrawAxisLine(false)
        lcChart.xAxis.textColor = 0xFF52576B.toInt()
        lcChart.xAxis.setDrawGridLines(false)
        lcChart.xAxis.position = XAxis.XAxisPosition.BOTTOM
        // This relies on entries being sorted by ascending x; bindBalanceHistoryToUI sorts them
        // before calling.
        lcChart.xAxis.axisMinimum = entries[0].x
        lcChart.xAxis.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // 48 * 3600 is 172800. A duration up to that labels ticks as hour:minute, and
                // anything longer as day.month. The formatted value is the entry's millisecond
                // timestamp.
                return if(duration <= 48 * 3600) {
                    SimpleDateFormat("HH:mm").format(value)
                } else {
                    SimpleDateFormat("dd.MM").format(value)
                }
            }
        }
        lcChart.axisLeft.valueFormatter = object : IAxisValueFormatter {
            override fun getFormattedValue(value: Float, axis: AxisBase?): String {
                // The precision is built into the pattern, so yAxisPrecision 2 yields "%.2f".
                return String.format("%s %.${yAxisPrecision}f", CurrencyCache.selectedCurrency.symbol, value)
            }
        }

        lcChart.legend.isEnabled = false
        lcChart.description.isEnabled = false

        if(!drawLines) {
            lcChart.xAxis.isEnabled = false
            lcChart.axisLeft.setDrawGridLines(false)
            lcChart.axisRight.setDrawGridLines(false)
            lcChart.axisLeft.setDrawLabels(false)
        }

        if(animate){
            lcChart.animateX(200)
        }

        lcChart.setOnChartValueSelectedListener(object : OnChartValueSelectedListener {
            override fun onValueSelected(e: Entry, h: Highlight) {
                var decimals = 2
                // Small prices keep more digits: y 1.23456 shows as symbol plus "1.2346", and y 25
                // shows as "25.00".
                if (h.y < 2) {
                    decimals = 4
                }
                valueSelected?.invoke(String.format("%s %.${decimals}f", CurrencyCache.selectedCurrency.symbol, h.y))
            }

            override fun onNothingSelected() {

            }
        })
        lcChart.invalidate()
    }
}

fun bindBalanceHistoryToUI(balanceHistory: List<AccountBalance>, duration: Long, lcChart: LineChart, tvBalanceChange: TextView, tvTotalBalance: TextView, tvSelectedBalance: TextView? = null, tvTotalProfit: TextView? = null, animateGraph: Boolean = false, drawGraphLines: Boolean = true) {
    // Sorting makes the first and last elements the oldest and newest balances and gives the chart
    // ascending x.
    val sortedHistory = balanceHistory.sortedBy { it.time }
    val entries = mutableListOf<Entry>()
    // Two decimals are used if any netProfit is below 100, otherwise zero: for profits 150 and 80,
    // precision becomes 2.
    var precision = 0

    for (balance in sortedHistory) {
        val value = balance.netProfit
        val entry = Entry(balance.time.time.toFloat(), value)
        entries.add(entry)
        if(value < 100) {
            precision = 2
        }
    }

    // balanceHistory must not be empty; indexing an empty list throws.
    val currentBalance = sortedHistory[sortedHistory.size - 1]
    val initialBalance = sortedHistory[0]
    var balanceChange = currentBalance.netProfit - initialBalance.netProfit
    if (balanceChange >= 0) {
        tvBalanceChange.setTextColor(tvBalanceChange.resources.getColor(R.color.green_pastel))
    } else {
        tvBalanceChange.setTextColor(tvBalanceChange.resources.getColor(R.color.red_pastel))
    }
    val prefix = if (balanceChange >= 0) "▲" else "▼"
    balanceChange = balanceChange.absoluteValue

    tvBalanceChange.visibility = View.VISIBLE
    // Below 0.01 the percentage is skipped, since it divides by localCurrencyBalance.
    if(currentBalance.localCurrencyBalance < 0.01f) {
        tvBalanceChange.text = "%s%.2f%s".format(prefix, balanceChange, CurrencyCache.selectedCurrency.symbol)
    } else {
        // This equals 100 * balanceChange / balance: for balance 200 and change 10, it is 100 -
        // 100*190/200 = 5.
        val percentageDifference = (100 - 100 * (currentBalance.localCurrencyBalance - balanceChange) / currentBalance.localCurrencyBalance).absoluteValue

        tvBalanceChange.text =  "%s%.2f%s (%.2f%%)".format(prefix, balanceChange, CurrencyCache.selectedCurrency.symbol, percentageDifference)
    }

    tvTotalBalance.currencyValueText("%.2f %s".format(currentBalance.localCurrencyBalance, CurrencyCache.selectedCurrency.symbol))
    tvTotalProfit?.text = "Total profit: %.2f %s".format(currentBalance.netProfit, CurrencyCache.selectedCurrency.symbol)

    initGraphWithEntries(lcChart, entries, duration, precision, animateGraph, drawGraphLines) {text ->
        tvSelectedBalance?.visibility = View.VISIBLE
        tvSelectedBalance?.text = text
    }
}

fun TextView.currencyValueText(valueText: String) {
    val spannable = SpannableString(valueText)

    // valueText must contain "." or ",", because the locale may format either. For "1234.56 €" the
    // index is 4, so "1234" is enlarged and bold. With both present, the later one wins.
    val decimalSeparatorIndex = max(valueText.indexOf("."), valueText.indexOf(","))
    spannable.setSpan(RelativeSizeSpan(1.5f), 0, decimalSeparatorIndex, 0)
    spannable.setSpan(StyleSpan(Typeface.BOLD), 0, decimalSeparatorIndex, 0)

    this.text = spannable
}
