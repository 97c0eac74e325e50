/*
 * Checks that the network scanner finds a local host and reports it after the already known ones,
 * and that the host list can show the result. It also checks that a scan with nothing listening
 * still ends. Before each test a system property points the scan at loopback.
 */
package unnamed

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velsanix.clicker.ui.hosts.HostListActivity
import com.velsanix.presentationremotecontrol.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowChoreographer
import testsupport.startHost
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class NetworkScannerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val host = startHost(platform = "mac", version = "2.1")

    private fun scanner(port: Int) = NetworkScanner(LocalAddressFinder(app), ApiClient.Factory(), CredentialStore(app), port)

    @Before
    fun pointScanAtLoopback() {
        System.setProperty(NetworkScanner.ADDRESSES_SETTING, "127.0.0.1")
    }

    @After
    fun tearDown() {
        host.close()
    }

    @Test
    fun findsTheHostAndListsIt() {
        val known = HostInfo("10.0.0.9", 1, "Known", "linux", "2.0", false)
        // toList collects every list the scan emits. The first holds the known hosts alone and the
        // last adds the found host after them, hence index 1.
        val results = scanner(host.port).scanHosts(listOf(known)).toList().blockingGet()
        assertEquals(listOf(known), results.first())
        val found = results.last()[1]
        assertEquals(HostInfo("127.0.0.1", host.port, "Test host", "mac", "2.1", false), found)

        ShadowChoreographer.setPaused(true)
        val activity = Robolectric.buildActivity(HostListActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.hostsRecyclerView)!!
        (list.adapter as HostListAdapter).setItems(results.last())
        list.measure(0, 0)
        // Measuring and laying out the list by hand makes it bind rows while frames are paused.
        list.layout(0, 0, 1000, 1000)
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Test host", row.findViewById<TextView>(R.id.hostNameView)!!.text.toString())
    }

    @Test
    fun aPortWithoutHostYieldsNothingAndTheScanEnds() {
        // Takes a free port and closes it at once, so nothing listens there.
        val closedPort = ServerSocket(0).use { it.localPort }
        val s = scanner(closedPort)
        assertEquals(listOf(emptyList<HostInfo>()), s.scanHosts(emptyList()).toList().blockingGet())
        assertFalse(s.isScanning())
    }
}
