/*
 * Encrypts host passwords and keeps the results in private shared preferences, one entry per
 * address and port, beside the Base64-encoded AES key. The key is read, or generated and saved,
 * the first time encrypt or decrypt needs it. HostInfo.savedPassword holds the encrypted form
 * returned by savedPassword.
 */
package unnamed

import android.content.Context
import android.util.Base64
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Saved host passwords, encrypted with AES-GCM under a key kept in the app's private storage.
 */
class CredentialStore(context: Context) {
    private val prefs = context.getSharedPreferences("credentials", Context.MODE_PRIVATE)

    private val key: SecretKey by lazy {
        val stored = prefs.getString(KEY, null)
        if (stored != null) {
            SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES")
        } else {
            KeyGenerator.getInstance("AES").apply { init(256) }.generateKey().also {
                prefs.edit().putString(KEY, Base64.encodeToString(it.encoded, Base64.NO_WRAP)).apply()
            }
        }
    }

    fun encrypt(plain: String): String {
        // Each call uses a fresh random 12-byte IV, stored in front of the ciphertext. Example: an
        // 8-byte password gives 12 + 8 + 16 tag bytes = 36 bytes, which is 48 Base64 characters.
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, iv))
        return Base64.encodeToString(iv + cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP)
    }

    /** The plain text, or null for what was not encrypted here. */
    fun decrypt(encrypted: String): String? = try {
        val data = Base64.decode(encrypted, Base64.NO_WRAP)
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, data, 0, IV_SIZE))
        // The first 12 bytes are the IV and the rest are ciphertext and tag; bad Base64, a short
        // input or a failed tag check all end in null.
        String(cipher.doFinal(data, IV_SIZE, data.size - IV_SIZE))
    } catch (e: Exception) {
        null
    }

    fun savePassword(address: String, port: Int, password: String) {
        prefs.edit().putString(hostKey(address, port), encrypt(password)).apply()
    }

    /** Removes every host's entry that holds this encrypted password. */
    fun forgetSavedPassword(encrypted: String) {
        val editor = prefs.edit()
        // Stored strings are matched exactly. Each save uses a new IV, so the same password saved
        // for two hosts gives two different strings, and only entries equal to this one are
        // removed.
        prefs.all.filter { it.key != KEY && it.value == encrypted }.keys.forEach { editor.remove(it) }
        editor.apply()
    }

    /** The encrypted password saved for the host, if any. */
    fun savedPassword(address: String, port: Int): String? = prefs.getString(hostKey(address, port), null)

    private fun hostKey(address: String, port: Int) = "password:$address:$port"

    private companion object {
        const val KEY = "key"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE = 12
        const val TAG_BITS = 128
    }
}
