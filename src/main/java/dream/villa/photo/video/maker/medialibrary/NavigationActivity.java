/*
 * Loads every external image path from MediaStore, newest first, into a grid. Taps toggle paths in
 * selectedPaths, which keeps the order of choosing; each change retitles the screen with the count
 * and redraws so chosen cells get their frame. Thumbnails are decoded through
 * SelectionListNew.decodeScaled and kept per path. Done joins the chosen paths for
 * SelectionListNew to split again.
 */
package dream.villa.photo.video.maker.medialibrary;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import dream.villa.photo.video.maker.R;
import dream.villa.photo.video.maker.SelectionListNew;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Picks several of the device's images. Done returns RESULT_OK with "data", the chosen paths in
 * the order they were chosen, joined by PATH_SEPARATOR.
 */
public class NavigationActivity extends Activity {

    /**
     * SelectionListNew splits on this with String.split, which reads it as a regular expression; a
     * newline matches itself.
     */
    public static final String PATH_SEPARATOR = "\n";
    private static final int THUMBNAIL_SIZE = 150;

    private final ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Holds distinct paths only, as a tap on a chosen path removes it instead of adding it a
     * second time.
     */
    private final ArrayList<String> selectedPaths = new ArrayList<>();
    private final HashMap<String, Bitmap> thumbnails = new HashMap<>();
    private ArrayAdapter<String> imageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        Cursor imagecursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (imagecursor != null) {
            while (imagecursor.moveToNext()) {
                // Only the DATA column is requested, so column 0 is the file path.
                imagePaths.add(imagecursor.getString(0));
            }
            imagecursor.close();
        }

        imageAdapter = new ArrayAdapter<String>(this, 0, imagePaths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                imageView.setAdjustViewBounds(true);
                // The padding leaves a 6-pixel band where the background colour shows around the
                // image, and that band is the frame.
                imageView.setPadding(6, 6, 6, 6);
                // Decoded once a path, not again at each tap's redraw.
                Bitmap thumbnail = thumbnails.get(getItem(position));
                if (thumbnail == null) {
                    thumbnail = SelectionListNew.decodeScaled(getItem(position), THUMBNAIL_SIZE);
                    thumbnails.put(getItem(position), thumbnail);
                }
                imageView.setImageBitmap(thumbnail);
                // A chosen image is framed.
                imageView.setBackgroundColor(selectedPaths.contains(getItem(position)) ? Color.rgb(255, 152, 0) : Color.TRANSPARENT);
                return imageView;
            }
        };
        GridView gridImages = (GridView) findViewById(R.id.grid_images);
        gridImages.setAdapter(imageAdapter);
        gridImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = imagePaths.get(position);
                // remove returns false when the path was not chosen, so one call decides the
                // toggle: chosen becomes unchosen, and the reverse.
                if (!selectedPaths.remove(path)) {
                    selectedPaths.add(path);
                }
                setTitle(getString(R.string.selected_count, selectedPaths.size()));
                // Redraws every cell so the frames follow the new selection.
                imageAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: choosing b.jpg and then a.jpg gives b.jpg and a.jpg joined by
                // PATH_SEPARATOR, in that order.
                setResult(RESULT_OK, new Intent().putExtra("data", TextUtils.join(PATH_SEPARATOR, selectedPaths)));
                finish();
            }
        });
    }
}
