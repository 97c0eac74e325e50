/*
 * Interfaces for the two connections to a desktop host, control and screencast. Each connection is
 * made by its own Factory from an address, a port and an optional password. SocketMessage is the
 * Gson mapping of the slide state the host sends.
 */
package unnamed

import android.graphics.Bitmap
import com.google.gson.annotations.SerializedName

/** The control connection to a desktop host. */
interface WebSocketClientApi {
    fun setCallback(callback: SocketCallback?)
    fun start()
    fun stop()
    fun destroy()
    fun send(message: String)

    interface Factory {
        fun create(address: String, port: Int, password: String?): WebSocketClientApi
    }
}

/** What the control connection reports; called on the main thread. */
interface SocketCallback {
    fun onOpen()
    fun onClosed(status: ErrorCode)
    fun onSlideState(state: SocketMessage)
}

/** Why the control connection closed. */
enum class ErrorCode {
    NORMAL, AUTHENTICATION, UNKNOWN_ERROR
}

/** The slide state a host sends as JSON: {"slideshow": true, "notes": "..."}. */
class SocketMessage(
    @SerializedName("slideshow") private val slideshow: Boolean = false,
    @SerializedName("notes") private val notes: String? = null
) {
    /**
     * A message without "slideshow" reads as false, and one without "notes" reads as null.
     */
    fun hasSlideshow() = slideshow
    fun notes() = notes
}

/** The screencast connection to a desktop host. */
interface VncClient {
    fun start()
    fun stop()
    fun destroy()
    fun setListener(listener: VncListener?)
    fun setScreen(screen: Int)

    interface Factory {
        fun create(host: String, port: Int, password: String?): VncClient
    }
}

/** What the screencast connection reports; called on the main thread. */
interface VncListener {
    fun onScreenshot(screenshot: Bitmap, screen: Int, totalScreens: Int)
    fun onClosed(graceful: Boolean)
    fun onConnected()
}
