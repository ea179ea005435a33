/*
 * ArrayAdapter over video files, using the platform's one-line list row. The base class inflates
 * the row and fills it from the item's toString, which is the full path, and getView then replaces
 * that with the file name alone.
 */
package dream.villa.photo.video.maker.medialibraryvideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists saved videos by file name.
 */
public class OutputAdapterVideo extends ArrayAdapter<File> {

    public OutputAdapterVideo(Context _context, ArrayList<File> _videos) {
        super(_context, android.R.layout.simple_list_item_1, _videos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) super.getView(position, convertView, parent);
        row.setText(getItem(position).getName());
        return row;
    }
}
