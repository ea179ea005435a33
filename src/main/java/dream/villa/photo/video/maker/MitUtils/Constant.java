package dream.villa.photo.video.maker.MitUtils;

/**
 * Both store links and the share text embed appPackageName, so changing it changes where they
 * point.
 */
public class Constant {

    // App Package Name
    public static final String appPackageName = "dream.villa.photo.video.maker";

    // Rate App Link
    public static String RATE_APP_LINK = "https://play.google.com/store/apps/details?id=" + appPackageName;
    // Publisher Link
    public static String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=Example+Studio";

    // App Share Text
    public static String strShareText = "Created via - " + "https://play.google.com/store/apps/details?id=" + appPackageName;

}
