/*
 * A settings preference that launches its intent when tapped. It first asks the package manager
 * whether any activity can handle that intent, and shows a short toast and returns when none can.
 */
package com.velsanix.clicker.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.preference.Preference;

import kotlin.jvm.internal.Intrinsics;

public final class IntentPreference extends Preference {

    @Override
    public void onClick() {
        // The check runs only when both the intent and the context are present. With zero matching
        // activities it returns before startActivity, which would otherwise throw
        // ActivityNotFoundException.
        if (this.getIntent() != null && this.getContext() != null) {
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            int activityCount = context.getPackageManager().queryIntentActivities(this.getIntent(), 0).size();
            if (activityCount <= 0) {
                Toast.makeText(this.getContext(), "Cannot open the app", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        this.getContext().startActivity(this.getIntent());
    }

    public IntentPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public IntentPreference(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public IntentPreference(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public IntentPreference(Context context) {
        super(context);
    }

}
