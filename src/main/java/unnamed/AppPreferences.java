/*
 * Reads and writes app settings in a private SharedPreferences file named "appPrefs", with one key
 * per setting and each setter saving asynchronously through apply(). Getters fall back to fixed
 * defaults when a key is absent. The pro reward uses three keys: startProReward writes a start
 * time, an end time one day later and a used flag. isProRewardActive checks the end time and
 * clears the two time keys once it has passed. The used flag is kept, so isProRewardUnused stays
 * false after the first start.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import com.velsanix.presentationremotecontrol.R;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Wrapper for getting access to the data we store in our app preferences.
 */
public final class AppPreferences {

    public final Context context;
    public final SharedPreferences prefs;

    public AppPreferences(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;
        this.prefs = this.context.getSharedPreferences("appPrefs", Context.MODE_PRIVATE);
    }

    public final int getNightMode() {
        // Defaults to AppCompatDelegate.MODE_NIGHT_NO when no mode has been saved.
        return prefs.getInt("nightMode", AppCompatDelegate.MODE_NIGHT_NO);
    }

    public final void setNightMode(int mode) {
        prefs.edit().putInt("nightMode", mode).apply();
    }

    public final Set<String> getIpSuggestions() {
        Set<String> stringSet = prefs.getStringSet("ipSuggestions", null);
        // A missing key yields an empty set instead of null, so callers can iterate without a null
        // check.
        return stringSet != null
                ? stringSet
                : SetsKt.emptySet();
    }

    public final void setIpSuggestions(Set<String> value) {
        Intrinsics.checkNotNullParameter(value, "ips");
        prefs.edit().putStringSet("ipSuggestions", value).apply();
    }

    public final String getUiMode(String value) {
        Intrinsics.checkNotNullParameter(value, "default");
        // The stored value wins; otherwise the non-null default passed in is returned.
        String string = prefs.getString("uiMode", value);
        if (string == null) {
            Intrinsics.throwNpe();throw null;
        }
        return string;
    }

    public final void setUiMode(String value) {
        Intrinsics.checkNotNullParameter(value, "uiMode");
        prefs.edit().putString("uiMode", value).apply();
    }

    public final boolean isMouseScrollEnabled() {
        return prefs.getBoolean("mouseScrollEnabled", false);
    }

    public final boolean isMouseTwoFingerRightClickEnabled() {
        return prefs.getBoolean("mouseTwoFingerRightClickEnabled", false);
    }

    public final int getSpeakerNotesFontSize() {
        // The default size comes from an integer resource, read on every call while nothing is
        // stored.
        return prefs.getInt("speakerNotesFontSize", context.getResources().getInteger(R.integer.default_speaker_notes_font_size));
    }

    public final boolean isSPenNotificationShown() {
        return prefs.getBoolean("sPenNotificationShown", false);
    }

    public final void setSPenNotificationShown(boolean shown) {
        prefs.edit().putBoolean("sPenNotificationShown", shown).apply();
    }

    public final boolean isProRewardActive() {
        // A zero start or end time means no reward was started or it has already been cleared.
        if (prefs.getLong("proRewardStart", 0L) == 0L) {
            return false;
        }
        long til = prefs.getLong("proRewardTil", 0L);
        if (til == 0L) {
            return false;
        }
        if (new Date().getTime() < til) {
            return true;
        }
        // Once expired, both time keys are removed, so later calls return false at the first
        // check; proRewardUsed is left set.
        prefs.edit().remove("proRewardStart").remove("proRewardTil").apply();
        return false;
    }

    public final boolean isProRewardUnused() {
        return !prefs.getBoolean("proRewardUsed", false);
    }

    public final void startProReward() {
        Date date = new Date();
        // Example: a start at time T stores an end of T + 86,400,000 ms, so the reward counts as
        // active only for calls strictly before that instant.
        prefs.edit().putLong("proRewardStart", date.getTime()).putLong("proRewardTil", date.getTime() + TimeUnit.DAYS.toMillis(1)).putBoolean("proRewardUsed", true).apply();
    }
}
