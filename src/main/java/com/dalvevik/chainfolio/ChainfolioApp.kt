/*
 * Sets up the application process: it starts crash reporting and fingerprint support, exposes the
 * instance through a static reference, and registers and schedules a daily background job. The
 * dependency graph is built lazily when appComponent is first read.
 */
package com.dalvevik.chainfolio

import android.support.multidex.MultiDexApplication
import com.crashlytics.android.Crashlytics
import com.evernote.android.job.JobManager
import com.github.ajalt.reprint.core.Reprint
import com.dalvevik.chainfolio.jobs.DailyNotificationJob
import com.dalvevik.upjs.dagger.ApiModule
import com.dalvevik.upjs.dagger.AppComponent
import com.dalvevik.upjs.dagger.DaggerAppComponent
import io.fabric.sdk.android.Fabric

class ChainfolioApp : MultiDexApplication() {
    companion object {
        lateinit var app: ChainfolioApp
    }

    val appComponent: AppComponent by lazy {
        DaggerAppComponent.builder()
                .apiModule(ApiModule())
                .build()
    }

    override fun onCreate() {
        super.onCreate()

        Fabric.with(this, Crashlytics())
        Reprint.initialize(this)

        app = this

        val jobManager = JobManager.create(this)
        // The creator ignores the job tag and returns a new DailyNotificationJob for any tag, and
        // it is added before schedule is called.
        jobManager.addJobCreator { DailyNotificationJob() }

        DailyNotificationJob.schedule()
    }
}
