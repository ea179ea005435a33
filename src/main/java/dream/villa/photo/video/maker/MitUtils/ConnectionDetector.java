/*
 * Answers the connection question from the system ConnectivityManager's active network, so any
 * Context that can supply that service will do.
 */
package dream.villa.photo.video.maker.MitUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ConnectionDetector {

    private Context mContext;

    public ConnectionDetector(Context _context) {
        this.mContext = _context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // With no active network, as in flight mode, the call gives null and the answer is false.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
