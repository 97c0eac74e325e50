/*
 * Prints each launched screen as an indented tree of its visible views, so the app's start can be
 * read without a device. show prints the application and activity classes and the title, then
 * print walks down from the window's decor view, indenting one level for each depth.
 */
package com.velsanix.clicker

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velsanix.clicker.ui.hosts.HostListActivity
import com.velsanix.presentationremotecontrol.MainActivity
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer

/**
 * Not a test: the README's start commands. Robolectric builds ClickerApp and the activity from
 * the manifest, as Android would, and this prints what the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /** The host list's pulsing circles animate forever: frames fire only when time advances. */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    @Test
    fun launcher() = show(Robolectric.buildActivity(HostListActivity::class.java).setup().get())

    @Test
    fun mainActivity() = show(Robolectric.buildActivity(MainActivity::class.java).setup().get())

    private fun show(activity: Activity) {
        println("== ${RuntimeEnvironment.getApplication().javaClass.name} started ${activity.javaClass.name}")
        println("title: ${activity.title}")
        print(activity.window.decorView, 0)
    }

    private fun print(view: View, depth: Int) {
        // A hidden view is skipped together with all its children, since nothing under it can be
        // seen.
        if (view.visibility != View.VISIBLE) return
        // Ids made at runtime have no resource entry, and getResourceEntryName throws for them, so
        // such views print without an id.
        val id = if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")
        // Only TextViews, which include buttons and edit fields, print their text, in quotes.
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + view.javaClass.simpleName + (if (id.isNotEmpty()) " #$id" else "") + text)
        if (view is ViewGroup) (0 until view.childCount).forEach { print(view.getChildAt(it), depth + 1) }
    }
}
