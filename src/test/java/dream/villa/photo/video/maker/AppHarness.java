/*
 * Base for Robolectric app tests. Before each test it gives external storage 4096 MB free, grants
 * both storage permissions and starts a fresh AdService; afterwards it stops the service and
 * clears the video flag. startHome launches whatever the manifest names as launcher, and waitFor
 * pumps the main looper until a condition holds.
 */
package dream.villa.photo.video.maker;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import adservice.AdService;
import dream.villa.photo.video.maker.temp.MainActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * A device with ample free storage and the ad service stand-in serving; the home screen is started
 * from the launcher's intent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected static final String[] STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    protected AdService adService;

    @Before
    public void setUpDevice() throws Exception {
        setFreeStorage(4096);
        // The user granted storage on an earlier run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        adService = new AdService();
        adService.start();
    }

    @After
    public void tearDownDevice() {
        adService.stop();
        // A static field, so a value left by one test would reach the next.
        MyResources.isVideoConversionProgress = false;
    }

    protected void serveAds(String adsJson) throws Exception {
        // The running service stops before its replacement starts, so only one serves at a time.
        adService.stop();
        adService = new AdService(adsJson);
        adService.start();
    }

    protected static void setFreeStorage(int megabytes) {
        // Robolectric's StatFs counts blocks of 4096 bytes.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), megabytes * 256, megabytes * 256, megabytes * 256);
    }

    protected static MainActivity startHome() throws ClassNotFoundException {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the activity through create, start and resume until it is visible; the cast
        // needs the launcher to be a MainActivity.
        return (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Runs the main looper until the condition holds, as Volley delivers its answers there. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 20 ms, about ten seconds, before the test fails.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
