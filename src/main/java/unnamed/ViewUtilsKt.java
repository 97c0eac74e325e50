package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import kotlin.Unit;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import timber.log.Timber;

public final class ViewUtilsKt {

	public static final boolean isVisible(View $this$visible) {
		Intrinsics.checkNotNullParameter($this$visible, "$this$visible");
		return $this$visible.getVisibility() == 0;
	}

	public static final String getRawText(Context $this$getRawText, int resId) {
		Intrinsics.checkNotNullParameter($this$getRawText, "$this$getRawText");
		InputStream inputStream = $this$getRawText.getResources().openRawResource(resId);
		Intrinsics.checkNotNullExpressionValue(inputStream, "resources.openRawResource(resId)");
		BufferedReader reader = new BufferedReader((Reader) (new InputStreamReader(inputStream, Charsets.UTF_8)), 8192);
		try {
			Object result = TextStreamsKt.readText(reader);
			return (String) result;
		} finally {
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

	public static final void setHtmlText(TextView $this$setHtmlText, String text) {
		Intrinsics.checkNotNullParameter($this$setHtmlText, "$this$setHtmlText");
		Intrinsics.checkNotNullParameter(text, "text");
		if (android.os.Build.VERSION.SDK_INT >= 24) {
			$this$setHtmlText.setText(Html.fromHtml(text, 0, (Html.ImageGetter) null, (Html.TagHandler) (new HtmlTagHandler())));
		} else {
			$this$setHtmlText.setText(Html.fromHtml(text, (Html.ImageGetter) null, (Html.TagHandler) (new HtmlTagHandler())));
		}

	}
}
