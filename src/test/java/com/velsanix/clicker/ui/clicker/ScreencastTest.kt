package com.velsanix.clicker.ui.clicker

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
import testsupport.info
import testsupport.openControl
import testsupport.startHost
import testsupport.waitUntil
import unnamed.BillingStore

@RunWith(RobolectricTestRunner::class)
class ScreencastTest {
    private var desktop = startHost()

    @After
    fun tearDown() {
        desktop.close()
        BillingStore.getInstance().reset()
    }

    private fun VncView.counter() = findViewById<TextView>(R.id.vncScreenNumberView)!!
    private fun VncView.error() = findViewById<TextView>(R.id.vncErrorView)!!

    @Test
    fun proUserSeesTheScreenAndSwitchesScreens() {
        buyPro()
        val vnc = openControl(desktop.info()).get().findViewById<VncView>(R.id.vncView)!!
        waitUntil { vnc.counter().text.toString() == "1/2" }
        assertEquals(View.VISIBLE, vnc.findViewById<View>(R.id.vncScreenView)!!.visibility)
        vnc.findViewById<View>(R.id.vncScreenView)!!.performClick()
        waitUntil { vnc.counter().text.toString() == "2/2" }
        assertEquals(1, desktop.getScreen())
    }

    @Test
    fun freeUserSeesTheProMessage() {
        val vnc = openControl(desktop.info()).get().findViewById<VncView>(R.id.vncView)!!
        waitUntil { vnc.error().text == vnc.context.getString(R.string.error_requires_pro_screencast) }
        assertEquals(View.GONE, vnc.findViewById<View>(R.id.vncScreenView)!!.visibility)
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
