/*
 * Reads font size, night mode and search area from the default shared preferences held by a
 * SettingsStore, supplying defaults for absent keys, and writes the back-stack string back to the
 * same store.
 */
package app.core;

import android.content.Context;

public class AppSettings {
    public SettingsStore store;

    public AppSettings(Context context) {
        store = new SettingsStore(context);
    }

    public int getFontSize() {
        return store.preferences.getInt("font_size", 20);
    }

    /**
     * A missing or empty "modo" value becomes "normal", so only a stored "noturno" returns true.
     */
    public Boolean isNightMode() {
        String mode = store.preferences.getString("modo", "");
        if (mode == null || mode.equals("")) {
            mode = "normal";
        }
        return mode.equals("noturno");
    }

    public int getSearchArea() {
        return store.preferences.getInt("search_area", 0);
    }

    public void setBackStack(String back_stack) {
        store.preferences.edit().putString("back_stack", back_stack).apply();
    }
}
