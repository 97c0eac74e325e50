/*
 * Helpers the tests share: starting a local host, buying Pro, opening the control screen, sending
 * synthetic touches, and pumping the main looper while other threads work. waitUntil and hold
 * alternate one 20 ms looper frame with a 20 ms real sleep, so both main-thread messages and
 * network threads advance.
 */
package testsupport

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import java.time.Duration
import com.velsanix.clicker.ui.clicker.HostControlActivity
import desktophost.DesktopHost
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import unnamed.BillingStore
import unnamed.HostInfo

/**
 * Runs the main looper for one frame. Tests pause Robolectric's frames (the host list animates
 * forever), so frames, and the messages a pending layout holds back, run only as time advances.
 */
fun idleFrame() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

/** Runs the main looper until [condition] holds (work from other threads arrives meanwhile). */
fun waitUntil(timeoutMs: Long = 5000, condition: () -> Boolean) {
    // Uses a wall-clock deadline, because idleFrame moves the looper's own clock, which does not
    // track real time.
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        idleFrame()
        if (condition()) return
        // Checked after the condition, so a condition met on the last round still passes; the
        // default gives about 5 s.
        if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
        Thread.sleep(20)
    }
}

/** Runs the main looper for [ms] of real time, for what must not happen meanwhile. */
fun hold(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        idleFrame()
        Thread.sleep(20)
    }
}

/** The desktop host stand-in on 127.0.0.1 with [slides] slides. */
fun startHost(platform: String = "windows", version: String = "2.0", password: String? = null, slides: Int = 3) =
    DesktopHost((1..slides).map { "Notes of slide $it" }, "Test host", platform, version, password).start(0)

/**
 * The version must match the host's own when a test changes it, as the old-host screencast test
 * does.
 */
fun DesktopHost.info(version: String = "2.0", platform: String = "windows") =
    HostInfo("127.0.0.1", port, "Test host", platform, version, false)

/**
 * Owning full_app is what these tests treat as Pro.
 */
fun buyPro() = BillingStore.getInstance().setOwned("full_app", true)

/** Opens the control screen for [info] (frames paused: see idleFrame). */
fun openControl(info: HostInfo, password: String? = null): ActivityController<HostControlActivity> {
    // Frames are paused before the activity is built and are not unpaused here, so they stay
    // paused for the rest of the test.
    ShadowChoreographer.setPaused(true)
    val intent = HostControlActivity.createIntent(RuntimeEnvironment.getApplication(), info, password)
    return Robolectric.buildActivity(HostControlActivity::class.java, intent).setup()
}

/** The control socket is open: the screen asked the host for its slide state. */
fun DesktopHost.awaitControl() = waitUntil { "slideState" in getCommands() }

/** Sends [view] a touch event with one pointer per point. */
fun touch(view: View, action: Int, vararg points: Pair<Float, Float>) {
    // Pointer ids equal their index: the first point gets id 0, the second id 1.
    val properties = Array(points.size) { MotionEvent.PointerProperties().apply { id = it } }
    val coords = Array(points.size) { i -> MotionEvent.PointerCoords().apply { x = points[i].first; y = points[i].second } }
    val now = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, points.size, properties, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
}
