/*
 * Shows the about screen with a back-navigating toolbar and a fixed version label, and opens a web
 * page in the browser when the logo is tapped.
 */
package com.dalvevik.chainfolio.ui

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.MenuItem
import com.dalvevik.chainfolio.R
import kotlinx.android.synthetic.main.activity_about.*
import org.jetbrains.anko.browse

class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_about)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.title_about)

        tvVersion.text = "v 1.0.24"
        ivLndLogo.setOnClickListener { browse("https://www.studio.example") }
    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, is treated as back navigation
     * and reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        onBackPressed()
        return true
    }
}
