/*
 * Shows a dialog with no title and an empty list, then starts a MitTrendingAds whose callback
 * fills that list with AdsGridAdapter rows and wires its taps. showOnBackAdsDialog must run first:
 * it sets listViewAds and mitTrendingAds, which the callback and the tap handler both read. Each
 * call makes a new loader and replaces the field.
 */
package dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import dream.villa.photo.video.maker.MitUtils.PlayStoreGo;
import dream.villa.photo.video.maker.R;

import java.util.ArrayList;

/**
 * Dialog listing the trending ads, loaded by a MitTrendingAds of its own. A tap on an ad posts
 * its click count and opens its store page.
 */
public class OnTrendingAdsDialog implements MitTrendingAds.OnMitTrendingAdsLoad {

    private Activity mContext;
    private ListView listViewAds;
    private MitTrendingAds mitTrendingAds;

    public OnTrendingAdsDialog(Activity _context) {
        this.mContext = _context;
    }

    public void showOnBackAdsDialog() {
        final Dialog adsDialog = new Dialog(mContext);
        // The window feature has to be requested before any content is added, so this comes before
        // setContentView.
        adsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, since the dialog supplies its own window.
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.layout_trendingdialog, null);
        listViewAds = (ListView) view.findViewById(R.id.list_trending);
        Button btnClose = (Button) view.findViewById(R.id.btn_close_trending);
        adsDialog.setContentView(view);
        adsDialog.show();

        // Loading starts here; the listener is set before the response can arrive.
        mitTrendingAds = new MitTrendingAds(mContext);
        mitTrendingAds.setListener(this);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adsDialog.dismiss();
            }
        });
    }

    @Override
    public void onMitTrendingLoading(final ArrayList<AdsDataGetSet> _Ads) {
        // The same list backs both the adapter and the click handler, so a tap's position indexes
        // the tapped ad.
        listViewAds.setAdapter(new AdsGridAdapter(mContext, R.layout.ads_listitem_backdialog, _Ads));
        listViewAds.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                String strPackageName = _Ads.get(position).getPackage_name();
                // The count goes through the loader made by the latest showOnBackAdsDialog call.
                mitTrendingAds.updateCounter(strPackageName);
                PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);
            }
        });
    }
}
