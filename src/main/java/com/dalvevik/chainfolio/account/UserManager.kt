/*
 * Keeps the current user as a Gson JSON string under one key in private shared preferences. Each
 * read of user parses a new object, so edits to it persist only when assigned back through the
 * setter.
 */
package com.dalvevik.chainfolio.account

import android.content.Context
import android.content.SharedPreferences

import com.facebook.login.LoginManager
import com.google.gson.Gson
import com.dalvevik.chainfolio.ChainfolioApp
import com.dalvevik.chainfolio.model.User

import javax.inject.Singleton

@Singleton
class UserManager {
    val prefs: SharedPreferences by lazy { ChainfolioApp.app.getSharedPreferences("user_manager", Context.MODE_PRIVATE) }

    var user: User
        get() {
            val userString = prefs.getString("user", null)
            return Gson().fromJson(userString, User::class.java)
        }
        set(value) {
            prefs.edit().putString("user", Gson().toJson(value)).apply()
        }
    val userExists
        get() = prefs.contains("user")
    val isLoggedIn
        get() = userExists && user.email != null

    fun logout() {
        // clear removes every key in this preferences file, and commit writes before returning.
        prefs.edit().clear().commit()
        LoginManager.getInstance().logOut()
    }
}
