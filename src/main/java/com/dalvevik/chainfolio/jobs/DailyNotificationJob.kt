/*
 * Once a day, while the device is online, this job posts a notification with the portfolio's total
 * value in the selected currency and its change since the last run. onRunDailyJob registers itself
 * as ApiManager's view, starts a balance load and blocks on a latch. ApiManager answers through
 * displayBalances, which sums the balances, shows the notification, stores the new total in Prefs
 * and releases the latch. The other ViewContract callbacks pass straight to the interface's own
 * versions.
 */
package com.dalvevik.chainfolio.jobs

import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.util.Log

import com.evernote.android.job.DailyJob
import com.evernote.android.job.Job
import com.evernote.android.job.JobRequest
import com.facebook.FacebookSdk
import com.dalvevik.chainfolio.ApiManager
import com.dalvevik.chainfolio.ChainfolioApp
import com.dalvevik.chainfolio.CurrencyCache
import com.dalvevik.chainfolio.DailyNotificationSender
import com.dalvevik.chainfolio.Prefs
import com.dalvevik.chainfolio.R
import com.dalvevik.chainfolio.Transaction
import com.dalvevik.chainfolio.model.AccountBalance
import com.dalvevik.chainfolio.model.CryptoExchangeRate
import com.dalvevik.chainfolio.model.ExchangeRate
import com.dalvevik.chainfolio.model.TimeStamp
import com.dalvevik.chainfolio.ui.SplashActivity

import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class DailyNotificationJob : DailyJob(), ApiManager.ViewContract {
    @Inject
    lateinit var apiManager: ApiManager

    companion object {
        fun schedule() {
            val tag = DailyNotificationJob::class.simpleName!!
            val requestBuilder = JobRequest.Builder(tag)
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
            // DailyJob.schedule takes its window as milliseconds after midnight, so the job runs
            // once a day between 11:00 and 12:00.
            DailyJob.schedule(requestBuilder, TimeUnit.HOURS.toMillis(11), TimeUnit.HOURS.toMillis(12))
        }
    }

    /**
     * Injection and the view assignment must come before the load, because apiManager is lateinit
     * and results reach this object only through view. The latch is created before the load and
     * awaited after it, so the job thread stays blocked, with no timeout, until displayBalances
     * counts down. The result is SUCCESS whether or not the load worked.
     */
    override fun onRunDailyJob(params: Job.Params): DailyJob.DailyJobResult {
        ChainfolioApp.app.appComponent.inject(this)
        apiManager.view = this
        countDownLatch = CountDownLatch(1)
        loadNotifDetails()
        countDownLatch.await()
        return DailyJob.DailyJobResult.SUCCESS
    }

    fun loadNotifDetails() {
        Log.d(DailyNotificationSender.javaClass.canonicalName, "Loading notification content")
        apiManager.loadBalances(CurrencyCache.selectedCurrency.id)
    }

    /**
     * On failure no notification is shown and Prefs is left as it was.
     */
    override fun displayBalances(success: Boolean, accountBalances: List<AccountBalance>?) {
        if (success) {
            val newBalance = accountBalances!!.sumByDouble { it.localCurrencyBalance.toDouble() }.toFloat()
            displayNotif(newBalance, Prefs.lastBalance)
            // This is written after displayNotif so that the notification compares the new total
            // against the previous run's total.
            Prefs.lastBalance = newBalance
        }
        // This sits outside the if, so the latch is released on failure too and onRunDailyJob can
        // return.
        countDownLatch.countDown()
    }

    lateinit var countDownLatch: CountDownLatch

    override fun displayAllExchangeRates(exchangeRate: ExchangeRate, cryptoExchangeRates: List<CryptoExchangeRate>) {
        super.displayAllExchangeRates(exchangeRate, cryptoExchangeRates)
    }

    override fun displayBalanceHistory(cryptoCurrencyId: Int, balanceHistory: List<AccountBalance>, duration: Long) {
        super.displayBalanceHistory(cryptoCurrencyId, balanceHistory, duration)
    }

    override fun transactionSaved(success: Boolean, transaction: Transaction?) {
        super.transactionSaved(success, transaction)
    }

    override fun displayCurrentExchangeRate(exchangeRate: TimeStamp, firstDate: Date) {
        super.displayCurrentExchangeRate(exchangeRate, firstDate)
    }

    override fun displayExchangeRates(rates: List<TimeStamp>, duration: Long) {
        super.displayExchangeRates(rates, duration)
    }

    override fun displayTransactions(transactions: List<Transaction>) {
        super.displayTransactions(transactions)
    }

    fun displayNotif(totalBalance: Float, lastBalance: Float) {
        val intent = Intent(context, SplashActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(context, 5, intent, 0)

        val titleText = String.format("JOB Your portfolio value is %.2f %s",
                totalBalance,
                CurrencyCache.selectedCurrency.code)
        var notificationText = "Tap for more information"
        // A lastBalance of zero or less keeps the generic text. Otherwise, a last total of 100 and
        // a new total of 120 give "Up 20.00 <symbol> from yesterday", and an unchanged total reads
        // "Down 0.00".
        if (lastBalance > 0) {
            val changeString = if (totalBalance > lastBalance) "Up" else "Down"
            notificationText = String.format("%s %.2f %s from yesterday",
                    changeString, Math.abs(lastBalance - totalBalance),
                    CurrencyCache.selectedCurrency.symbol)
        }

        val notification = NotificationCompat.Builder(context)
                .setContentTitle(titleText)
                .setContentText(notificationText)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(context.resources.getColor(R.color.colorAccent))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()
        val notificationManager = NotificationManagerCompat.from(FacebookSdk.getApplicationContext())
        // Reusing id 15 replaces the previous day's notification, if it is still shown, instead of
        // adding another one.
        notificationManager.notify(15, notification)
    }
}
