/*
 * Binds each ad to a recycled or freshly inflated row and sets its name at once. The icon comes
 * from a per-adapter map keyed by URL. Failing that, an image request goes on AppController's
 * Volley queue, and its answer fills the map, and fills the row if the row still shows that URL.
 */
package dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import dream.villa.photo.video.maker.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows each ad's name and icon in the given item layout; the icon is fetched through Volley.
 */
public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {

    private Activity mContext;
    private int layoutResourceId;
    /**
     * Lives as long as the adapter. A failed fetch adds nothing here, since no error listener is
     * given, so the icon is asked for again at the next redraw.
     */
    private final HashMap<String, Bitmap> icons = new HashMap<>();

    public AdsGridAdapter(Activity _context, int _layoutResourceId, ArrayList<AdsDataGetSet> _data) {
        super(_context, _layoutResourceId, _data);
        this.mContext = _context;
        this.layoutResourceId = _layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(mContext).inflate(layoutResourceId, parent, false);
        }
        AdsDataGetSet item = getItem(position);
        ((TextView) row.findViewById(R.id.txt_ad_name)).setText(item.getApp_name());
        final ImageView imgIcon = (ImageView) row.findViewById(R.id.img_ad_icon);
        // Clears a recycled row's old icon so it does not show beside the new name while the fetch
        // runs.
        imgIcon.setImageDrawable(null);
        // The tag tells a recycled row that a late icon belongs to an earlier item.
        final String iconUrl = item.getApp_icon();
        imgIcon.setTag(iconUrl);
        // Each icon is fetched once; later redraws reuse it.
        if (icons.containsKey(iconUrl)) {
            imgIcon.setImageBitmap(icons.get(iconUrl));
            return row;
        }
        // Width and height limits of 0 ask Volley for the bitmap at full size. Volley delivers the
        // answer on the main thread, so the listener may touch the view.
        AppController.getInstance().addToRequestQueue(new ImageRequest(iconUrl,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        icons.put(iconUrl, response);
                        if (iconUrl.equals(imgIcon.getTag())) {
                            imgIcon.setImageBitmap(response);
                        }
                    }
                }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
        return row;
    }
}
