/*
 * Extension helpers with no shared state: each wraps one Android, Glide or Gson call or one string
 * or number conversion so that callers, such as the chart code that uses dp, stay short.
 */
package com.dalvevik.chainfolio.tools

import android.content.res.Resources
import android.support.annotation.LayoutRes
import android.support.v7.app.AppCompatActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.google.gson.reflect.TypeToken
import com.dalvevik.chainfolio.ChainfolioApp
import java.lang.reflect.Type
import java.text.Normalizer

/**
 * The cast throws ClassCastException if the manifest's application class is not ChainfolioApp.
 */
fun AppCompatActivity.getApp(): ChainfolioApp = application as ChainfolioApp

/**
 * The anonymous TypeToken subclass keeps the reified type arguments at runtime, so a type such as
 * List<String> survives erasure.
 */
private inline fun <reified T> genericType(): Type = object: TypeToken<T>() {}.type

fun ImageView.loadUrl(url: String?) {
    if(url == null) {
        // A pending load is cancelled and resource id 0 clears the drawable, so a null url leaves
        // the view empty.
        Glide.with(context).clear(this)
        setImageResource(0)
    } else {
        Glide.with(context).load(url).into(this)
    }
}

/**
 * With the default false, the parent's layout params are applied but the view is not added, which
 * adapters need.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

/**
 * Both sides are lowercased with the default locale, so the match ignores case.
 */
fun String.containsText(string: String) = this.toLowerCase().contains(string.toLowerCase())

fun String.removeDiacritics(): String {
    // NFD splits an accented letter into a base letter plus combining marks, which the regex then
    // deletes, so "é" becomes "e".
    val nfdNormalizedString = Normalizer.normalize(this, Normalizer.Form.NFD)
    val pattern = "\\p{InCombiningDiacriticalMarks}+".toRegex()
    return pattern.replace(nfdNormalizedString, "")
}

/**
 * This divides by the system density and truncates, so 300 at density 2.0 gives 150.
 */
val Int.dp: Int
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * This multiplies by density and truncates, so 10 at density 1.5 gives 15.
 */
val Int.px: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
