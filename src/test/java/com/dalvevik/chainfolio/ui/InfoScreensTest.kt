/*
 * Checks the wallet list and the about screen under Robolectric, each by its shown text and by the
 * view intent that a tap starts. Only the wallet test passes the splash screen first.
 */
package com.dalvevik.chainfolio.ui

import android.content.Intent
import android.net.Uri
import com.dalvevik.chainfolio.startThroughSplash
import com.dalvevik.chainfolio.waitFor
import com.dalvevik.chainfolio.wallets.WalletsActivity
import kotlinx.android.synthetic.main.activity_about.*
import kotlinx.android.synthetic.main.activity_exchange_rates.*
import kotlinx.android.synthetic.main.item_wallet.view.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InfoScreensTest {

    @Test
    fun trustedWalletsListsFourAndTapOpensTheAddress() {
        startThroughSplash()
        val wallets = Robolectric.buildActivity(WalletsActivity::class.java).setup().get()
        // The wallet screen is read through the exchange-rates list id. Its four items are counted
        // at once, before any row is bound.
        assertEquals(4, wallets.rvExchangeRates.adapter!!.itemCount)
        waitFor { wallets.rvExchangeRates.findViewHolderForAdapterPosition(1) != null }
        val trust = wallets.rvExchangeRates.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Trust", trust.tvName.text)
        // Tapping the second wallet must start an ACTION_VIEW intent whose data is that wallet's
        // store page.
        trust.performClick()
        val opened = shadowOf(wallets).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.wallet.crypto.trustapp"), opened.data)
    }

    @Test
    fun aboutShowsVersionAndLogoOpensTheSite() {
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("v 1.0.24", about.tvVersion.text)
        // Only the data of the started intent is compared for the logo tap, not its action.
        about.ivLndLogo.performClick()
        assertEquals(Uri.parse("https://www.studio.example"), shadowOf(about).nextStartedActivity.data)
    }
}
