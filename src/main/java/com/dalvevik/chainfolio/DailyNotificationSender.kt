/*
 * Posts a daily portfolio-value notification. setUp registers a repeating alarm that sends a
 * broadcast to this receiver each day around 8 o'clock. When summary notifications are enabled,
 * onReceive injects the ApiManager, registers itself as its view and requests balances in the
 * selected currency. The ApiManager calls back displayBalances, which sums the balances, shows the
 * notification compared with the stored previous total, then stores the new total.
 */
package com.dalvevik.chainfolio

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.support.v4.app.NotificationCompat
import android.support.v4.app.NotificationManagerCompat
import android.util.Log
import com.facebook.FacebookSdk
import com.dalvevik.chainfolio.model.AccountBalance
import com.dalvevik.chainfolio.ui.SplashActivity
import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.Random
import javax.inject.Inject

class DailyNotificationSender : BroadcastReceiver(), ApiManager.ViewContract {
    @Inject
    lateinit var apiManager: ApiManager

    /**
     * Kept from onReceive so the later callback can build intents and read resources.
     */
    lateinit var context: Context

    override fun onReceive(context: Context, intent: Intent) {

        this.context = context

        if (Prefs.summaryNotifications) {
            ChainfolioApp.app.appComponent.inject(this)
            // Must be set before loadNotifDetails, since the balance result is delivered back
            // through this view.
            apiManager.view = this
            loadNotifDetails()
        }
    }


    fun loadNotifDetails() {
        Log.d(Companion.javaClass.canonicalName, "Loading notification content")
        apiManager.loadBalances(CurrencyCache.selectedCurrency.id)
    }

    override fun displayBalances(success: Boolean, accountBalances: List<AccountBalance>?) {

        if (success) {
            val totalBalance = accountBalances!!
                    .sumByDouble { it.localCurrencyBalance.toDouble() }
                    .toFloat()

            // The stored total is read before it is overwritten, so the notification compares
            // against the previous run's value; for example, last 100.00 and now 120.50 gives Up
            // 20.50.
            displayNotif(totalBalance, Prefs.lastBalance)
            Prefs.lastBalance = totalBalance
        }
    }

    fun displayNotif(totalBalance: Float, lastBalance: Float) {


        // Open the app when the notification is tapped.
        val intent = Intent(context, SplashActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(context, 5, intent, 0)

        val title = String.format("Your portfolio value is %.2f %s", totalBalance, CurrencyCache.selectedCurrency.code)
        var message = "Tap for more information"

        // With no positive stored total there is nothing to compare, so the default message stays.
        // Equal totals fall into the Down branch with a difference of 0.00.
        if (lastBalance > 0) {
            message = String.format("%s %.2f %s from yesterday",
                    if (totalBalance > lastBalance) "Up" else "Down",
                    Math.abs(lastBalance - totalBalance),
                    CurrencyCache.selectedCurrency.symbol)
        }

        val notification = NotificationCompat.Builder(context)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(context.resources.getColor(R.color.colorAccent))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()

        val notificationManager = NotificationManagerCompat.from(FacebookSdk.getApplicationContext())

        notificationManager.notify(5, notification)
    }


    companion object {
        fun setUp(context: Context) {
            val myIntent = Intent(context, DailyNotificationSender::class.java)
            val pendingIntent = PendingIntent.getBroadcast(context, 45987, myIntent, 0)

            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            val firingCal = Calendar.getInstance()
            val currentCal = Calendar.getInstance()

            // Only the hour is fixed: the minute is 0 to 58, the second 0 to 59, and the date
            // stays today.
            firingCal.set(Calendar.HOUR_OF_DAY, 8)
            firingCal.set(Calendar.MINUTE, Random().nextInt(59))    // randomize the alarm time
            firingCal.set(Calendar.SECOND, Random().nextInt(60))

            var intendedTime = firingCal.timeInMillis
            val currentTime = currentCal.timeInMillis

            // Example: at 9:10 a firing time of 8:30 today has already passed, so the first alarm
            // moves to 8:30 tomorrow. Either way it then repeats daily with RTC, which does not
            // wake the device.
            if (intendedTime >= currentTime) {
                // set from today
                alarmManager.setRepeating(AlarmManager.RTC, intendedTime,
                        AlarmManager.INTERVAL_DAY, pendingIntent)
            } else {
                // set from next day
                firingCal.add(Calendar.DAY_OF_MONTH, 1)
                intendedTime = firingCal.timeInMillis

                alarmManager.setRepeating(AlarmManager.RTC, intendedTime,
                        AlarmManager.INTERVAL_DAY, pendingIntent)
            }

            Log.d(this.javaClass.canonicalName, "Next alarm will be fired on " + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(firingCal.timeInMillis)))
        }
    }

}
