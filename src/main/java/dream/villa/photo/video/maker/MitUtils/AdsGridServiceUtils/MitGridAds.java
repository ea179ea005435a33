/*
 * Fetches a list of promoted apps from a remote service with Volley POST requests and hands it to
 * a listener. The constructor takes the Activity as listener when it implements OnMitAdsLoad and,
 * when connected, starts setAdsGridContent. That method may first post a download counter and then
 * requests the ads. The reply is parsed into arrAdData, and showAd calls the listener only when
 * the service reported success and the list is not empty. A first-run flag in the app's
 * package-named SharedPreferences decides whether the counter is posted, and the sibling classes
 * read and write the same key.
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

public class MitGridAds {

    /**
     * MitTrendingAds and OnBackAdsDialog use the same key and preferences file, so whichever class
     * runs first sets the flag for all of them.
     */
    private static String INSTALL_PREF = "install_pref";

    private String result = "";
    private int success = 0;
    private String clickedpackagename = "";
    /**
     * setGridAdsResponse fills this list and it is never cleared, so each further
     * setAdsGridContent call appends its entries after the earlier ones.
     */
    private ArrayList<AdsDataGetSet> arrAdData;

    private String APP_URL = "";

    Activity mContext;
    public OnMitAdsLoad onMitAdsLoad;

    public MitGridAds(Activity _context) {
        this.mContext = _context;
        this.APP_URL = "http://ads.example/adservice/";
        arrAdData = new ArrayList<>();
        // onMitAdsLoad is still null here, so the listener comes only from the instanceof check
        // below or a later setListener call.
        setListener(onMitAdsLoad);
        if (mContext instanceof OnMitAdsLoad) {
            onMitAdsLoad = (OnMitAdsLoad) mContext;
        }
        // When offline, nothing is requested; setAdsGridContent can be called later to load.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }
    }

    /**
     * The response comes back later through the Volley queue, so a listener set here after
     * construction is used by any response delivered after this call.
     */
    public void setListener(OnMitAdsLoad _onLoading) {
        this.onMitAdsLoad = _onLoading;
    }

    public void setAdsGridContent() {
        // checkNewInstall is false only while the flag is unset. On the first run it returns
        // false, stores the flag and skips the counter; every later call returns true and posts
        // the counter.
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
    public interface OnMitAdsLoad {
        void onMitGridLoading(ArrayList<AdsDataGetSet> _Ads);
    }

    private void showAd() {
        boolean showAds = false;
        // success holds the last parsed value. It is 0 before any response, or when no response so
        // far had a readable success field.
        if (success == 1) {
            if (arrAdData.size() > 0) {
                showAds = true;
            }
        }
        if (showAds && arrAdData != null && onMitAdsLoad != null) {
            onMitAdsLoad.onMitGridLoading(arrAdData);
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
                    // Errors are only logged, and the listener is not called.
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
                    params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_MAINGRID);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from Volley's response callback. A JSONException, such as a missing app_icon in the
     * third entry, stops the loop but keeps the two entries already added, and showAd still runs
     * with them.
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
                    // Called once per entry, each time with the same list object.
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
                            // The reply is only stored in result, and failures are ignored.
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
}
