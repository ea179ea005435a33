/*
 * Holds a screen open while MyResources.isVideoConversionProgress is set: a main-thread handler
 * checks the flag each second, reposts the check while the flag holds, and returns RESULT_OK once
 * it clears.
 */
package dream.villa.photo.video.maker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shown while a video is being made; ends with RESULT_OK once the conversion is over.
 */
public class ActivityProgressShow extends Activity {

    private final Handler handler = new Handler();
    private final Runnable checkProgress = new Runnable() {
        @Override
        public void run() {
            if (MyResources.isVideoConversionProgress) {
                handler.postDelayed(this, 1000);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_show);
        // The first check waits a second, so the screen shows for at least that long even if the
        // flag is already clear.
        handler.postDelayed(checkProgress, 1000);
    }

    @Override
    protected void onDestroy() {
        // A check still pending must not call finish on a destroyed screen.
        handler.removeCallbacks(checkProgress);
        super.onDestroy();
    }
}
