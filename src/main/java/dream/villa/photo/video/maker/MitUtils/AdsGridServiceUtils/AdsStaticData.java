/*
 * Constants shared by the ad-list classes in this package: the script name appended to their base
 * URL, the form field names they post, the adtype values each class sends, and the body content
 * type.
 */
package dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils;

public class AdsStaticData {

    public static final String START_APP_ID = "YOUR_STARTAPP_APP_ID";

    // Loading URL
    public static final String GETAD_URL = "getad.php";

    // Parameter Key
    public static final String KEY_PACKAGENAME = "packagename";
    public static final String KEY_FROMPACKAGENAME = "frompackagename";
    public static final String KEY_CLICKEDPACKAGENAME = "clickedpackagename";
    public static final String KEY_ADTYPE = "adtype";

    // ListView Ads Pages [Second Parameter ids]
    public static final String VIEWAS_TRENDING = "6";
    public static final String VIEWAS_SETTING = "5";
    public static final String VIEWAS_MAINGRID = "3";
    public static final String VIEWAS_BACKDIALOG = "4";
    public static final String VIEWAS_HOTAPPS = "7";

    /**
     * Every request's getBodyContentType returns this, so the POST params go out form-encoded.
     */
    public static final String STR_ADDHEADER = "application/x-www-form-urlencoded; charset=UTF-8";
}
