package com.velsanix.clicker.ui.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.preference.Preference;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Preference that starts its intent, or shows a toast instead when no activity can handle that
 * intent.
 */
public final class IntentPreference extends Preference {

    @Override
    public void onClick() {
        // The resolve check runs only when both an intent and a context are present.
        if (this.getIntent() != null && this.getContext() != null) {
            Context context = this.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            // Number of activities that can handle the intent, queried with no flags.
            int activityCount = context.getPackageManager().queryIntentActivities(this.getIntent(), 0).size();
            if (activityCount <= 0) {
                // 0 is Toast.LENGTH_SHORT.
                Toast.makeText(this.getContext(), (CharSequence)"Cannot open the app", 0).show();
                return;
            }
        }

        this.getContext().startActivity(this.getIntent());
    }

    public IntentPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    public IntentPreference(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Bit 2 of mask drops attributeSet, and bit 4 resets defStyleAttr to 0.
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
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
