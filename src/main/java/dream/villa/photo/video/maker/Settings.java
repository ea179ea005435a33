/*
 * A single Settings object over the "settings" preferences file. getSettings creates it once and,
 * on every call, points it at the application context's preferences. Instance methods therefore
 * work only on an object obtained from getSettings.
 */
package dream.villa.photo.video.maker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in its preferences.
 */
public class Settings {

    private static final String PREFS_NAME = "settings";
    private static final String KEY_GOOGLE_SEARCHING = "google_searching";
    private static final String KEY_DIALOG_GENRATION_DISPLAY = "dialog_genration_display";

    private static Settings settings;
    private SharedPreferences preferences;

    public static Settings getSettings(Context context) {
        if (settings == null) {
            settings = new Settings();
        }
        // Follows the running application's preferences.
        settings.preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings;
    }

    public void setGoogleSearchingFlag(boolean flag) {
        // apply writes to disk in the background, while reads through the same preferences see the
        // new value at once.
        preferences.edit().putBoolean(KEY_GOOGLE_SEARCHING, flag).apply();
    }

    /**
     * Whether the progress screen opens while a video is being made; on unless set otherwise.
     */
    public boolean get_dialog_genration_display() {
        return preferences.getBoolean(KEY_DIALOG_GENRATION_DISPLAY, true);
    }
}
