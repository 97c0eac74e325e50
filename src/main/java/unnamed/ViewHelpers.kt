/*
 * Small Android view helpers that share no state, each used on its own for text, activity setup or
 * device checks.
 */
package unnamed

import android.content.Context
import android.content.pm.PackageManager
import android.text.Editable
import android.text.Html
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.fragment.app.FragmentActivity
import org.xml.sax.XMLReader

/** A link in a text that runs its action when tapped; tag names the action. */
class ActionSpan(val tag: String, private val action: () -> Unit) : ClickableSpan() {
    override fun onClick(widget: View) = action()
}

/** Html tags that Html.fromHtml lacks: a list item starts a new line with a bullet. */
class HtmlTagHandler : Html.TagHandler {
    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (tag.equals("li", ignoreCase = true) && opening) {
            // The line break is added only when text already runs on this line, so a list at the
            // very start or after a newline gets no blank line.
            if (output.isNotEmpty() && output.last() != '\n') output.append('\n')
            output.append("• ")
        } else if (tag.equals("ul", ignoreCase = true) && !opening) {
            output.append('\n')
        }
    }
}

/** Applies the night mode stored in the app preferences under [key] to the app. */
fun FragmentActivity.applyNightMode(key: String) {
    // With nothing stored under key, the app uses day mode, MODE_NIGHT_NO.
    AppCompatDelegate.setDefaultNightMode(AppPreferences(this).prefs.getInt(key, AppCompatDelegate.MODE_NIGHT_NO))
}

/** Whether the device has an S Pen, by its system feature. */
class SPenChecker(private val context: Context) {
    /**
     * The host control tests set FEATURE in the package manager to make this return true.
     */
    fun isSupported() = context.packageManager.hasSystemFeature(FEATURE)

    companion object {
        const val FEATURE = "com.sec.feature.spen_usp"
    }
}
