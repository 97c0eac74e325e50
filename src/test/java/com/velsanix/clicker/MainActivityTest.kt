/*
 * Checks how MainActivity passes key presses to its Flutter engine through key callbacks. After
 * start there is one callback, registering it again or removing an unknown one leaves just that
 * one, and every key down reaches the engine as a message carrying its code, whether or not a
 * callback claims it.
 */
package com.velsanix.clicker

import android.view.KeyEvent
import com.velsanix.presentationremotecontrol.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * JUnit creates this class again for each test, so each test gets a fresh activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun keyDown(code: Int) = activity.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))

    @Test
    fun pluginRegistersOnceAndPassesKeysToTheEngine() {
        assertEquals(1, activity.keyCallbacks.size)
        activity.registerKeyCallback(activity.keyCallbacks[0])
        assertEquals(1, activity.keyCallbacks.size)
        assertTrue(keyDown(KeyEvent.KEYCODE_VOLUME_UP))
        // 24 is Android's KEYCODE_VOLUME_UP, so the message carries the raw key code.
        assertEquals(listOf("abc/keys keyDown 24"), activity.flutterEngine.dartExecutor.received)
    }

    @Test
    fun unclaimedKeyFallsToDefaultHandling() {
        assertFalse(keyDown(KeyEvent.KEYCODE_A))
        // 29 is KEYCODE_A; the engine still gets it even though onKeyDown returns false.
        assertEquals(listOf("abc/keys keyDown 29"), activity.flutterEngine.dartExecutor.received)
    }

    @Test
    fun unregisteringAStrangerChangesNothing() {
        activity.unregisterKeyCallback(object : KeyEvent.Callback {
            override fun onKeyDown(keyCode: Int, event: KeyEvent?) = true
            override fun onKeyLongPress(keyCode: Int, event: KeyEvent?) = true
            override fun onKeyUp(keyCode: Int, event: KeyEvent?) = true
            override fun onKeyMultiple(keyCode: Int, count: Int, event: KeyEvent?) = true
        })
        assertEquals(1, activity.keyCallbacks.size)
    }
}
