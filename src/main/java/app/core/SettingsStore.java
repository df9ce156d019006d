/*
 * Gives AppSettings the app's default SharedPreferences, obtained once from the Context passed in.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SettingsStore {
    public SharedPreferences preferences;

    public SettingsStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }
}
