/*
 * Wraps an Android Context to read and write string and boolean values in the app's default
 * SharedPreferences. Each call fetches the preferences through getContext() again, so a subclass
 * that overrides getContext() changes which store is used. Reads fall back to the caller's default
 * and writes return false when no preferences object is available. Writes use commit(), which
 * writes to disk synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferencesHelper
{
    public Context context;

    public Context getContext() {
        return this.context;
    }

    /**
     * Looked up on every call; no instance is cached in this class.
     */
    public final SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    public String getPreferencesName() {
        // For example, package "com.example.app" yields "com.example.app_preferences".
        return getContext().getPackageName() + "_preferences";
    }

    public String getString(String key, String defValue) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getString(key, defValue);
        }
        return defValue;
    }

    public boolean putString(String key, String value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putString(key, value);
            // commit() blocks until the write finishes; its boolean result is ignored, so the true
            // below means only that preferences existed.
            edit.commit();
            return true;
        }
        return false;
    }

    public boolean putBoolean(String key, Boolean value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            SharedPreferences.Editor edit = preferences.edit();
            // Unboxing means a null value throws NullPointerException here, before anything is
            // written.
            edit.putBoolean(key, value.booleanValue());
            edit.commit();
            return true;
        }
        return false;
    }

    public boolean getBoolean(String key, boolean value) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            return preferences.getBoolean(key, value);
        }
        return value;
    }

    public PreferencesHelper(Context context) {
        this.context = context;
    }
}
