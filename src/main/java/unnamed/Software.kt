/*
 * Maps each presentation program to the keyboard shortcuts the remote sends for it, and turns
 * remote actions into text commands over an optional WebSocket client. Each subclass fixes its
 * platforms, a shortcut map and a set of extra features. Actions go through press, which looks the
 * feature up in the map and returns false without sending when there is no shortcut, and then
 * through send, which drops the command when the client is null. hasFeature reads the same map
 * plus otherFeatures, so which actions a program offers depends only on what its subclass lists.
 * Most maps start from slideshowKeys and add the program's own start and laser keys.
 */
package unnamed

import com.velsanix.presentationremotecontrol.R

/** What a presentation software lets the remote do. */
enum class Feature {
    FEATURE_MOUSE,
    FEATURE_SLIDE_NOTES,
    FEATURE_PRESENTATION_START_FROM_FIRST,
    FEATURE_PRESENTATION_START_FROM_CURRENT,
    FEATURE_PRESENTATION_STOP,
    FEATURE_PRESENTATION_MOVE_TO_PREVIOUS,
    FEATURE_PRESENTATION_MOVE_TO_NEXT,
    FEATURE_PRESENTATION_MOVE_TO_FIRST,
    FEATURE_PRESENTATION_MOVE_TO_LAST,
    FEATURE_PRESENTATION_EXTRA_UP,
    FEATURE_PRESENTATION_EXTRA_DOWN,
    FEATURE_PRESENTATION_PAUSE,
    FEATURE_LASER_POINTER,
    FEATURE_SOUND_VOLUME
}

/**
 * A presentation program on the host. Each action sends the program's own keyboard shortcut as
 * the text command "key <shortcut>"; "slideState" asks the host for the slide state.
 */
abstract class PresentationSoftware(private val client: WebSocketClientApi?) {
    /**
     * Matches the strings stored as the UI mode in AppPreferences, as the host control tests show
     * with "powerpoint-mac" and "keynote-mac".
     */
    abstract val type: String
    abstract val name: String
    abstract val iconResId: Int
    /**
     * Read only by supportsPlatform; an empty set, as in UnknownSoftware, matches no platform at
     * all.
     */
    protected abstract val platforms: Set<Platform>

    /** The shortcut for each feature that has one; mouse and notes need none. */
    protected abstract val shortcuts: Map<Feature, String>
    /**
     * Features reported without any shortcut; subclasses that keep this default, such as
     * GoogleSlidesSoftware and PdfReaderSoftware, offer the mouse but no slide notes.
     */
    protected open val otherFeatures: Set<Feature> = setOf(Feature.FEATURE_MOUSE)

    /** Slide moves sent since the last reset. */
    var slideOffset = 0
        /**
         * Only goToPrevious and goToNext change it, adding one for each move actually sent in
         * either direction; reset sets it back to zero.
         */
        private set

    fun supportsPlatform(platform: Platform) = platform in platforms

    /**
     * Example: KeynoteSoftware has FEATURE_SLIDE_NOTES through otherFeatures but not
     * FEATURE_LASER_POINTER, which is in neither its map nor its set.
     */
    fun hasFeature(feature: Feature) = feature in shortcuts || feature in otherFeatures

    fun startFromFirst() = press(Feature.FEATURE_PRESENTATION_START_FROM_FIRST)
    fun startFromCurrent() = press(Feature.FEATURE_PRESENTATION_START_FROM_CURRENT)
    fun stopSlideshow() = press(Feature.FEATURE_PRESENTATION_STOP)
    fun goToHome() = press(Feature.FEATURE_PRESENTATION_MOVE_TO_FIRST)
    fun goToEnd() = press(Feature.FEATURE_PRESENTATION_MOVE_TO_LAST)
    /**
     * The volume commands bypass the shortcut map, so they are sent even for software whose map
     * lacks FEATURE_SOUND_VOLUME, such as PdfReaderSoftware.
     */
    fun volumeUp() = send("key volumeup")
    fun volumeDown() = send("key volumedown")
    fun blackScreen() = press(Feature.FEATURE_PRESENTATION_PAUSE)
    fun toggleLaserPointer() = press(Feature.FEATURE_LASER_POINTER)
    fun extraUp() = press(Feature.FEATURE_PRESENTATION_EXTRA_UP)
    fun extraDown() = press(Feature.FEATURE_PRESENTATION_EXTRA_DOWN)

    fun goToPrevious() {
        // The counter grows only when press found a shortcut; on UnknownSoftware, whose map is
        // empty, nothing is sent and it stays at zero.
        if (press(Feature.FEATURE_PRESENTATION_MOVE_TO_PREVIOUS)) slideOffset++
    }

    fun goToNext() {
        if (press(Feature.FEATURE_PRESENTATION_MOVE_TO_NEXT)) slideOffset++
    }

    /**
     * Asks the host to report the slide state; any reply goes to the client's callback, not to
     * this class.
     */
    fun refreshNotes() = send("slideState")

    fun reset() {
        slideOffset = 0
    }

    private fun press(feature: Feature): Boolean {
        // A missing shortcut ends here with false, which goToPrevious and goToNext use to decide
        // whether the move counts.
        val shortcut = shortcuts[feature] ?: return false
        send("key $shortcut")
        return true
    }

    private fun send(command: String) {
        // With a null client, as in UnknownSoftware, every command is a no-op.
        client?.send(command)
    }

    protected companion object {
        val ALL_PLATFORMS = setOf(Platform.WINDOWS, Platform.MAC, Platform.LINUX)
        val NOTES_AND_MOUSE = setOf(Feature.FEATURE_MOUSE, Feature.FEATURE_SLIDE_NOTES)

        /** The keys every slideshow program shares. */
        fun slideshowKeys(vararg own: Pair<Feature, String>) = mapOf(
            Feature.FEATURE_PRESENTATION_STOP to "escape",
            Feature.FEATURE_PRESENTATION_MOVE_TO_PREVIOUS to "left",
            Feature.FEATURE_PRESENTATION_MOVE_TO_NEXT to "right",
            Feature.FEATURE_PRESENTATION_MOVE_TO_FIRST to "home",
            Feature.FEATURE_PRESENTATION_MOVE_TO_LAST to "end",
            Feature.FEATURE_PRESENTATION_PAUSE to "b",
            // volumeUp and volumeDown send their own keys; this entry marks the feature
            Feature.FEATURE_SOUND_VOLUME to "volume"
        ) + own
    }
}

/** No software chosen yet: it can do nothing. */
class UnknownSoftware : PresentationSoftware(null) {
    override val type = "unknown"
    override val name = ""
    override val iconResId = R.drawable.ic_software_unknown
    override val platforms = emptySet<Platform>()
    override val shortcuts = emptyMap<Feature, String>()
    /**
     * Emptying otherFeatures too makes hasFeature false for every feature, the mouse included.
     */
    override val otherFeatures = emptySet<Feature>()
}

class PowerPointSoftware(client: WebSocketClientApi, host: HostInfo) : PresentationSoftware(client) {
    override val type = "powerpoint-windows"
    override val name = "PowerPoint"
    override val iconResId = R.drawable.ic_software_powerpoint
    override val platforms = setOf(Platform.WINDOWS)
    /**
     * The program's own pairs are added after the shared ones, and on a duplicate key the later
     * pair wins, so a subclass could replace any shared key; this one only adds start and laser
     * keys.
     */
    override val shortcuts = slideshowKeys(
        Feature.FEATURE_PRESENTATION_START_FROM_FIRST to "f5",
        Feature.FEATURE_PRESENTATION_START_FROM_CURRENT to "shift+f5",
        Feature.FEATURE_LASER_POINTER to "ctrl+l"
    )
    override val otherFeatures = NOTES_AND_MOUSE
}

class PowerPointMacSoftware(client: WebSocketClientApi, host: HostInfo) : PresentationSoftware(client) {
    override val type = "powerpoint-mac"
    override val name = "PowerPoint for Mac"
    override val iconResId = R.drawable.ic_software_powerpoint_mac
    override val platforms = setOf(Platform.MAC)
    override val shortcuts = slideshowKeys(
        Feature.FEATURE_PRESENTATION_START_FROM_FIRST to "cmd+shift+return",
        Feature.FEATURE_PRESENTATION_START_FROM_CURRENT to "cmd+return",
        Feature.FEATURE_LASER_POINTER to "cmd+l"
    )
    override val otherFeatures = NOTES_AND_MOUSE
}

class KeynoteSoftware(client: WebSocketClientApi, host: HostInfo) : PresentationSoftware(client) {
    override val type = "keynote-mac"
    override val name = "Keynote"
    override val iconResId = R.drawable.ic_software_keynote
    override val platforms = setOf(Platform.MAC)
    override val shortcuts = slideshowKeys(
        Feature.FEATURE_PRESENTATION_START_FROM_FIRST to "alt+cmd+p",
        Feature.FEATURE_PRESENTATION_START_FROM_CURRENT to "cmd+alt+return"
    )
    override val otherFeatures = NOTES_AND_MOUSE
}

class LibreOfficeSoftware(client: WebSocketClientApi, host: HostInfo) : PresentationSoftware(client) {
    override val type = "libreoffice-impress-pc"
    override val name = "LibreOffice Impress"
    override val iconResId = R.drawable.ic_software_libreoffice
    /**
     * The same program on the Mac is ImpressSoftware, with its own type and start key.
     */
    override val platforms = setOf(Platform.WINDOWS, Platform.LINUX)
    override val shortcuts = slideshowKeys(
        Feature.FEATURE_PRESENTATION_START_FROM_FIRST to "f5",
        Feature.FEATURE_PRESENTATION_START_FROM_CURRENT to "shift+f5"
    )
    override val otherFeatures = NOTES_AND_MOUSE
}

class ImpressSoftware(client: WebSocketClientApi, host: HostInfo) : PresentationSoftware(client) {
    override val type = "libreoffice-impress-mac"
    override val name = "LibreOffice Impress for Mac"
    override val iconResId = R.drawable.ic_software_impress
    override val platforms = setOf(Platform.MAC)
    override val shortcuts = slideshowKeys(
        Feature.FEATURE_PRESENTATION_START_FROM_FIRST to "cmd+shift+f5",
        Feature.FEATURE_PRESENTATION_START_FROM_CURRENT to "shift+f5"
    )
    override val otherFeatures = NOTES_AND_MOUSE
}

class GoogleSlidesSoftware(client: WebSocketClientApi, host: HostInfo) : PresentationSoftware(client) {
    override val type = "google-slides"
    override val name = "Google Slides"
    override val iconResId = R.drawable.ic_software_google_slides
    override val platforms = ALL_PLATFORMS
    /**
     * The start keys depend on the host's platform string: exactly "mac" picks the cmd forms, and
     * any other value, an unknown one included, picks the ctrl forms.
     */
    override val shortcuts = slideshowKeys(
        Feature.FEATURE_PRESENTATION_START_FROM_FIRST to if (host.platform == "mac") "cmd+shift+return" else "ctrl+shift+f5",
        Feature.FEATURE_PRESENTATION_START_FROM_CURRENT to if (host.platform == "mac") "cmd+return" else "ctrl+f5",
        Feature.FEATURE_LASER_POINTER to "l"
    )
}

class PdfReaderSoftware(client: WebSocketClientApi, host: HostInfo) : PresentationSoftware(client) {
    override val type = "pdf-reader"
    override val name = "PDF reader"
    override val iconResId = R.drawable.ic_software_pdf
    override val platforms = ALL_PLATFORMS
    /**
     * Built without slideshowKeys, so there is no pause, laser or volume entry, and with no
     * START_FROM_FIRST entry startFromFirst sends nothing.
     */
    override val shortcuts = mapOf(
        Feature.FEATURE_PRESENTATION_START_FROM_CURRENT to "f11",
        Feature.FEATURE_PRESENTATION_STOP to "escape",
        Feature.FEATURE_PRESENTATION_MOVE_TO_PREVIOUS to "left",
        Feature.FEATURE_PRESENTATION_MOVE_TO_NEXT to "right",
        Feature.FEATURE_PRESENTATION_MOVE_TO_FIRST to "home",
        Feature.FEATURE_PRESENTATION_MOVE_TO_LAST to "end"
    )
}

/** Any other program: arrow keys, and up and down for scrolling; on every platform. */
class GenericPresentationSoftware(client: WebSocketClientApi, host: HostInfo) : PresentationSoftware(client) {
    override val type = "generic"
    override val name = "Other"
    override val iconResId = R.drawable.ic_software_generic
    /**
     * The only software here that also matches Platform.UNKNOWN.
     */
    override val platforms = ALL_PLATFORMS + Platform.UNKNOWN
    /**
     * Up and down map to the extra features, which no other software here maps.
     */
    override val shortcuts = mapOf(
        Feature.FEATURE_PRESENTATION_MOVE_TO_PREVIOUS to "left",
        Feature.FEATURE_PRESENTATION_MOVE_TO_NEXT to "right",
        Feature.FEATURE_PRESENTATION_EXTRA_UP to "up",
        Feature.FEATURE_PRESENTATION_EXTRA_DOWN to "down",
        Feature.FEATURE_PRESENTATION_MOVE_TO_FIRST to "home",
        Feature.FEATURE_PRESENTATION_MOVE_TO_LAST to "end"
    )
}
