/*
 * Robolectric tests of the ad panels on the home screen: the grid, the trending dialog and the
 * exit dialog, each fed by AdService. Each tap is checked by the store intent it starts or the
 * counter request it posts. Volley answers arrive on the main looper, so every check waits through
 * waitFor.
 */
package dream.villa.photo.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import dream.villa.photo.video.maker.MitUtils.Constant;
import dream.villa.photo.video.maker.temp.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class AdPanelsTest extends AppHarness {

    private static final String PACKAGE = "dream.villa.photo.video.maker";

    @Test
    public void homeGridShowsAdsWithIconsAndOpensStorePage() throws Exception {
        MainActivity home = startHome();
        final GridView grid = (GridView) home.findViewById(R.id.ads_gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // With the answer served by default, the grid holds three ads: position 0 shows Red
        // Puzzle, and a tap on position 1 opens com.example.greennotes.
        assertEquals(3, grid.getAdapter().getCount());
        final View item = grid.getAdapter().getView(0, null, grid);
        assertEquals("Red Puzzle", ((TextView) item.findViewById(R.id.txt_ad_name)).getText().toString());
        // The icon arrives through its own request, so the drawable is awaited rather than read at
        // once.
        waitFor(() -> ((ImageView) item.findViewById(R.id.img_ad_icon)).getDrawable() != null);

        grid.performItemClick(item, 1, 1);
        assertEquals(Uri.parse("market://details?id=com.example.greennotes"), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void trendingDialogListsTrendingAdsAndCountsTheTap() throws Exception {
        MainActivity home = startHome();
        home.findViewById(R.id.layout_trending).performClick();
        final ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_trending);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Orange Radio", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txt_ad_name)).getText().toString());

        // A null view is enough, as the click handler reads only the position.
        list.performItemClick(null, 0, 0);
        assertEquals(Uri.parse("market://details?id=com.example.orangeradio"), shadowOf(home).getNextStartedActivity().getData());
        // The counter request completes in the background, so the test waits until exactly one has
        // been counted.
        waitFor(() -> adService.count("updatecount.php", "com.example.orangeradio") == 1);
    }

    @Test
    public void exitDialogListsItsAdsAndItsButtonsCloseStayOrOpenPublisher() throws Exception {
        MainActivity home = startHome();
        home.findViewById(R.id.layout_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        final ListView list = (ListView) dialog.findViewById(R.id.list_adsview_backdialog);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(2, list.getAdapter().getCount());
        // The exit list holds Red Puzzle second.
        list.performItemClick(null, 1, 1);
        assertEquals(Uri.parse("market://details?id=com.example.redpuzzle"), shadowOf(home).getNextStartedActivity().getData());

        dialog.findViewById(R.id.btn_no_backadsdialog).performClick();
        // No closes the dialog and leaves home running.
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        // Back opens the exit dialog again, so each button is tried on a fresh dialog.
        home.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_more_backadsdialog).performClick();
        assertEquals(Uri.parse(Constant.MORE_APP_LINK), shadowOf(home).getNextStartedActivity().getData());

        home.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes_backadsdialog).performClick();
        // Yes finishes home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void answerWithoutSuccessShowsNoGrid() throws Exception {
        // The answer holds only an empty list under 4, while the grid's request names 3.
        serveAds("{\"4\": []}");
        MainActivity home = startHome();
        waitFor(() -> adService.count("getad.php", "3") == 1);
        // The wait above sees the request, not its answer; the pause and the idle let that answer
        // be delivered before the grid's visibility is read.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.findViewById(R.id.ads_gridview).getVisibility());
    }

    @Test
    public void entryMissingAFieldKeepsTheEntriesBeforeIt() throws Exception {
        // Three entries, the middle one lacking app_icon. Only the first reaches the grid, so
        // parsing keeps what came before the failing entry and drops the rest.
        serveAds("{\"3\": [{\"app_name\": \"A\", \"package_name\": \"com.example.a\", \"app_icon\": \"http://ads.example/adservice/icons/red.png\"},"
                + " {\"app_name\": \"B\", \"package_name\": \"com.example.b\"},"
                + " {\"app_name\": \"C\", \"package_name\": \"com.example.c\", \"app_icon\": \"http://ads.example/adservice/icons/red.png\"}]}");
        MainActivity home = startHome();
        final GridView grid = (GridView) home.findViewById(R.id.ads_gridview);
        waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void downloadCounterIsPostedOnLaterRunsOnly() throws Exception {
        MainActivity first = startHome();
        waitFor(() -> ((GridView) first.findViewById(R.id.ads_gridview)).getAdapter() != null);
        // The first start posts no download count.
        assertEquals(0, adService.count("updatedownloadcount.php", PACKAGE));

        // The second start in the same test sees what the first stored, and posts the count
        // exactly once.
        MainActivity later = startHome();
        waitFor(() -> ((GridView) later.findViewById(R.id.ads_gridview)).getAdapter() != null);
        waitFor(() -> adService.count("updatedownloadcount.php", PACKAGE) == 1);
    }
}
