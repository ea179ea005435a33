/*
 * Plain holder for one ad's name, store package and icon URL. AdsGridAdapter shows the name and
 * fetches the icon from the URL, and a tap passes the package on for the store page and the
 * counter.
 */
package dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

/**
 * One ad as the ad service lists it. The static list holds the most recently parsed ads.
 */
public class AdsDataGetSet {

    /**
     * setArrAdData replaces this list wholesale, keeping the very list passed in rather than a
     * copy.
     */
    private static ArrayList<AdsDataGetSet> arrAdData = new ArrayList<>();

    private String app_name;
    private String package_name;
    private String app_icon;

    public static void setArrAdData(ArrayList<AdsDataGetSet> _arrAdData) {
        arrAdData = _arrAdData;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String _app_name) {
        this.app_name = _app_name;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String _package_name) {
        this.package_name = _package_name;
    }

    public String getApp_icon() {
        return app_icon;
    }

    public void setApp_icon(String _app_icon) {
        this.app_icon = _app_icon;
    }
}
