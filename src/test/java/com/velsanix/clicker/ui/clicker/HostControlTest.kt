/*
 * Runs HostControlActivity against a real local DesktopHost that tracks the slide and records each
 * text command it receives. open starts the activity through openControl and keeps the host and
 * controller, so tearDown can take the activity through pause, stop and destroy, close the host
 * and reset the shared billing state even when a test fails. Tests send keys or touches and then
 * poll with waitUntil, because commands arrive asynchronously.
 */
package com.velsanix.clicker.ui.clicker

import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.velsanix.clicker.ui.upgrade.UpgradeActivity
import com.velsanix.presentationremotecontrol.R
import desktophost.DesktopHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import testsupport.awaitControl
import testsupport.hold
import testsupport.idleFrame
import testsupport.info
import testsupport.openControl
import testsupport.startHost
import testsupport.touch
import testsupport.waitUntil
import unnamed.AppPreferences
import unnamed.BillingStore
import unnamed.ErrorCode
import unnamed.HostInfo
import unnamed.SocketCallback
import unnamed.SocketMessage
import unnamed.WebSocketClient

@RunWith(RobolectricTestRunner::class)
class HostControlTest {
    private var host: DesktopHost? = null
    private var controller: ActivityController<HostControlActivity>? = null

    private fun open(desktop: DesktopHost, info: HostInfo = desktop.info(), password: String? = null): HostControlActivity {
        host = desktop
        controller = openControl(info, password)
        return controller!!.get()
    }

    private fun HostControlActivity.key(code: Int) = onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))

    @After
    fun tearDown() {
        // The safe calls let a test that never opened an activity, such as the raw client test,
        // skip this step.
        controller?.pause()?.stop()?.destroy()
        host?.close()
        // BillingStore is a shared instance, so this reset makes every test start as a free user.
        BillingStore.getInstance().reset()
    }

    @Test
    fun nextTwiceAndPreviousOnceLeavesSlideTwo() {
        val desktop = startHost()
        val activity = open(desktop)
        // Waits for the host to see the control connection before any key is pressed.
        desktop.awaitControl()
        // From slide 1, volume down twice and up once go 1, 2, 3, 2, so volume down moves next and
        // volume up moves previous.
        activity.key(KeyEvent.KEYCODE_VOLUME_DOWN)
        activity.key(KeyEvent.KEYCODE_VOLUME_DOWN)
        activity.key(KeyEvent.KEYCODE_VOLUME_UP)
        // Only "key " commands are counted, because "slideState" requests arrive as well.
        waitUntil { desktop.getCommands().count { it.startsWith("key ") } == 3 }
        assertEquals(2, desktop.getSlide())
    }

    /** Holds the right arrow on a host of 20 slides until it has repeated up to slide 4. */
    private fun holdRight(desktop: DesktopHost): View {
        val right = open(desktop).findViewById<View>(R.id.rightButton)!!
        desktop.awaitControl()
        // No ACTION_UP follows, so the button stays held and its repeat keeps moving the slide.
        touch(right, MotionEvent.ACTION_DOWN, 1f to 1f)
        waitUntil { desktop.getSlide() >= 4 }
        return right
    }

    @Test
    fun holdingTheRightArrowRepeats() {
        val desktop = startHost(slides = 20)
        touch(holdRight(desktop), MotionEvent.ACTION_UP, 1f to 1f)
        // Apart from slide state requests, the repeat sends only right-arrow keys.
        assertTrue(desktop.getCommands().all { it == "slideState" || it == "key right" })
    }

    @Test
    fun aCancelledArrowTouchStopsTheRepeat() {
        val desktop = startHost(slides = 20)
        val right = holdRight(desktop)
        touch(right, MotionEvent.ACTION_CANCEL, 1f to 1f)
        // The first pause lets a repeat already under way land; after that the slide must stay the
        // same for 700 ms.
        hold(300)
        val slide = desktop.getSlide()
        hold(700)
        assertEquals(slide, desktop.getSlide())
        assertFalse(right.isPressed)
    }

    @Test
    fun restartingAnOpenControlConnectionKeepsTheNewOne() {
        val desktop = startHost()
        host = desktop
        val closed = mutableListOf<ErrorCode>()
        var opened = 0
        // A raw client with no activity, connected to the local host.
        val client = WebSocketClient.Companion().create("127.0.0.1", desktop.port, null)
        client.setCallback(object : SocketCallback {
            override fun onOpen() { opened++ }
            override fun onClosed(status: ErrorCode) { closed += status }
            override fun onSlideState(state: SocketMessage) {}
        })
        client.start()
        waitUntil { opened == 1 }
        // Starting an open client again must give a second open, no close callback within 500 ms,
        // and a connection that still moves the slide from 1 to 2.
        client.start()
        waitUntil { opened == 2 }
        hold(500)
        assertEquals(emptyList<ErrorCode>(), closed)
        client.send("key right")
        waitUntil { desktop.getSlide() == 2 }
        client.destroy()
    }

    @Test
    fun sPenPromptShowsUntilOk() {
        val app = RuntimeEnvironment.getApplication()
        // With this system feature set, SPenChecker reports support and the screen shows its
        // prompt when it opens.
        shadowOf(app.packageManager).setSystemFeature(unnamed.SPenChecker.FEATURE, true)
        val activity = open(startHost())
        val prompt = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(activity.getString(R.string.message_s_pen_support), prompt.findViewById<TextView>(android.R.id.message)!!.text.toString())
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idleFrame()
        // Pressing OK records that the prompt was shown.
        assertTrue(AppPreferences(app).isSPenNotificationShown)
    }

    @Test
    fun freeUsersVolumeButtonOpensUpgrade() {
        val activity = open(startHost())
        // A free user pressing volume gets the upgrade screen.
        activity.findViewById<View>(R.id.volumeUpButton)!!.performClick()
        assertEquals(UpgradeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun laserPointerOnAnOldHostShowsTheVersionDialog() {
        val desktop = startHost(version = "1.2")
        // The message names 1.4, which is above 1.2 at the second part, 4 against 2.
        val activity = open(desktop, desktop.info(version = "1.2"))
        activity.findViewById<View>(R.id.laserPointerButton)!!.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        val message = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertEquals(activity.getString(R.string.error_wrong_desktop_app_version, "1.4"), message)
    }

    @Test
    fun wrongPasswordClosesTheScreenWithItsMessage() {
        // The host's password and the one given to the screen differ, so the screen finishes and
        // shows the wrong-password message.
        val activity = open(startHost(password = "right"), password = "wrong")
        waitUntil { activity.isFinishing }
        assertEquals(activity.getString(R.string.error_wrong_host_password), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun foregroundKeynoteOnAMacSelectsKeynote() {
        val app = RuntimeEnvironment.getApplication()
        // PowerPointMacSoftware maps the laser pointer and KeynoteSoftware does not, so starting
        // from it makes the switch show in the button.
        AppPreferences(app).setUiMode("powerpoint-mac")
        val desktop = startHost(platform = "mac")
        desktop.setForegroundApp("Keynote")
        val activity = open(desktop, desktop.info(platform = "mac"))
        // The screen follows the host's foreground app and stores the new type as the UI mode.
        waitUntil { AppPreferences(app).getUiMode("") == "keynote-mac" }
        // Keynote has no laser pointer: the buttons follow the switch.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.laserPointerButton)!!.visibility)
    }
}
