/*
 * Checks the trackpad and slide notes of the control screen against a local host, with and without
 * Pro. Touches go through the touch helper as raw MotionEvents. Results are read from the host's
 * command log and counters, with waits because commands travel over the control socket.
 */
package com.velsanix.clicker.ui.clicker

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.velsanix.clicker.ui.upgrade.UpgradeActivity
import com.velsanix.presentationremotecontrol.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.awaitControl
import testsupport.buyPro
import testsupport.info
import testsupport.openControl
import testsupport.startHost
import testsupport.touch
import testsupport.waitUntil
import unnamed.AppPreferences
import unnamed.BillingStore

@RunWith(RobolectricTestRunner::class)
class TrackpadAndNotesTest {
    private val desktop = startHost()

    @After
    fun tearDown() {
        desktop.close()
        BillingStore.getInstance().reset()
    }

    @Test
    fun dragMovesTheHostPointer() {
        buyPro()
        val activity = openControl(desktop.info()).get()
        desktop.awaitControl()
        activity.findViewById<View>(R.id.mouseButton)!!.performClick()
        val pad = activity.findViewById<View>(R.id.trackpadView)!!
        touch(pad, MotionEvent.ACTION_DOWN, 10f to 10f)
        touch(pad, MotionEvent.ACTION_MOVE, 60f to 40f)
        touch(pad, MotionEvent.ACTION_UP, 60f to 40f)
        // The drag from (10, 10) to (60, 40) reaches the host as a relative move of 50, 30, which
        // the host adds to a pointer starting at 0, 0.
        waitUntil { "mouseMove 50 30" in desktop.getCommands() }
        assertArrayEquals(intArrayOf(50, 30), desktop.getPointer())
    }

    @Test
    fun twoFingerTapRightClicksWhenOn() {
        buyPro()
        // Written with commit, which is synchronous, so the setting is stored before the control
        // screen opens.
        AppPreferences(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("mouseTwoFingerRightClickEnabled", true).commit()
        val activity = openControl(desktop.info()).get()
        desktop.awaitControl()
        val pad = activity.findViewById<View>(R.id.trackpadView)!!
        touch(pad, MotionEvent.ACTION_DOWN, 10f to 10f)
        // Pointer index 1 sits in the bits above ACTION_POINTER_INDEX_SHIFT, so this is a second
        // finger landing at (30, 10).
        touch(pad, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10f to 10f, 30f to 10f)
        touch(pad, MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10f to 10f, 30f to 10f)
        touch(pad, MotionEvent.ACTION_UP, 10f to 10f)
        waitUntil { desktop.getRightClicks() == 1 }
        // The two-finger tap must not also count as a left click.
        assertEquals(0, desktop.getClicks())
    }

    @Test
    fun freeUsersMoveOpensUpgrade() {
        val activity = openControl(desktop.info()).get()
        val pad = activity.findViewById<View>(R.id.trackpadView)!!
        touch(pad, MotionEvent.ACTION_DOWN, 10f to 10f)
        touch(pad, MotionEvent.ACTION_MOVE, 60f to 40f)
        // There is no awaitControl here, because the test only checks that the move starts the
        // upgrade screen.
        assertEquals(UpgradeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun proUserSeesTheCurrentSlidesNotes() {
        buyPro()
        val activity = openControl(desktop.info()).get()
        desktop.awaitControl()
        activity.findViewById<View>(R.id.presentButton)!!.performClick()
        // The host sends notes only while its slideshow runs, so the present tap comes first. This
        // press then moves to slide 2, whose notes are the second entry, "Notes of slide 2".
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_VOLUME_DOWN, null)
        val notes = activity.findViewById<TextView>(R.id.notesView)!!
        waitUntil { notes.text.toString() == "Notes of slide 2" }
    }

    @Test
    fun freeUserSeesTheProHint() {
        val activity = openControl(desktop.info()).get()
        desktop.awaitControl()
        waitUntil { activity.findViewById<TextView>(R.id.notesView)!!.hint == activity.getString(R.string.error_requires_pro_slide_notes) }
    }
}
