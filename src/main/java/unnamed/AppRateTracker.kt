/*
 * Keeps the rate dialog's state in private shared preferences, and opens app store pages. The
 * disabled flag blocks the dialog for good. Otherwise the dialog may show once the current time
 * reaches the saved remind-after time. That time is 0 until Later is chosen, so the first check
 * allows the dialog.
 */
package unnamed

import android.content.Context
import java.util.concurrent.TimeUnit

/**
 * When the rate dialog may show: never again once disabled (Never, or Rate); after Later, not
 * before three days have passed.
 */
object AppRateTracker {
    private const val PREFS = "appRate"
    private const val DISABLED = "disabled"
    private const val REMIND_AFTER = "remindAfter"
    private val REMIND_DELAY = TimeUnit.DAYS.toMillis(3)

    fun canShow(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return !prefs.getBoolean(DISABLED, false) && System.currentTimeMillis() >= prefs.getLong(REMIND_AFTER, 0L)
    }

    fun disable(context: Context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(DISABLED, true).apply()
    }

    fun remindLater(context: Context) {
        // Example: Later chosen at time t stores t + 259,200,000 ms, so canShow stays false until
        // then.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putLong(REMIND_AFTER, System.currentTimeMillis() + REMIND_DELAY).apply()
    }
}

/** Opens the store page of an app: the store app's market: link, else the web page. */
object StoreLauncher {
    fun open(context: Context, packageName: String) {
        val market = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=$packageName"))
        val web = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        // The market: intent is tried first; when no activity resolves either intent, nothing is
        // started.
        val intent = listOf(market, web).firstOrNull { it.resolveActivity(context.packageManager) != null } ?: return
        // Starting an activity from a non-activity context needs a new task.
        if (context !is android.app.Activity) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
