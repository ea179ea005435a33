/*
 * Lists the sorted .mp4 files of one folder under external storage through OutputAdapterVideo,
 * with an empty-state view when there are none. A tapped file goes to any video player through a
 * FileProvider content URI.
 */
package dream.villa.photo.video.maker.medialibraryvideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import dream.villa.photo.video.maker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * My videos: the .mp4 files in the app's output folder; a tap plays one.
 */
public class OutputVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output_video);
        // The output folder is named after the app, under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        final ArrayList<File> videos = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable; the list then stays empty
        // and the empty view shows.
        File[] files = folder.listFiles();
        if (files != null) {
            // Files in one folder sort by path, which here means by name.
            Arrays.sort(files);
            for (File file : files) {
                // Lower-casing first lets clip.MP4 in too.
                if (file.getName().toLowerCase().endsWith(".mp4")) {
                    videos.add(file);
                }
            }
        }
        ListView listVideos = (ListView) findViewById(R.id.list_videos);
        listVideos.setEmptyView(findViewById(R.id.txt_no_videos));
        listVideos.setAdapter(new OutputAdapterVideo(this, videos));
        listVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(FileProvider.getUriForFile(OutputVideoActivity.this,
                        getPackageName() + ".fileprovider", videos.get(position)), "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
            }
        });
    }
}
