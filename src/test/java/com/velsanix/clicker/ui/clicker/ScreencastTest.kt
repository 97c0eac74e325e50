/*
 * Checks the screencast view in the control screen. A Pro user gets frames and can switch screens,
 * a free user gets a message, and an old host gets no connection. A client started twice keeps
 * working. The first two tests open the real activity; the restart test drives VncWebSocketClient
 * directly and counts its listener callbacks.
 */
package com.velsanix.clicker.ui.clicker

import android.graphics.Bitmap
import android.view.View
import android.widget.TextView
import com.velsanix.clicker.commons.views.VncView
import com.velsanix.presentationremotecontrol.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.buyPro
import testsupport.hold
import testsupport.info
import testsupport.openControl
import testsupport.startHost
import testsupport.waitUntil
import unnamed.BillingStore
import unnamed.VncListener
import unnamed.VncWebSocketClient

@RunWith(RobolectricTestRunner::class)
class ScreencastTest {
    /**
     * A var because the old-host test closes this host and starts another in its place; tearDown
     * closes whichever one is current.
     */
    private var desktop = startHost()

    @After
    fun tearDown() {
        desktop.close()
        // Clears ownership bought with buyPro so it does not carry into the next test.
        BillingStore.getInstance().reset()
    }

    private fun VncView.counter() = findViewById<TextView>(R.id.vncScreenNumberView)!!
    private fun VncView.error() = findViewById<TextView>(R.id.vncErrorView)!!

    @Test
    fun proUserSeesTheScreenAndSwitchesScreens() {
        buyPro()
        val vnc = openControl(desktop.info()).get().findViewById<VncView>(R.id.vncView)!!
        // The counter reads the screen plus one over the host's count of 2, so the host's first
        // screen, 0, shows as 1/2.
        waitUntil { vnc.counter().text.toString() == "1/2" }
        assertEquals(View.VISIBLE, vnc.findViewById<View>(R.id.vncScreenView)!!.visibility)
        vnc.findViewById<View>(R.id.vncScreenView)!!.performClick()
        waitUntil { vnc.counter().text.toString() == "2/2" }
        // After the tap the host holds zero-based screen 1, which matches the 2/2 counter.
        assertEquals(1, desktop.getScreen())
    }

    @Test
    fun freeUserSeesTheProMessage() {
        val vnc = openControl(desktop.info()).get().findViewById<VncView>(R.id.vncView)!!
        waitUntil { vnc.error().text == vnc.context.getString(R.string.error_requires_pro_screencast) }
        assertEquals(View.GONE, vnc.findViewById<View>(R.id.vncScreenView)!!.visibility)
    }

    @Test
    fun restartingAnOpenScreencastKeepsTheNewConnection() {
        val screens = mutableListOf<Int>()
        var opened = 0
        var closed = 0
        val client = VncWebSocketClient.Companion.create("127.0.0.1", desktop.port, null)
        client.setListener(object : VncListener {
            override fun onScreenshot(screenshot: Bitmap, screen: Int, totalScreens: Int) { screens += screen }
            override fun onClosed(graceful: Boolean) { closed++ }
            override fun onConnected() { opened++ }
        })
        client.start()
        waitUntil { opened == 1 }
        client.start()
        waitUntil { opened == 2 }
        // Waits in real time, so a late close of the first connection would have reached the
        // listener before closed is checked.
        hold(500)
        assertEquals(0, closed)
        client.setScreen(1)
        waitUntil { 1 in screens }
        client.destroy()
    }

    @Test
    fun oldHostGetsTheVersionMessageAndNoConnection() {
        desktop.close()
        desktop = startHost(version = "1.4")
        buyPro()
        val vnc = openControl(desktop.info(version = "1.4")).get().findViewById<VncView>(R.id.vncView)!!
        assertEquals(vnc.context.getString(R.string.error_wrong_desktop_app_version_screencast, "2.0"), vnc.error().text.toString())
        assertNull(vnc.vncClient)
    }
}
