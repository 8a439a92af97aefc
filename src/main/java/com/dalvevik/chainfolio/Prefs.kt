/*
 * Exposes app settings as static properties backed by the default SharedPreferences. Each getter
 * reads its key with a fixed fallback, and each setter writes through apply(), which does not
 * block the caller.
 */
package com.dalvevik.chainfolio

import android.content.SharedPreferences
import android.preference.PreferenceManager

class Prefs {
    companion object {
        /**
         * Created on first access, so ChainfolioApp.app must already be set by then.
         */
        val prefs: SharedPreferences by lazy {
            PreferenceManager.getDefaultSharedPreferences(ChainfolioApp.app)
        }

        var lockscreenPin: String
            get() = prefs.getString("lockscreen_pin", "")
            set(value) = prefs.edit().putString("lockscreen_pin", value).apply()

        var lockscreenEnabled: Boolean
            get() = prefs.getBoolean("lockscreen_enabled", false)
            set(value) = prefs.edit().putBoolean("lockscreen_enabled", value).apply()

        /**
         * Reads 0 until a value has been stored.
         */
        var lastAuth: Long
            get() = prefs.getLong("last_auth", 0)
            set(value) = prefs.edit().putLong("last_auth", value).apply()

        var summaryNotifications: Boolean
            get() = prefs.getBoolean("summary_notif", false)
            set(value) = prefs.edit().putBoolean("summary_notif", value).apply()

        /**
         * Reads -1 when no balance has been stored yet.
         */
        var lastBalance: Float
            get() = prefs.getFloat("last_balance", -1f)
            set(value) = prefs.edit().putFloat("last_balance", value).apply()
    }
}
