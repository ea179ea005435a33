/*
 * Robolectric tests of two media flows: picking photos from the MediaStore through
 * NavigationActivity into SelectionListNew, and listing saved videos in OutputVideoActivity. The
 * MediaImages provider, registered under MediaStore.AUTHORITY, answers the picker's query; it is
 * fed with PNG files that image() writes to the cache directory. Results travel as real intents:
 * the picker's result is handed back to the home screen, and the home screen's next started intent
 * builds the following screen. Decoded bitmaps live in the static lists of DisplayThumbnails,
 * which destroying the home screen recycles and empties.
 */
package dream.villa.photo.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import dream.villa.photo.video.maker.medialibrary.NavigationActivity;
import dream.villa.photo.video.maker.medialibraryvideo.OutputVideoActivity;
import dream.villa.photo.video.maker.temp.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class MediaTest extends AppHarness {

    /** The device's MediaStore images, as the picker queries them. */
    public static class MediaImages extends ContentProvider {
        /**
         * Must be set before the provider is queried; each entry becomes one row in array order,
         * so the picker's grid positions follow this array.
         */
        static String[] paths;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the DATA column exists, and the uri, projection, selection and sort order are
            // ignored, so every query returns all of paths.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Writes a blank PNG of the given pixel size into the cache directory and returns its path;
     * PNG is lossless, so the quality value of 100 has no effect.
     */
    private static String image(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void pickedImagesReachTheSelectionListAndAreRecycledWithTheHomeScreen() throws Exception {
        String big = image("big.png", 2400, 1200);
        String small = image("small.png", 300, 200);
        // Grid positions: 0 is small (300x200), 1 is other (200x200) and 2 is big (2400x1200).
        MediaImages.paths = new String[]{small, image("other.png", 200, 200), big};
        Robolectric.setupContentProvider(MediaImages.class, MediaStore.AUTHORITY);

        ActivityController<MainActivity> homeController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = homeController.get();
        home.selectImages(null);
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        NavigationActivity picker = Robolectric.buildActivity(NavigationActivity.class, pick.intent).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.grid_images);
        assertEquals(3, grid.getAdapter().getCount());
        // Chosen in this order; a second tap unselects.
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        picker.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The result joins the remaining paths with PATH_SEPARATOR in tap order (big, then small),
        // not in grid order.
        assertEquals(big + NavigationActivity.PATH_SEPARATOR + small, result.getStringExtra("data"));

        // Handing the picker's result to the home screen makes it start SelectionListNew, and that
        // intent is used to build the selection screen.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, result);
        Intent selection = shadowOf(home).getNextStartedActivity();
        SelectionListNew list = Robolectric.buildActivity(SelectionListNew.class, selection).setup().get();
        assertEquals(2, ((ListView) list.findViewById(R.id.list_selection)).getAdapter().getCount());
        // Asserted sizes: big (2400 wide) is held at 600 wide, small (300 wide) stays at 300, and
        // small's thumbnail is 150 wide.
        assertEquals(600, DisplayThumbnails.actualBitmapList.get(0).getWidth());
        assertEquals(300, DisplayThumbnails.actualBitmapList.get(1).getWidth());
        assertEquals(150, DisplayThumbnails.thumbnailBitmapList.get(1).getWidth());
        // The bitmaps are copied first because destroying the home screen empties the static
        // lists, which would leave nothing to check.
        ArrayList<Bitmap> bitmaps = new ArrayList<>(DisplayThumbnails.actualBitmapList);
        bitmaps.addAll(DisplayThumbnails.thumbnailBitmapList);

        // Destroying the home screen, not the selection screen, must recycle every actual and
        // thumbnail bitmap.
        homeController.destroy();
        for (Bitmap bitmap : bitmaps) {
            assertTrue(bitmap.isRecycled());
        }
        assertTrue(DisplayThumbnails.actualBitmapList.isEmpty());
        assertTrue(DisplayThumbnails.thumbnailBitmapList.isEmpty());
    }

    @Test
    public void myVideosListsTheSavedVideosAndPlaysOne() throws Exception {
        // The video screen reads this folder on external storage; the .txt file checks that only
        // the .mp4 files are listed.
        File folder = new File(Environment.getExternalStorageDirectory(), "Photo Video Maker");
        folder.mkdirs();
        for (String name : new String[]{"trip.mp4", "notes.txt", "birthday.mp4"}) {
            new File(folder, name).createNewFile();
        }
        MainActivity home = startHome();
        home.displayList(null);
        Intent open = shadowOf(home).getNextStartedActivity();
        OutputVideoActivity screen = Robolectric.buildActivity(OutputVideoActivity.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list_videos);
        assertEquals(2, list.getAdapter().getCount());
        // Each row is a TextView showing the file name, with birthday.mp4 first, so position 1 is
        // trip.mp4.
        assertEquals("birthday.mp4", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.txt_no_videos).getVisibility());

        list.performItemClick(null, 1, 1);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        assertTrue(play.getData().getPath().endsWith("/trip.mp4"));

        for (File file : folder.listFiles()) {
            file.delete();
        }
        // A new screen is built because the folder is read during setup; with the folder now
        // empty, the no-videos text shows.
        screen = Robolectric.buildActivity(OutputVideoActivity.class, open).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.txt_no_videos).getVisibility());
    }
}
