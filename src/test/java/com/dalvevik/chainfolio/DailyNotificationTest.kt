/*
 * Robolectric tests for the daily portfolio notification, reached three ways: the repeating alarm
 * the dashboard schedules, a direct broadcast to DailyNotificationSender, and a run of
 * DailyNotificationJob through the job library's platform service. Each test registers and buys
 * through the app's own screens with the shared helpers, then reads posted notifications from the
 * shadow NotificationManager. Prefs are cleared before each test, so summary notifications start
 * at their default.
 */
package com.dalvevik.chainfolio

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.dalvevik.chainfolio.jobs.DailyNotificationJob
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobProxy
import com.evernote.android.job.util.JobCat
import com.evernote.android.job.v21.PlatformJobService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DailyNotificationTest {

    private val context: Context get() = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each read returns the notifications posted up to
     * that moment.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    private fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()
    private fun Notification.text() = extras.getCharSequence(Notification.EXTRA_TEXT).toString()

    /** What the app shows for holdings of BTC bought at the latest price, in US dollars. */
    private fun usd(bitcoins: Float) = bitcoins * server.market.cryptoPrice(1, System.currentTimeMillis()).toFloat()

    /**
     * The expected title. For example, 0.5 BTC at a price of 40000 gives "Your portfolio value is
     * 20000.00 USD". The prefix lets the job test expect "JOB " in front.
     */
    private fun valueTitle(bitcoins: Float, prefix: String = "") = "%sYour portfolio value is %.2f USD".format(prefix, usd(bitcoins))

    @Before
    fun defaultSettings() {
        // Uses commit rather than apply, so the clear is written before the test body reads Prefs.
        Prefs.prefs.edit().clear().commit()
    }

    @Test
    fun dashboardSetsDailyAlarmThatPostsValueThenChangeFromYesterday() {
        val dashboard = registerThroughApp()
        buyThroughApp(dashboard, "BTC", "0.5")
        // The first purchase is what leaves an alarm scheduled. Its interval must be one day.
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        // Turned on only after scheduling, just before the alarm fires. The summaries-off test
        // shows that nothing is posted without it.
        Prefs.summaryNotifications = true

        // Sending the PendingIntent fires the alarm's operation at once instead of waiting a day.
        alarm.operation!!.send()
        waitFor { notifications.size == 1 }
        assertEquals(valueTitle(0.5f), notifications[0].title())
        assertEquals("Tap for more information", notifications[0].text())

        buyThroughApp(dashboard, "BTC", "0.25")
        alarm.operation!!.send()
        // The list still holds the earlier notification until it is replaced, so the wait is for
        // its title to change, not for the count.
        waitFor { notifications[0].title() != valueTitle(0.5f) }
        assertEquals(valueTitle(0.75f), notifications[0].title())
        // The change is the value of the 0.25 BTC bought between the two firings. At 40000 it
        // reads "Up 10000.00 $ from yesterday".
        assertEquals("Up %.2f $ from yesterday".format(usd(0.75f) - usd(0.5f)), notifications[0].text())
    }

    @Test
    fun alarmWithSummariesOffPostsNothing() {
        buyThroughApp(registerThroughApp(), "ETH", "1")
        // Summaries stay at the default that the cleared Prefs give, and the broadcast goes
        // straight to the receiver.
        context.sendBroadcast(Intent(context, DailyNotificationSender::class.java))
        // There is no event to wait for, so the looper runs for a fixed second to let a late
        // notification appear before the check.
        val end = System.currentTimeMillis() + 1000
        waitFor { System.currentTimeMillis() > end }
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun dailyJobRunPostsItsNotification() {
        buyThroughApp(registerThroughApp(), "BTC", "0.5")
        // single() also asserts that exactly one request with the job's tag was scheduled.
        val request = JobManager.instance().getAllJobRequestsForTag(DailyNotificationJob::class.simpleName!!).single()
        val service = Robolectric.buildService(PlatformJobService::class.java).create().get()
        val common = JobProxy.Common(service, JobCat("test"), request.jobId)
        // Runs the job off the main thread, because waitFor keeps driving the main looper until
        // the thread ends.
        val run = Thread { common.executeJobRequest(common.getPendingRequest(true, false)!!, null) }.apply { start() }
        waitFor { !run.isAlive }
        // The job path's title carries the JOB prefix, which sets it apart from the alarm path.
        assertEquals(valueTitle(0.5f, "JOB "), notifications.single().title())
    }
}
