/*
 * Small checks on version comparison, password storage, the signature gate and platform support,
 * each against the test application context.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun versionsCompareByNumberPart() {
        // Read as: does the second version reach the first. Parts compare as numbers, so 10 beats
        // 2, "2" meets "2.0" and "1.3.9" falls short of "1.4", while a non-numeric version fails.
        assertTrue(VersionChecker.isAtLeast("1.2", "1.10"))
        assertTrue(VersionChecker.isAtLeast("2.0", "2"))
        assertFalse(VersionChecker.isAtLeast("1.4", "1.3.9"))
        assertFalse(VersionChecker.isAtLeast("1.2", "beta"))
    }

    @Test
    fun credentialsRoundTripAndRejectForeignText() {
        val store = CredentialStore(app)
        val encrypted = store.encrypt("pass")
        // A second store decrypts the first one's output, so the result does not depend on a
        // single instance.
        assertEquals("pass", CredentialStore(app).decrypt(encrypted))
        assertNull(store.decrypt("bm90IGEgY2lwaGVy"))
        store.savePassword("10.0.0.2", 1, "pass")
        val saved = store.savedPassword("10.0.0.2", 1)!!
        PasswordPrompt(app).show(saved)
        // The test expects that showing the prompt with a saved password clears it.
        assertNull(store.savedPassword("10.0.0.2", 1))
    }

    @Test
    fun securityGateRefusesWithoutAllowedSignatures() {
        val entries = listOf(SignatureEntry(StringCodec.decodeString(""), StringCodec.decodeString("")))
        assertTrue(SecurityGate(app, entries).isBlocked())
        assertFalse(SecurityGate(app, listOf(SignatureEntry("00ff", "other"))).isAllowed())
    }

    @Test
    fun everyPlatformHasSoftware() {
        val host = HostInfo("h", 1, "h", "", "2.0", false)
        val client = WebSocketClient("ws://127.0.0.1:1")
        for (platform in Platform.values()) {
            assertTrue(GenericPresentationSoftware(client, host).supportsPlatform(platform))
        }
    }
}
