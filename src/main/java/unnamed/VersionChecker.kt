/*
 * The first part that differs decides, and missing parts count as zero: "1.2.0" meets "1.2", while
 * "1.1.9" against "1.2" stops at 1 < 2 and fails.
 */
package unnamed

/** Compares desktop app versions such as "1.2" or "2.0.1", part by part as numbers. */
object VersionChecker {
    /** True when [actual] is [minimum] or newer; a version that is not a number is too old. */
    fun isAtLeast(minimum: String, actual: String): Boolean {
        // The minimum must be whole numbers separated by dots; a part here that is not a number
        // throws.
        val min = minimum.split('.').map { it.toInt() }
        val act = actual.split('.').map { it.toIntOrNull() ?: return false }
        for (i in 0 until maxOf(min.size, act.size)) {
            val a = act.getOrElse(i) { 0 }
            val m = min.getOrElse(i) { 0 }
            if (a != m) return a > m
        }
        return true
    }
}
