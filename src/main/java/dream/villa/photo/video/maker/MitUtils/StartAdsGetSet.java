/*
 * Static helpers that read and write four int counters in the app's package-named
 * SharedPreferences, plus public thresholds for comparing them. Each setter stores its value with
 * apply(), and each getter returns 0 when its key was never written. No method here increments or
 * compares; the counters change only through the setters.
 */
package dream.villa.photo.video.maker.MitUtils;

import android.content.Context;
import android.content.SharedPreferences;

public class StartAdsGetSet {

    // Count for StartApp & Google Ads
    public static int MITU_COUT_REWARD_ADS_GOOGLE = 3;
    /**
     * These thresholds are public and not final, so any code can reassign them at run time.
     */
    public static int MITU_COUT_REWARD_ADS_STARTAPP = 5;

    // Count specific value for Ad
    public static int MITU_COUNT_SPLASH_OPENED = 3;

    // Shared Preference Key's
    private static String REWARD = "reward";
    /**
     * These keys share the preferences file the ad classes use for install_pref, so they must stay
     * distinct from it and from each other.
     */
    private static String REWARDG = "rewardg";
    private static String MITUSPLASH = "mitusplash";
    private static String SPLASH = "splash";

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following getreward already sees the new value.
     */
    public static void setreward(Context context, int key) {
        SharedPreferences myPrf = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        myPrf.edit().putInt(REWARD, key).apply();
    }

    /**
     * Returns 0 when the key was never set, as on a fresh install.
     */
    public static int getreward(Context context) {
        SharedPreferences myPrf = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return myPrf.getInt(REWARD, 0);
    }

    public static void setrewardg(Context context, int key) {
        SharedPreferences myPrf = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        myPrf.edit().putInt(REWARDG, key).apply();
    }

    public static int getrewardg(Context context) {
        SharedPreferences myPrf = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return myPrf.getInt(REWARDG, 0);
    }

    public static void setmitusplash(Context context, int key) {
        SharedPreferences myPrf = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        myPrf.edit().putInt(MITUSPLASH, key).apply();
    }

    public static int getmitusplash(Context context) {
        SharedPreferences myPrf = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return myPrf.getInt(MITUSPLASH, 0);
    }

    public static void setsplash(Context context, int key) {
        SharedPreferences myPrf = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        myPrf.edit().putInt(SPLASH, key).apply();
    }

    public static int getsplash(Context context) {
        SharedPreferences myPrf = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return myPrf.getInt(SPLASH, 0);
    }

}
