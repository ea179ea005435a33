/*
 * Static flags shared across screens, plus setQueryFireTime, which stores the current time in
 * milliseconds in preferences named after the package, a file separate from the one Settings uses.
 */
package dream.villa.photo.video.maker;

import android.content.Context;

/**
 * State shared across the app's screens.
 */
public class MyResources {

    public static boolean activity = false;
    /**
     * Polled by ActivityProgressShow, which finishes once this turns false.
     */
    public static boolean isVideoConversionProgress = false;

    private static final String KEY_QUERY_FIRE_TIME = "query_fire_time";

    public static void setQueryFireTime(Context context) {
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putLong(KEY_QUERY_FIRE_TIME, System.currentTimeMillis()).apply();
    }
}
