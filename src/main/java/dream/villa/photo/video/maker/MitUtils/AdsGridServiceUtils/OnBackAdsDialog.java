/*
 * Shows an exit-confirmation dialog with No, Yes and More buttons and, when online, fills its list
 * with promoted apps from the ad service. showOnBackAdsDialog builds and shows the dialog first,
 * then starts the same load sequence as the grid classes: a download-counter post gated by a
 * shared first-run flag, then an ad request. The reply is parsed into arrAdData, and showAd binds
 * it to the dialog's ListView through AdsGridAdapter, so the list appears after the dialog is
 * already on screen. Tapping an entry passes its package to PlayStoreGo.
 */
package dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import dream.villa.photo.video.maker.MitUtils.ConnectivityReceiver;
import dream.villa.photo.video.maker.MitUtils.PlayStoreGo;
import dream.villa.photo.video.maker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OnBackAdsDialog {

    private static String INSTALL_PREF = "install_pref";

    private String result = "";
    private int success = 0;
    /**
     * Set on each showOnBackAdsDialog call and read by showAd when the reply arrives; it stays
     * null until the dialog has been shown once.
     */
    private ListView listViewAds;
    private String clickedpackagename = "";
    private ArrayList<AdsDataGetSet> arrAdData;
    private String APP_URL = "";

    private Activity mContext;

    /**
     * Construction only stores the Activity and base URL; nothing is requested until
     * showOnBackAdsDialog.
     */
    public OnBackAdsDialog(Activity _context) {
        this.mContext = _context;
        this.APP_URL = "http://ads.example/adservice/";
    }

    public void showOnBackAdsDialog() {
        final Dialog adsDialog = new Dialog(mContext);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.layout_onbackdialog, null);
        Button btnNo = (Button) view.findViewById(R.id.btn_no_backadsdialog);
        Button btnYes = (Button) view.findViewById(R.id.btn_yes_backadsdialog);
        Button btnMore = (Button) view.findViewById(R.id.btn_more_backadsdialog);
        listViewAds = (ListView) view.findViewById(R.id.list_adsview_backdialog);
        adsDialog.setContentView(view);
        // Back presses and outside taps are ignored, so the dialog is closed through its buttons.
        adsDialog.setCancelable(false);
        adsDialog.setCanceledOnTouchOutside(false);
        adsDialog.show();

        // Applied after show(). It copies the window's current attributes and changes only the
        // size, so the dialog spans the screen width and is as tall as its content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = adsDialog.getWindow();
        assert window != null;
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        // A fresh list on each call, so showing the dialog a second time does not repeat the first
        // time's entries.
        arrAdData = new ArrayList<>();

        // When offline, the dialog still shows its buttons, but no request is made and the list is
        // never made visible here.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
            }
        });

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
                // The dialog is dismissed before finish() so it does not outlive its Activity's
                // window.
                mContext.finish();
            }
        });

        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
                PlayStoreGo.onClickMoreApps(mContext);
            }
        });
    }

    private void setAdsGridContent() {
        if (checkNewInstall()) {
            updateDownloadCounter();
        }
        getAdData();
    }

    /**
     * Returns the flag's value from before this call and sets it if it was unset. The very first
     * call across the three ad classes gets false; every call after that gets true.
     */
    private boolean checkNewInstall() {
        SharedPreferences prfs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean webSavedPref = prfs.getBoolean(INSTALL_PREF, false);
        if (!webSavedPref)
            prfs.edit().putBoolean(INSTALL_PREF, true).apply();
        return webSavedPref;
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
                    // Only logged; the list simply stays hidden.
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
                    // The back-dialog adtype is the only param that differs from the grid classes'
                    // requests.
                    params.put(AdsStaticData.KEY_ADTYPE, AdsStaticData.VIEWAS_BACKDIALOG);
                    return params;
                }
            };
            AppController.getInstance().addToRequestQueue(jsonObjRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A JSONException midway keeps the entries parsed so far, and showAd still shows them.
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
                    AdsDataGetSet.setArrAdData(arrAdData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showAd();
    }

    private void showAd() {
        boolean showAds = false;
        if (success == 1) {
            if (arrAdData.size() > 0) {
                showAds = true;
            }
        }
        // listViewAds is null only if the dialog was never shown. When there are no ads, the list
        // keeps the visibility the layout gives it.
        if (showAds && listViewAds != null) {
            listViewAds.setVisibility(View.VISIBLE);
            // The adapter gets the same list object that onItemClick indexes, so a tapped position
            // maps to the entry shown in that row.
            AdsGridAdapter gridViewAdapter = new AdsGridAdapter(mContext, R.layout.ads_listitem_backdialog, arrAdData);
            listViewAds.setAdapter(gridViewAdapter);
            listViewAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                    String strPackageName = arrAdData.get(position).getPackage_name();
                    PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);
                }
            });
        }
    }

    private void updateDownloadCounter() {
        try {
            String URL = APP_URL + "updatedownloadcount.php";
            StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The reply is only stored in result, and failures are dropped
                            // silently.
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
