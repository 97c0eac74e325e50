/*
 * Checks the upgrade screen's offers for free, Pro and billing-less users. It also covers the
 * rewarded ad offered after a cancelled purchase and the Pro to Pro Plus upgrade. BillingStore and
 * RewardedVideo are shared across tests, so tearDown returns both to their defaults.
 */
package com.velsanix.clicker.ui.upgrade

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import com.velsanix.presentationremotecontrol.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testsupport.buyPro
import testsupport.idleFrame
import unnamed.BillingStore
import unnamed.RewardedVideo

@RunWith(RobolectricTestRunner::class)
class UpgradeTest {
    @After
    fun tearDown() {
        BillingStore.getInstance().reset()
        RewardedVideo.setFill(false)
    }

    private fun open() = Robolectric.buildActivity(UpgradeActivity::class.java).setup().get()

    private fun UpgradeActivity.button(id: Int) = findViewById<Button>(id)!!

    @Test
    fun freeUserSeesBothOffersAndACancelledPurchaseOffersNoAd() {
        val activity = open()
        assertEquals(activity.getString(R.string.become_pro), activity.button(R.id.purchaseProButton).text.toString())
        assertEquals(View.VISIBLE, activity.button(R.id.purchaseProButton).visibility)
        assertEquals(activity.getString(R.string.become_pro_plus), activity.button(R.id.purchaseProPlusButton).text.toString())
        // Purchases are not set to succeed and there is no ad fill, so the click should neither
        // show the ad offer nor close the screen.
        activity.button(R.id.purchaseProButton).performClick()
        assertNull(ShadowDialog.getLatestDialog())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun watchingTheOfferedAdGivesProForADay() {
        RewardedVideo.setFill(true)
        val activity = open()
        activity.button(R.id.purchaseProButton).performClick()
        // The cast fails the test if the latest dialog is not an AlertDialog.
        val offer = ShadowDialog.getLatestDialog() as AlertDialog
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs one frame of the main looper, so work the ad posted there runs before the checks.
        idleFrame()
        assertTrue(activity.isPro)
        assertFalse(activity.isPurchased)
        assertEquals(activity.getString(R.string.message_pro_rewarded), ShadowToast.getTextOfLatestToast())
        // Moving the reward end 1 ms into the past turns Pro off without a restart, which shows
        // that isPro reads the stored time on each call.
        activity.appPreferences.prefs.edit().putLong("proRewardTil", System.currentTimeMillis() - 1).commit()
        assertFalse(activity.isPro)
    }

    @Test
    fun proOwnerBuysTheUpgradeSku() {
        buyPro()
        BillingStore.getInstance().setPurchasesSucceed(true)
        val activity = open()
        assertEquals(activity.getString(R.string.label_plan_purchased, "Pro"), activity.button(R.id.purchaseProButton).text.toString())
        activity.button(R.id.purchaseProPlusButton).performClick()
        // A Pro owner buys the upgrade SKU, not clicker.pro_plus, and still counts as Pro Plus.
        assertTrue(BillingStore.getInstance().isOwned("clicker.pro_to_pro_plus"))
        assertTrue(activity.isProPlus)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutBillingProPlusShowsTheError() {
        BillingStore.getInstance().setAvailable(false)
        val activity = open()
        assertEquals(activity.getString(R.string.error_billing_unavailable), activity.button(R.id.purchaseProPlusButton).text.toString())
        // Without billing, the Pro button is hidden and the Pro Plus button carries the error
        // text.
        assertEquals(View.GONE, activity.button(R.id.purchaseProButton).visibility)
    }
}
