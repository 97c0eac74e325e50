/*
 * Small view and resource helpers: a visibility test, reading a raw resource as UTF-8 text,
 * running an action whose failures are logged instead of thrown, and setting HTML text through a
 * custom tag handler.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import timber.log.Timber;

public final class ViewUtilsKt {

	public static final boolean isVisible(View view) {
		Intrinsics.checkNotNullParameter(view, "view");
		return view.getVisibility() == View.VISIBLE;
	}

	public static final String getRawText(Context context, int resId) {
		Intrinsics.checkNotNullParameter(context, "context");
		InputStream inputStream = context.getResources().openRawResource(resId);
		Intrinsics.checkNotNullExpressionValue(inputStream, "resources.openRawResource(resId)");
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, Charsets.UTF_8), 8192);
		try {
			return TextStreamsKt.readText(reader);
		} finally {
			// Closes the reader, and with it the resource stream, whether readText returns or
			// throws.
			CloseableKt.closeFinally(reader, null);
		}
	}

	public static final void runSafely(Function0<Unit> action) {
		Intrinsics.checkNotNullParameter(action, "action");

		try {
			action.invoke();
		} catch (Throwable e) {
			Timber.tag("ErrorCatcher").e(e, "Error while executing action");
		}

	}

	public static final void setHtmlText(TextView textView, String text) {
		Intrinsics.checkNotNullParameter(textView, "textView");
		Intrinsics.checkNotNullParameter(text, "text");
		// Android N added the overload that takes flags; older versions use the overload without
		// flags, with the same tag handler.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			textView.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler()));
		} else {
			textView.setText(Html.fromHtml(text, null, new HtmlTagHandler()));
		}

	}
}
