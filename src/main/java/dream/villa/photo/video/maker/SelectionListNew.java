/*
 * Reads the paths in NavigationActivity's "data" extra and decodes each to at most 1080 pixels on
 * its longer side. Each image goes into DisplayThumbnails with a 150-pixel square thumbnail, and
 * the thumbnails are then listed. decodeScaled is shared with NavigationActivity's grid.
 */
package dream.villa.photo.video.maker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import dream.villa.photo.video.maker.medialibrary.NavigationActivity;

/**
 * Decodes the chosen images ("data") into DisplayThumbnails and lists their thumbnails.
 */
public class SelectionListNew extends Activity {

    private static final int WORKING_SIZE = 1080;
    private static final int THUMBNAIL_SIZE = 150;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selection_list);
        // Each opening starts from empty lists, so images from an earlier pass do not linger.
        DisplayThumbnails.actualBitmapList.clear();
        DisplayThumbnails.thumbnailBitmapList.clear();
        String data = getIntent().getStringExtra("data");
        if (data != null) {
            for (String path : data.split(NavigationActivity.PATH_SEPARATOR)) {
                Bitmap actual = decodeScaled(path, WORKING_SIZE);
                // An unreadable file is left out, so both lists stay in step.
                if (actual != null) {
                    DisplayThumbnails.actualBitmapList.add(actual);
                    // extractThumbnail crops the centre and scales it to a 150 by 150 square,
                    // whatever the source shape.
                    DisplayThumbnails.thumbnailBitmapList.add(ThumbnailUtils.extractThumbnail(actual, THUMBNAIL_SIZE, THUMBNAIL_SIZE));
                }
            }
        }
        ListView listSelection = (ListView) findViewById(R.id.list_selection);
        // Resource 0 is never inflated: getView builds a bare ImageView or reuses the recycled
        // one.
        listSelection.setAdapter(new ArrayAdapter<Bitmap>(this, 0, DisplayThumbnails.thumbnailBitmapList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setImageBitmap(getItem(position));
                return imageView;
            }
        });
    }

    /**
     * Decodes the file sampled down by powers of two until neither side exceeds maxSize; null
     * when it is no image.
     */
    public static Bitmap decodeScaled(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds only: this fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Example with maxSize 1080 and a 4000 by 3000 image: 4000/1 and 4000/2 both exceed 1080,
        // but 4000/4 = 1000 does not. inSampleSize ends at 4, and the result is about 1000 by 750.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
