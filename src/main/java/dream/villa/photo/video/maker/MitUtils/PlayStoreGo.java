/*
 * Starts view intents for store links. An app's page is opened by package name through the store
 * app's market scheme, with a web page when nothing handles that scheme. The publisher list comes
 * from Constant.MORE_APP_LINK.
 */
package dream.villa.photo.video.maker.MitUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages: an app's page, or the publisher's list of apps.
 */
public class PlayStoreGo {

    public static void onClickToGoPlayStore(Activity _context, String _packageName) {
        try {
            _context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + _packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app: the web page instead.
            _context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + _packageName)));
        }
    }

    public static void onClickMoreApps(Activity _context) {
        _context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.MORE_APP_LINK)));
    }
}
