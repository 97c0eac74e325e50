/*
 * Drives the host list screen through choosing a host, the password dialog, a saved password,
 * manual connection to a local test host, the settings menu and the troubleshooting link. Each
 * path ends either in a started HostControlActivity whose "HostControlBundle" carries the host and
 * password, or in a toast.
 */
package com.velsanix.clicker.ui

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velsanix.clicker.ui.clicker.HostControlActivity
import com.velsanix.clicker.ui.hosts.HostListActivity
import com.velsanix.clicker.ui.settings.SettingsActivity
import com.velsanix.presentationremotecontrol.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import testsupport.idleFrame
import testsupport.startHost
import testsupport.waitUntil
import unnamed.ActionSpan
import unnamed.AppPreferences
import unnamed.AuthenticationDialog
import unnamed.CredentialStore
import unnamed.HostInfo
import unnamed.ManualConnectDialog

@RunWith(RobolectricTestRunner::class)
class HostListConnectTest {
    /**
     * Frames are paused before the activity exists, so they advance only when a test calls
     * idleFrame.
     */
    private val activity = run {
        ShadowChoreographer.setPaused(true)
        Robolectric.buildActivity(HostListActivity::class.java).setup().get()
    }
    /**
     * Needs no password, and its version 2.3 is above the 1.2 that the refusal message names.
     */
    private val host = HostInfo("192.0.2.7", 8947, "Office", "windows", "2.3", false)

    /**
     * Robolectric removes the intent it returns, so each call gives the next started activity, or
     * null once none is left.
     */
    private fun started(): Intent? = shadowOf(activity).nextStartedActivity

    private fun bundleOf(intent: Intent): Bundle = intent.getBundleExtra("HostControlBundle")!!

    /**
     * Idling first lets the dialog's fragment transaction attach its view; requireView would throw
     * otherwise.
     */
    private fun dialogView(tag: String) = idleFrame().let {
        (activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireView() }

    @After
    fun tearDown() = idleFrame()

    @Test
    fun choosingAHostStartsItsScreen() {
        activity.onHostSelected(host)
        val intent = started()!!
        assertEquals(HostControlActivity::class.java.name, intent.component!!.className)
        assertEquals(host, bundleOf(intent).getParcelable<HostInfo>("Host"))
        // A host that needs no password gets none in the bundle.
        assertNull(bundleOf(intent).getString("Password"))
    }

    @Test
    fun tooOldHostIsRefused() {
        // 1.1.9 is below 1.2 at the second part, 1 against 2, so no screen starts.
        activity.onHostSelected(host.copy(version = "1.1.9"))
        assertEquals(activity.getString(R.string.error_wrong_desktop_app_version, "1.2"), ShadowToast.getTextOfLatestToast())
        assertNull(started())
    }

    @Test
    fun passwordDialogConnectsWithTheTypedPassword() {
        activity.onHostSelected(host.copy(needsAuth = true))
        // The dialog appears only after idling, and no screen has started while it waits.
        idleFrame()
        assertNull(started())
        val view = dialogView("AuthenticationDialog")
        view.findViewById<Button>(R.id.connectButton)!!.performClick()
        // An empty field is refused with a toast, and the same dialog then takes a second try.
        assertEquals(activity.getString(R.string.error_empty_password), ShadowToast.getTextOfLatestToast())
        view.findViewById<EditText>(R.id.passwordEditText)!!.setText("typed")
        view.findViewById<Button>(R.id.connectButton)!!.performClick()
        assertEquals("typed", bundleOf(started()!!).getString("Password"))
    }

    @Test
    fun savedPasswordIsDecryptedWithoutTheDialog() {
        // The password is stored encrypted, and choosing the host must decrypt it back to "secret"
        // without asking.
        val saved = CredentialStore(activity).encrypt("secret")
        activity.onHostSelected(host.copy(needsAuth = true, savedPassword = saved))
        assertEquals("secret", bundleOf(started()!!).getString("Password"))
        assertTrue(activity.supportFragmentManager.findFragmentByTag("AuthenticationDialog") == null)
    }

    @Test
    fun manualConnectReachesTheHostAndRemembersTheAddress() {
        // startHost runs a real desktop host on this machine; finally closes it even when an
        // assertion fails.
        val desktop = startHost()
        try {
            ManualConnectDialog.newInstance().show(activity.supportFragmentManager, "ManualConnectDialog")
            idleFrame()
            val view = dialogView("ManualConnectDialog")
            view.findViewById<EditText>(R.id.portEditText)!!.setText(desktop.port.toString())
            view.findViewById<Button>(R.id.connectButton)!!.performClick()
            // A port with no address is refused.
            assertEquals(activity.getString(R.string.error_invalid_address), ShadowToast.getTextOfLatestToast())
            view.findViewById<EditText>(R.id.ipEditText)!!.setText("127.0.0.1")
            view.findViewById<Button>(R.id.connectButton)!!.performClick()
            var intent: Intent? = null
            // Connecting is asynchronous, so the test polls, and it keeps the intent inside the
            // lambda because started consumes it.
            waitUntil { started()?.also { intent = it } != null }
            assertEquals(desktop.port, bundleOf(intent!!).getParcelable<HostInfo>("Host")!!.port)
            // Only the address, without the port, is remembered as a suggestion.
            assertEquals(setOf("127.0.0.1"), AppPreferences(activity).ipSuggestions)
        } finally {
            desktop.close()
        }
    }

    @Test
    fun menuOpensSettings() {
        shadowOf(activity).clickMenuItem(R.id.actionSettings)
        assertEquals(SettingsActivity::class.java.name, started()!!.component!!.className)
    }

    @Test
    fun troubleshootingLinkWithoutBrowserShowsToast() {
        val description = activity.findViewById<TextView>(R.id.descriptionView)!!
        val text = description.text as android.text.Spanned
        // Robolectric has no browser installed, so the troubleshooting link finds nothing to open
        // it and shows the error toast.
        text.getSpans(0, text.length, ActionSpan::class.java).first { it.tag == "troubleshooting" }.onClick(description)
        assertEquals(activity.getString(R.string.error_no_browser), ShadowToast.getTextOfLatestToast())
    }
}
