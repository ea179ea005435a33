/*
 * Starts the home screen, waits until its ad grid has an adapter, then prints the title, every
 * visible text on screen, and each ad's name, package and icon to standard output.
 */
package dream.villa.photo.video.maker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import dream.villa.photo.video.maker.temp.MainActivity;

import org.junit.Test;

/**
 * The README's start command: opens the launcher's activity under Robolectric, with the ad service
 * stand-in serving, and prints what the home screen shows.
 */
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        MainActivity home = startHome();
        final GridView grid = (GridView) home.findViewById(R.id.ads_gridview);
        // The grid gets its adapter only once the ads have been loaded, so printing earlier would
        // list no ads.
        waitFor(() -> grid.getAdapter() != null);
        System.out.println("== " + home.getTitle() + " (" + home.getClass().getSimpleName() + ")");
        printTexts(home.findViewById(android.R.id.content));
        System.out.println("== ads in the grid");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            AdsDataGetSet ad = (AdsDataGetSet) grid.getAdapter().getItem(i);
            System.out.println(ad.getApp_name() + "  " + ad.getPackage_name() + "  " + ad.getApp_icon());
        }
    }

    private static void printTexts(View view) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            System.out.println("[" + ((TextView) view).getText() + "]");
        } else if (view instanceof ViewGroup && !(view instanceof GridView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
