/*
 * Turns raw touches into relative mouse actions for a MouseActionListener. onTouchEvent tracks one
 * gesture at a time in shared fields: ACTION_DOWN resets them, each move compares the fingers'
 * average position with the last one and sends the difference, and ACTION_UP uses the recorded
 * finger count, movement and duration to decide whether there was a tap. The setters only flip
 * options that the handler reads, so a change takes effect on the next event.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs
import kotlin.math.roundToInt

/** What the trackpad asks of the host's mouse. */
interface MouseActionListener {
    fun onMove(x: Int, y: Int)
    fun onScroll(x: Int, y: Int)
    fun onLeftClick()
    fun onRightClick()
}

/**
 * A trackpad: one finger moving moves the pointer; a short tap clicks (when tap-to-click is on);
 * a two-finger tap right-clicks and a two-finger drag scrolls (each when its option is on).
 */
class TrackpadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var listener: MouseActionListener? = null
    private var tapToClick = true
    private var doubleTapAndDrag = false
    private var twoFingerDragScroll = false
    private var twoFingerTapRightClick = false

    /**
     * The platform's drift distance in pixels before a touch counts as moving, so a shaky tap
     * still clicks.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var lastX = 0f
    private var lastY = 0f
    private var downTime = 0L
    /**
     * The most fingers down at once in this gesture; lifting a finger never lowers it, which lets
     * ACTION_UP tell a two-finger tap from a one-finger one.
     */
    private var maxPointers = 0
    private var moved = false

    fun setMouseActionListener(listener: MouseActionListener?) {
        this.listener = listener
    }

    fun setTapToClick(enabled: Boolean) {
        tapToClick = enabled
    }

    fun setDoubleTapAndDrag(enabled: Boolean) {
        doubleTapAndDrag = enabled
    }

    fun setTwoFingerDragScroll(enabled: Boolean) {
        twoFingerDragScroll = enabled
    }

    fun setTwoFingerTapRightClick(enabled: Boolean) {
        twoFingerTapRightClick = enabled
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downTime = event.eventTime
                maxPointers = 1
                moved = false
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // Resetting the last position to the new average keeps the jump of the centre,
                // when a finger lands, from being sent as motion.
                maxPointers = maxOf(maxPointers, event.pointerCount)
                lastX = averageX(event)
                lastY = averageY(event)
            }
            MotionEvent.ACTION_MOVE -> {
                val x = averageX(event)
                val y = averageY(event)
                val dx = x - lastX
                val dy = y - lastY
                // Until the slop is crossed the last position stays put, so drifts add up: with a
                // slop of 8 px, a 5 px move returns here, and a further 4 px then reports 9 px at
                // once.
                if (!moved && abs(dx) < touchSlop && abs(dy) < touchSlop) {
                    return true
                }
                moved = true
                lastX = x
                lastY = y
                // Once a second finger has touched, the pointer stops moving for the rest of the
                // gesture, even after that finger lifts; three fingers send nothing.
                if (event.pointerCount == 1 && maxPointers == 1) {
                    listener?.onMove(dx.roundToInt(), dy.roundToInt())
                } else if (event.pointerCount == 2 && twoFingerDragScroll) {
                    listener?.onScroll(dx.roundToInt(), dy.roundToInt())
                }
            }
            MotionEvent.ACTION_POINTER_UP -> {
                // The finger that stays continues from where it is.
                val remaining = if (event.actionIndex == 0) 1 else 0
                lastX = event.getX(remaining)
                lastY = event.getY(remaining)
            }
            MotionEvent.ACTION_UP -> {
                // Example: down at 1000 ms and up at 1200 ms with no move is a tap; an up at 1300
                // ms is not, since 300 is not below TAP_TIMEOUT.
                val isTap = !moved && event.eventTime - downTime < TAP_TIMEOUT
                // Each click needs an exact finger count, so a three-finger tap does nothing.
                if (isTap && maxPointers == 2 && twoFingerTapRightClick) {
                    listener?.onRightClick()
                } else if (isTap && maxPointers == 1 && tapToClick) {
                    listener?.onLeftClick()
                }
            }
        }
        return true
    }

    private fun averageX(event: MotionEvent) = (0 until event.pointerCount).map { event.getX(it) }.average().toFloat()

    private fun averageY(event: MotionEvent) = (0 until event.pointerCount).map { event.getY(it) }.average().toFloat()

    private companion object {
        const val TAP_TIMEOUT = 250L
    }
}
