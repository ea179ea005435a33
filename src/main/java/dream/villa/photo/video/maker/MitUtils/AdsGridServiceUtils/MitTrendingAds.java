/*
 * Loads the trending list of promoted apps over Volley POST requests, reports it through
 * OnMitTrendingAdsLoad, and can also post click counts. On construction it takes the Activity as
 * listener when it implements the interface. When connected it runs setAdsGridContent: an optional
 * download-counter post gated by a shared first-run flag, then the ad request whose reply is
 * parsed into arrAdData. showAd forwards the list only when the reply's success is 1 and at least
 * one entry was parsed. updateCounter stands apart from this load path and can be called at any
 * time to report a clicked package.
 */
package dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dream.villa.photo.video.maker.MitUtils.ConnectivityReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MitTrendingAds {

    /**
     * The grid and back-dialog classes use this same key in the same package-named preferences
     * file, so one first-run flag serves all three.
     */
    private static String INSTALL_PREF = "install_pref";

    private String result = "";
    private int success = 0;
    private String clickedpackagename = "";
    /**
     * Entries are appended and never removed, so calling setAdsGridContent again adds a second
     * copy of the list after the first.
     */
    private ArrayList<AdsDataGetSet> arrAdData;

    private String APP_URL = "";

    Activity mContext;
    public OnMitTrendingAdsLoad onMitAdsLoad;

    public MitTrendingAds(Activity _context) {
        this.mContext = _context;
        this.APP_URL = "http://ads.example/adservice/";
        arrAdData = new ArrayList<>();
        // onMitAdsLoad is still null at this point, so only the instanceof check below or a later
        // setListener call supplies a listener.
        setListener(onMitAdsLoad);
        if (mContext instanceof OnMitTrendingAdsLoad) {
            onMitAdsLoad = (OnMitTrendingAdsLoad) mContext;
        }
        // When offline, no request is made and the listener is never called unless
        // setAdsGridContent is called again.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }
    }

    public void setListener(OnMitTrendingAdsLoad _onLoading) {
        this.onMitAdsLoad = _onLoading;
    }

    public void setAdsGridContent() {
        // Example: on the first run checkNewInstall returns false and stores true, so only the ad
        // request goes out; on every later call it returns true and the counter is posted first.
        if (checkNewInstall()) {
            updateDownloadCounter();
        }
        getAdData();
    }

    private boolean checkNewInstall() {
        SharedPreferences prfs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean webSavedPref = prfs.getBoolean(INSTALL_PREF, false);
        if (!webSavedPref)
            prfs.edit().putBoolean(INSTALL_PREF, true).apply();
        return webSavedPref;
    }

    /**
     * Ads Load Listener
     */
    public interface OnMitTrendingAdsLoad {
        void onMitTrendingLoading(ArrayList<AdsDataGetSet> _Ads);
    }

    private void showAd() {
        boolean showAds = false;
        // success keeps its last parsed value: 0 before any reply, or when no reply so far had a
        // readable success field.
        if (success == 1) {
            if (arrAdData.size() > 0) {
                showAds = true;
            }
        }
        if (showAds && arrAdData != null && onMitAdsLoad != null) {
            onMitAdsLoad.onMitTrendingLoading(arrAdData);
        }
    }

    private void getAdData() {
        try {
            String URL = APP_URL + AdsStaticData.GETAD_URL;
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            setGridAdsResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Only logged, and the listener is not notified of the failure.
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    // This adtype value is the only param that differs from the MitGridAds
                    // request.
                    params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_TRENDING);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from the Volley response callback. A JSONException midway, such as a missing
     * package_name in entry three, keeps the entries already added, and showAd still runs.
     */
    private void setGridAdsResponse(String _response) {
        try {
            JSONObject jsonObject = new JSONObject(_response);
            success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                    String app_name = jsonObject1.getString("app_name");
                    String package_name = jsonObject1.getString("package_name");
                    String app_icon = jsonObject1.getString("app_icon");
                    AdsDataGetSet set = new AdsDataGetSet();
                    set.setApp_name(app_name);
                    set.setPackage_name(package_name);
                    set.setApp_icon(app_icon);
                    arrAdData.add(set);
                    // Called for each parsed entry, always with the same list object.
                    AdsDataGetSet.setArrAdData(arrAdData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showAd();
    }

    private void updateDownloadCounter() {
        try {
            String URL = APP_URL + "updatedownloadcount.php";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reply is just stored in result; errors are ignored.
                            result = response;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the app's own package as frompackagename and the given package as clickedpackagename.
     * It leaves arrAdData, success and the listener unchanged.
     */
    public void updateCounter(final String _clickedpackagename) {
        // The value is kept in the field, but the request body reads the final argument.
        this.clickedpackagename = _clickedpackagename;
        try {
            String URL = APP_URL + "updatecount.php";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Replies from the counter requests all write this field, so the last
                            // one to arrive wins.
                            result = response;
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {
                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_FROMPACKAGENAME, mContext.getPackageName());
                    // Reads the argument, so each request reports its own click even when Volley
                    // builds the body after a later updateCounter call.
                    params.put(AdsStaticData.KEY_CLICKEDPACKAGENAME, _clickedpackagename);
                    return params;
                }

            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
