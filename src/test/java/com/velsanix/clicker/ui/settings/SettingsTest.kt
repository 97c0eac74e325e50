/*
 * Checks the settings screen's Pro gating for night mode and the Pro Plus two-finger scroll
 * switch. It also checks that the scroll setting takes effect on the trackpad of a live control
 * screen. Each test builds a fresh SettingsActivity and reads its fragment from the container.
 */
package com.velsanix.clicker.ui.settings

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.ListPreference
import androidx.preference.SwitchPreferenceCompat
import com.velsanix.presentationremotecontrol.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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
class SettingsTest {
    @After
    fun tearDown() = BillingStore.getInstance().reset()

    private fun fragment(): SettingsActivity.SettingsFragment {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        return activity.supportFragmentManager.findFragmentById(R.id.container) as SettingsActivity.SettingsFragment
    }

    @Test
    fun freeUserSeesNightModeDisabled() {
        val nightMode = fragment().findPreference<ListPreference>("nightMode")!!
        assertFalse(nightMode.isEnabled)
        assertEquals(nightMode.context.getString(R.string.settings_available_in_pro), nightMode.summary)
    }

    @Test
    fun proUserChoosesDarkMode() {
        buyPro()
        val settings = fragment()
        val nightMode = settings.findPreference<ListPreference>("nightMode")!!
        assertTrue(nightMode.isEnabled)
        // Calls the listener directly with "2", the value the test expects to mean dark. The
        // listener must both save it and apply it as the default night mode.
        nightMode.callChangeListener("2")
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppPreferences(settings.requireContext()).nightMode)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals("Dark", nightMode.summary)
    }

    @Test
    fun proPlusTwoFingerScrollReachesTheTrackpad() {
        BillingStore.getInstance().setOwned("clicker.pro_plus", true)
        val settings = fragment()
        val scroll = settings.findPreference<SwitchPreferenceCompat>("mouseScrollEnabled")!!
        assertTrue(scroll.isEnabled)
        // The switch starts off, so one click turns it on, as the next line asserts.
        scroll.performClick()
        assertTrue(AppPreferences(settings.requireContext()).isMouseScrollEnabled)

        val desktop = startHost()
        // The try/finally closes the host even when the wait below fails.
        try {
            val pad = openControl(desktop.info()).get().findViewById<View>(R.id.trackpadView)!!
            desktop.awaitControl()
            touch(pad, MotionEvent.ACTION_DOWN, 10f to 10f)
            touch(pad, MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10f to 10f, 30f to 10f)
            // Both fingers move from y 10 to y 60, a scroll of 50 down and 0 across, which the
            // host logs as mouseScroll 0 50.
            touch(pad, MotionEvent.ACTION_MOVE, 10f to 60f, 30f to 60f)
            waitUntil { "mouseScroll 0 50" in desktop.getCommands() }
        } finally {
            desktop.close()
        }
    }
}
