/*
 * Decides whether the running app is signed with an allowed certificate by comparing the SHA-256
 * digests of its signing certificates with a configured list. Configured digests are lower-cased
 * and computed ones are lower-case hex, so the comparison ignores case.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest

/** An allowed signing certificate: its SHA-256 digest (hex) and the name it is known by. */
class SignatureEntry(val sha256: String, val name: String)

/** Meant to reveal strings the app keeps hidden; it decodes nothing and returns its argument. */
object StringCodec {
    @JvmStatic
    fun decodeString(value: String): String = value
}

/**
 * Signature check: the app may scan for hosts only when it is signed with one of the allowed
 * certificates.
 */
class SecurityGate(private val context: Context, private val allowedSignatures: List<SignatureEntry>) {

    /** Blocked when no allowed certificate is named at all. */
    fun isBlocked(): Boolean = allowedSignatures.none { it.sha256.isNotEmpty() }

    /** Allowed when one of the app's signing certificates is among the allowed ones. */
    fun isAllowed(): Boolean {
        // Empty digests are dropped, so an entry without a digest never matches.
        val allowed = allowedSignatures.map { it.sha256.lowercase() }.filter { it.isNotEmpty() }.toSet()
        return signingDigests().any { it in allowed }
    }

    @Suppress("DEPRECATION")
    private fun signingDigests(): List<String> {
        val pm = context.packageManager
        val signatures = try {
            // From API 28 the signers come from signingInfo; earlier versions use the signatures
            // field.
            if (Build.VERSION.SDK_INT >= 28) {
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNING_CERTIFICATES)
                    .signingInfo?.apkContentsSigners
            } else {
                pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES).signatures
            }
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return emptyList()
        // Each 32-byte digest becomes 64 hex characters; when the package info is not found there
        // are no digests, so isAllowed is false.
        return signatures.map { signature ->
            MessageDigest.getInstance("SHA-256").digest(signature.toByteArray())
                .joinToString("") { "%02x".format(it) }
        }
    }
}
