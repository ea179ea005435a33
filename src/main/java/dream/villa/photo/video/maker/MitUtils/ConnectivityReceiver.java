/*
 * Checks connectivity with the Application as its context, so callers need none, but only after
 * AppController's onCreate has stored that Application.
 */
package dream.villa.photo.video.maker.MitUtils;

import dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils.AppController;

/**
 * The ad classes' connection check, made through the running Application.
 */
public class ConnectivityReceiver {

    public static boolean isConnected() {
        return new ConnectionDetector(AppController.getInstance()).isConnectingToInternet();
    }
}
