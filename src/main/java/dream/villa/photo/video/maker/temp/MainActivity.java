/*
 * Serves as the app's home screen. It wires the menu buttons to rate, share, exit, more-apps,
 * trending and privacy actions, checks free external storage at launch, schedules a repeating
 * broadcast alarm, and passes picked media on to SelectionListNew. Image selection runs through
 * selectImages, then the permission callback for request 200, then NavigationActivity under
 * request 1012, and onActivityResult forwards the "data" string it returns. While MyResources
 * reports a video conversion, onCreate and onResume open ActivityProgressShow once, guarded by
 * startactivity, and a RESULT_OK from it under 3231 finishes this screen. Ad lists arrive through
 * the two loader callbacks, and onDestroy recycles the shared bitmaps when no conversion is
 * running.
 */
package dream.villa.photo.video.maker.temp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.support.multidex.MultiDex;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dream.villa.photo.video.maker.ActivityProgressShow;
import dream.villa.photo.video.maker.DisplayThumbnails;
import dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils.AdsDataGetSet;
import dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils.AdsGridAdapter;
import dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils.MitGridAds;
import dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils.MitTrendingAds;
import dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils.OnBackAdsDialog;
import dream.villa.photo.video.maker.MitUtils.AdsGridServiceUtils.OnTrendingAdsDialog;
import dream.villa.photo.video.maker.MitUtils.ConnectionDetector;
import dream.villa.photo.video.maker.MitUtils.Constant;
import dream.villa.photo.video.maker.MitUtils.PlayStoreGo;
import dream.villa.photo.video.maker.MyResources;
import dream.villa.photo.video.maker.R;
import dream.villa.photo.video.maker.SelectionListNew;
import dream.villa.photo.video.maker.Settings;
import dream.villa.photo.video.maker.TimeAlarm;
import dream.villa.photo.video.maker.medialibrary.NavigationActivity;
import dream.villa.photo.video.maker.medialibraryvideo.OutputAdapterVideo;
import dream.villa.photo.video.maker.medialibraryvideo.OutputVideoActivity;

import java.util.ArrayList;
import java.util.Calendar;

public class MainActivity extends RuntimePermissionsActivity implements View.OnClickListener, MitTrendingAds.OnMitTrendingAdsLoad,MitGridAds.OnMitAdsLoad {
    /**
     * Static handle to the most recently created instance, assigned in onCreate and never cleared
     * in this class.
     */
    public static MainActivity OutputVideonavigation = null;
    LinearLayout layouttreandingapp, layoutrateus, layoutshareapp, layoutexit, layout_morapps;
    boolean isMemoryAvailable;
    TextView layoutPrivacyPolicy;
    public Cursor imagecursor;
    public static View adViewExitLayout = null;
    public static View adViewLayout = null;
    public static OutputAdapterVideo mGridAdapterVideoOutput;
    /**
     * An OK result under this code is handled the same way as 1012: the returned data string is
     * forwarded to SelectionListNew.
     */
    private static final int GOOGLE_IMAGE_REQUEST = 1212;
    Activity mContext;
    ConnectionDetector cd;

    /**
     * Guards progressBar so ActivityProgressShow is launched at most once until onCreate or the
     * permission callback resets it.
     */
    boolean startactivity = false;
    /**
     * Set by selectImages; the permission callback for code 200 opens NavigationActivity only
     * while this is true, then clears it.
     */
    boolean activityNext = false;
    Settings settings;
    public static boolean facebookAdsFlag = false;
    MitGridAds mitAdsLibs;
    GridView adsGridView;
    /**
     * Holds whatever list was last handed to onMitTrendingLoading, and stays null until that
     * callback runs.
     */
    ArrayList<AdsDataGetSet> arrayListTrendingApps;

    OnBackAdsDialog onBackAdsDialog;
    OnTrendingAdsDialog onTrendingAdsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        startGalleryCheck();
        // settings must be assigned before the progressBar call below, which reads it.
        settings = Settings.getSettings(this);
        settings.setGoogleSearchingFlag(false);

        startactivity = false;
        // Because the flag is set right before the check, setQueryFireTime runs on every create;
        // clearing it afterward stops the matching check in onStart from calling it again unless
        // the flag is set anew.
        MyResources.activity = true;
        OutputVideonavigation = this;
        setRepeatAlarm();
        // Passing true selects the 225 MB threshold, so a low-storage alert can appear at launch.
        checkMemory(true);
        if (MyResources.activity) {
            MyResources.setQueryFireTime(this);
            MyResources.activity = false;
        }

        if (MyResources.isVideoConversionProgress) {
            progressBar();
        }
        findId();
        // mContext is assigned before the ad and connection helpers are built, and before any
        // click handler can use it.
        mContext = this;
        //Invoke Passing Activity to MitGridAds Library
        mitAdsLibs = new MitGridAds(mContext);
        //Initialize New UI Ads
        onBackAdsDialog = new OnBackAdsDialog(mContext);
        cd = new ConnectionDetector(mContext);
        onTrendingAdsDialog = new OnTrendingAdsDialog(mContext);
    }

    private void findId() {
        layouttreandingapp = (LinearLayout) findViewById(R.id.layout_trending);
        layouttreandingapp.setOnClickListener(this);
        layoutrateus = (LinearLayout) findViewById(R.id.layout_Rateus);
        layoutrateus.setOnClickListener(this);
        layoutshareapp = (LinearLayout) findViewById(R.id.layout_share);
        adsGridView = (GridView) findViewById(R.id.ads_gridview);
        layoutshareapp.setOnClickListener(this);
        layoutexit = (LinearLayout) findViewById(R.id.layout_exit);
        layout_morapps = (LinearLayout) findViewById(R.id.layout_morapps);
        layoutexit.setOnClickListener(this);
        layout_morapps.setOnClickListener(this);
        layoutPrivacyPolicy = (TextView) findViewById(R.id.privacy);
        layoutPrivacyPolicy.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_Rateus: {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.RATE_APP_LINK)));
                break;
            }
            case R.id.layout_exit: {
                if (onBackAdsDialog != null) {
                    onBackAdsDialog.showOnBackAdsDialog();
                }
                break;
            }
            case R.id.layout_morapps: {
                PlayStoreGo.onClickMoreApps(mContext);
                break;
            }
            case R.id.layout_share: {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/*");
                share.putExtra(Intent.EXTRA_TEXT, Constant.strShareText);
                try {
                    // The chooser launch is wrapped so that a failing start only logs the stack
                    // trace and leaves the screen running.
                    startActivity(Intent.createChooser(share, "Share App"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }


            case R.id.layout_trending: {

                if (onTrendingAdsDialog != null) {
                    onTrendingAdsDialog.showOnBackAdsDialog();
                }

                break;
            }
            case R.id.privacy:
                // The privacy page opens only when ConnectionDetector reports connectivity;
                // otherwise the tap does nothing.
                if (cd.isConnectingToInternet()) {
                    String link = getString(R.string.privacy_url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        switch (requestCode) {
            case 200: {
                // Only the selectImages path sets activityNext, so a grant reached any other way
                // opens nothing here. Both flags are cleared before the launch so that a later
                // grant does not launch again.
                if (activityNext) {
                    startactivity = false;
                    activityNext = false;
                    startActivityForResult(new Intent(this, NavigationActivity.class), 1012);

                } else if (activityNext) {
                    startActivity(new Intent(this, OutputVideoActivity.class));
                }
                break;
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }


    public void selectImages(View view) {
        activityNext = true;
        startGalleryCheck();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The navigation screen (1012) and the image request both pass their result on as the
        // "data" string extra; data must be non-null for an OK result here.
        if (requestCode == 1012 && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, SelectionListNew.class);
            intent.putExtra("data", data.getStringExtra("data"));
            startActivity(intent);

        }

        if (requestCode == GOOGLE_IMAGE_REQUEST && resultCode == Activity.RESULT_OK) {
            Intent intent = new Intent(this, SelectionListNew.class);
            intent.putExtra("data", data.getStringExtra("data"));
            startActivity(intent);
        }

        // An OK result from the progress screen, which progressBar starts under 3231, closes this
        // activity as well.
        if (requestCode == 3231 && resultCode == Activity.RESULT_OK) {
            finish();
        }

    }


    /**
     * OutputVideoActivity starts right after startGalleryCheck, without waiting for the permission
     * callback.
     */
    public void displayList(View view) {
        startGalleryCheck();
        startActivity(new Intent(this, OutputVideoActivity.class));
    }

    protected void onDestroy() {
        super.onDestroy();

        // Bitmaps are released only when no conversion is in progress. Each full-size bitmap not
        // yet recycled is recycled together with the thumbnail at the same index, so the two lists
        // are treated as parallel.
        if (!MyResources.isVideoConversionProgress) {
            try {
                for (int i = 0; i < DisplayThumbnails.actualBitmapList.size(); i++) {
                    if (!DisplayThumbnails.actualBitmapList.get(i).isRecycled()) {
                        DisplayThumbnails.actualBitmapList.get(i).recycle();
                        DisplayThumbnails.thumbnailBitmapList.get(i).recycle();
                    }
                }
                if (!DisplayThumbnails.actualBitmapList.isEmpty()) {
                    DisplayThumbnails.actualBitmapList.clear();
                    DisplayThumbnails.thumbnailBitmapList.clear();
                }
            } catch (Exception e) {
                // Any exception, such as a thumbnail list shorter than the full-size list, ends
                // cleanup early and leaves both lists uncleared.
                return;
            }
        }
    }


    protected void onResume() {
        super.onResume();

        // Checking again here reopens the progress screen when the user returns during a
        // conversion; the startactivity guard prevents repeats within the same instance.
        if (MyResources.isVideoConversionProgress) {
            progressBar();
        }
    }

    protected void onPause() {
        super.onPause();
    }

    public void finish() {
        super.finish();
    }

    /**
     * Free megabytes are derived as available blocks times block size, divided by 1048576 (bytes
     * per MiB). For example, 60000 blocks of 4096 bytes give 245760000 / 1048576 = 234, which
     * passes the 225 MB launch threshold; the false branch needs only more than 30.
     */
    private void checkMemory(boolean flagStorage) {
        isMemoryAvailable = false;
        long availableMegs;

        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            // Both factors are widened to long before the multiplication so that large volumes do
            // not overflow int arithmetic.
            availableMegs = ((long) stat.getAvailableBlocks() * (long) stat.getBlockSize()) / 1048576L;
            if (flagStorage) {
                if (availableMegs > 225) {
                    isMemoryAvailable = true;
                } else {
                    isMemoryAvailable = false;
                    memoryAlert();
                }

            } else {
                if (availableMegs > 30) {
                    isMemoryAvailable = true;
                } else {
                    isMemoryAvailable = false;
                    memoryAlert();
                }


            }
        } catch (Exception e) {
            // A failed storage query marks memory as unavailable but shows no alert.
            isMemoryAvailable = false;
        }

    }

    /**
     * Builds a non-cancelable dialog, so the user must pick a button. Continue opens
     * NavigationActivity under 1012, or only shows a toast while a conversion is running; Cancel
     * finishes this activity.
     */
    public void memoryAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning!");
        builder.setIcon(R.mipmap.app_icon);
        builder.setCancelable(false);
        builder.setMessage("Low Memory.\n"
                + "\n" + "Please create more space in your device.");

        builder.setPositiveButton("Continue Anyway",
                new DialogInterface.OnClickListener() {

                    @SuppressLint("WrongConstant")
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        if (MyResources.isVideoConversionProgress) {
                            Toast.makeText(
                                    MainActivity.this,
                                    "Video is getting processed, Please check your notification.",
                                    Toast.LENGTH_SHORT)
                                    .show();

                        } else {
                            startActivityForResult(new Intent(MainActivity.this, NavigationActivity.class), 1012);

                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int id) {
                        finish();
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Schedules TimeAlarm broadcasts every 1296000000 ms, which is 15 days, with the first one 15
     * days after 15:00 today. Request code 0 with FLAG_CANCEL_CURRENT cancels the earlier
     * PendingIntent, so each create schedules afresh. Any failure is silently ignored.
     */
    @SuppressLint("WrongConstant")
    private void setRepeatAlarm() {
        try {
            Calendar alarmCalendar = Calendar.getInstance();
            AlarmManager am = (AlarmManager) getSystemService(
                    Context.ALARM_SERVICE);
            // HOUR 3 with PM gives 15:00 today.
            alarmCalendar.set(Calendar.HOUR, 3);
            alarmCalendar.set(Calendar.MINUTE, 0);
            alarmCalendar.set(Calendar.SECOND, 0);
            alarmCalendar.set(Calendar.AM_PM, Calendar.PM);
            am.setRepeating(AlarmManager.RTC,
                    alarmCalendar.getTimeInMillis() + 1296000000,
                    1296000000, PendingIntent.getBroadcast(this, 0,
                            new Intent(this, TimeAlarm.class),
                            PendingIntent.FLAG_CANCEL_CURRENT));

        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both branches only request a collection; the version check chooses between two
        // equivalent calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Runtime.getRuntime().gc();

        } else {
            System.gc();
        }
        if (MyResources.activity) {
            MyResources.setQueryFireTime(this);
            MyResources.activity = false;
        }

    }

    @Override
    public void onBackPressed() {

        // Back never closes the screen directly; it shows the same exit dialog as the exit button.
        if (onBackAdsDialog != null) {
            onBackAdsDialog.showOnBackAdsDialog();
        }
    }

    @Override
    public void onMitGridLoading(final ArrayList<AdsDataGetSet> arrayList) {
        // A null list leaves the grid untouched. Otherwise the grid is shown, and each tap opens
        // the Play Store page for the package name of the entry at the tapped position.
        if (arrayList != null) {
            adsGridView.setVisibility(View.VISIBLE);
            AdsGridAdapter gridViewAdapter = new AdsGridAdapter(mContext, R.layout.ads_griditem, arrayList);
            adsGridView.setAdapter(gridViewAdapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    String strPackageName = arrayList.get(position).getPackage_name();

                    PlayStoreGo.onClickToGoPlayStore(mContext, strPackageName);

                }
            });
        }


    }

    @Override
    public void onMitTrendingLoading(ArrayList<AdsDataGetSet> arrayList) {
        // Stores the reference as given; nothing in this class reads it.
        arrayListTrendingApps = arrayList;
    }

    /**
     * Opens ActivityProgressShow only when the settings flag allows the generation dialog and the
     * screen has not yet been started; its 3231 result may then finish this activity.
     */
    public void progressBar() {
        if (settings.get_dialog_genration_display() == true) {
            if (!startactivity) {
                startActivityForResult(new Intent(this, ActivityProgressShow.class), 3231);
                startactivity = true;
            }

        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install loads the secondary dex files into the class loader before other app
        // code runs, which matters on devices without native multidex support.
        MultiDex.install(base);
    }

}
