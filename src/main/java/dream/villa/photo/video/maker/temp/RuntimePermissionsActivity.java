/*
 * Base screen for storage access. startGalleryCheck asks for read and write storage together when
 * either is missing. The subclass hears the outcome, with the request code, through
 * onPermissionsGranted or onPermissionsDenied.
 */
package dream.villa.photo.video.maker.temp;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Asks for the storage permissions and reports the outcome to the subclass.
 */
public abstract class RuntimePermissionsActivity extends Activity {

    private static final int REQUEST_STORAGE = 200;
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public abstract void onPermissionsGranted(int requestCode);

    public abstract void onPermissionsDenied(int requestCode);

    /**
     * Reports granted at once when both are held; else asks, and onRequestPermissionsResult
     * reports.
     */
    public void startGalleryCheck() {
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are asked for even when one is already held, so the answer
                // covers the whole set.
                ActivityCompat.requestPermissions(this, STORAGE_PERMISSIONS, REQUEST_STORAGE);
                return;
            }
        }
        onPermissionsGranted(REQUEST_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result, as when the request is cancelled, counts as denied; otherwise every
        // entry must be granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // Any request code is passed on as given, not only REQUEST_STORAGE.
        if (granted) {
            onPermissionsGranted(requestCode);
        } else {
            onPermissionsDenied(requestCode);
        }
    }
}
