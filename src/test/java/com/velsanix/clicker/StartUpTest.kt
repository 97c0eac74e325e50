/*
 * Checks what ClickerApp does at launch: its started modules, the InitEvent, the ads app id,
 * tracking turned off by the test lab setting, and the remote config fetch. A Timber tree gathers
 * log messages so the fetch's success and failure can be checked as strings.
 */
package com.velsanix.clicker

import android.provider.Settings
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import timber.log.Timber
import unnamed.AdsFactory
import unnamed.CrashReporter
import unnamed.DefaultModule
import unnamed.EventTracker
import unnamed.InitEvent
import unnamed.Modules
import unnamed.RemoteConfig

@RunWith(RobolectricTestRunner::class)
class StartUpTest {
    private val app = RuntimeEnvironment.getApplication() as ClickerApp
    private val logged = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            logged += message
        }
    }

    @After
    fun tearDown() {
        // Only the fetch tests plant the tree, and Timber.uproot throws for a tree that was not
        // planted, so the check comes first.
        if (tree in Timber.forest()) Timber.uproot(tree)
        // RemoteConfig is a shared instance, so a failure set by one test would otherwise reach
        // the next.
        RemoteConfig.getInstance().setFetchFailure(null)
    }

    @Test
    fun testLabSettingTurnsTrackingOff() {
        assertTrue(EventTracker.instance.isEnabled)
        Settings.System.putString(app.contentResolver, "firebase.test.lab", "true")
        // onCreate runs again after the setting is written, because Robolectric had already run it
        // with tracking on, as the first assertion shows.
        app.onCreate()
        assertFalse(EventTracker.instance.isEnabled)
    }

    @Test
    fun servicesStartAtLaunch() {
        assertTrue(Modules.getStarted().any { it is CrashReporter } && Modules.getStarted().any { it is DefaultModule })
        assertTrue(EventTracker.instance.sentEvents.any { it is InitEvent })
        assertTrue(AdsFactory.getAppId().endsWith("-0000000000000000~0000000000"))
    }

    @Test
    fun remoteConfigIsFetchedAtStart() {
        Timber.plant(tree)
        app.initStartupHooks()
        assertTrue(logged.contains("New remote config fetched"))
    }

    @Test
    fun failedFetchIsLogged() {
        Timber.plant(tree)
        RemoteConfig.getInstance().setFetchFailure(IllegalStateException("offline"))
        app.initStartupHooks()
        assertTrue(logged.contains("Failed to fetch remote config: offline"))
    }
}
