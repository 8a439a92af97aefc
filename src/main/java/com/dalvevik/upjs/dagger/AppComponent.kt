/*
 * Declares the app's Dagger component, which builds its objects from ApiModule and fills the
 * @Inject fields of the screens, jobs and sender listed here. Any class that wants injected fields
 * needs its own inject method here, and its code must call that method, usually before using those
 * fields.
 */
package com.dalvevik.upjs.dagger

import com.dalvevik.chainfolio.DailyNotificationSender
import com.dalvevik.chainfolio.TransactionsActivity
import com.dalvevik.chainfolio.account.ProfileActivity
import com.dalvevik.chainfolio.account.SignInActivity
import com.dalvevik.chainfolio.dashboard.DashboardActivity
import com.dalvevik.chainfolio.exchangerates.ExchangeRateHistoryActivity
import com.dalvevik.chainfolio.exchangerates.ExchangeRatesActivity
import com.dalvevik.chainfolio.jobs.DailyNotificationJob
import com.dalvevik.chainfolio.settings.SettingsActivity
import com.dalvevik.chainfolio.transactions.AddTransactionActivity
import com.dalvevik.chainfolio.transactions.EditTransactionActivity
import com.dalvevik.chainfolio.ui.SplashActivity

import dagger.Component

import javax.inject.Singleton

@Singleton
@Component(modules = [ApiModule::class])
interface AppComponent {
    /**
     * Dagger picks the fields to fill by the parameter's declared type, so fields declared only in
     * a subclass are not injected through this method.
     */
    fun inject(dailyNotificationSender: DailyNotificationSender)
    fun inject(transactionsActivity: TransactionsActivity)
    fun inject(profileActivity: ProfileActivity)
    fun inject(signInActivity: SignInActivity)
    fun inject(activity: DashboardActivity)
    fun inject(activity: ExchangeRateHistoryActivity)
    fun inject(activity: ExchangeRatesActivity)
    fun inject(dailyNotificationJob: DailyNotificationJob)
    fun inject(settingsActivity: SettingsActivity)
    fun inject(addTransactionActivity: AddTransactionActivity)
    fun inject(editTransactionActivity: EditTransactionActivity)
    fun inject(splashActivity: SplashActivity)
}
