/*
 * Checks the launcher's first screen: Robolectric must have built the app as ClickerApp, and the
 * host list must show its searching text and an empty list before any computer is found.
 */
package com.velsanix.clicker

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsanix.clicker.ui.hosts.HostListActivity
import com.velsanix.presentationremotecontrol.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherShowsDescriptionAndList() {
        assertTrue(RuntimeEnvironment.getApplication() is ClickerApp)
        // Frames are paused before the activity is built, so its animation does not run while the
        // views are checked.
        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(HostListActivity::class.java).setup().get()
        val description = activity.findViewById<TextView>(R.id.descriptionView)!!
        assertTrue(description.text.toString().startsWith("Searching for computers"))
        val list = activity.findViewById<RecyclerView>(R.id.hostsRecyclerView)!!
        assertEquals(0, list.adapter!!.itemCount)
    }
}
