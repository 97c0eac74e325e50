/*
 * Checks when the rating dialog appears on leaving the control screen and what its three buttons
 * change. Each test calls leaveAfterUse once to get the dialog and clicks a button. Where it
 * matters, the test calls leaveAfterUse again to see what the next exit does. With 40 slides, 31
 * volume-down steps from slide 1 end on slide 32, so the host never clamps a press.
 */
package com.velsanix.clicker.ui.clicker

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.velsanix.presentationremotecontrol.R
import testsupport.awaitControl
import testsupport.info
import testsupport.openControl
import testsupport.startHost
import unnamed.AppRateDialog

@RunWith(RobolectricTestRunner::class)
class RateDialogTest {
    private val desktop = startHost(slides = 40)

    @After
    fun tearDown() = desktop.close()

    /** Opens the screen, moves past the free limit (30) and presses back. */
    private fun leaveAfterUse(): HostControlActivity {
        val activity = openControl(desktop.info()).get()
        desktop.awaitControl()
        repeat(31) { activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)) }
        activity.onBackPressed()
        return activity
    }

    /**
     * Null when the latest dialog is not an AppRateDialog or is no longer showing, so a caller's
     * !! fails the test at that point rather than at a later cast.
     */
    private fun shownDialog() = (ShadowDialog.getLatestDialog() as? AppRateDialog)?.takeIf { it.isShowing }

    @Test
    fun backAfterEnoughUseShowsTheDialogAndStays() {
        val activity = leaveAfterUse()
        assertTrue(shownDialog() != null)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun neverKeepsItAwayOnLaterVisits() {
        leaveAfterUse()
        val first = shownDialog()!!
        first.findViewById<View>(R.id.dialog_rate_button_negative)!!.performClick()
        assertFalse(first.isShowing)
        val second = leaveAfterUse()
        // The same object as before means the second back press created no new dialog, and the
        // finishing check shows that back then went through.
        assertTrue(ShadowDialog.getLatestDialog() === first)
        assertTrue(second.isFinishing)
    }

    @Test
    fun laterKeepsItAwayForNow() {
        leaveAfterUse()
        val first = shownDialog()!!
        first.findViewById<View>(R.id.dialog_rate_button_dismiss)!!.performClick()
        leaveAfterUse()
        assertTrue(ShadowDialog.getLatestDialog() === first)
    }

    @Test
    fun rateOpensTheStorePage() {
        val store = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.velsanix.presentationremotecontrol"))
        val info = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "store"; name = "Store" } }
        val activity = leaveAfterUse()
        // This is registered after the dialog is up and before the click, so the store intent has
        // an activity to resolve to when the button fires it.
        shadowOf(activity.packageManager).addResolveInfoForIntent(store, info)
        shownDialog()!!.findViewById<View>(R.id.dialog_rate_button_positive)!!.performClick()
        assertEquals(store.data, shadowOf(activity).nextStartedActivity.data)
    }
}
