/*
 * Robolectric tests of the home screen (MainActivity) and the screens it leads to. Each test
 * starts the activity through the shared harness and drives clicks, permission answers or the main
 * looper. It then reads what the shadows recorded: started intents, scheduled alarms, posted
 * notifications, dialogs and toasts. The shadow queues are consumed as they are read, so each
 * getNextStartedActivity or getNextStartedActivityForResult call pops one intent, in start order.
 * The static MyResources.isVideoConversionProgress flag changes which screen or message appears,
 * so it is set before the activity it should affect is started.
 */
package dream.villa.photo.video.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import dream.villa.photo.video.maker.MitUtils.Constant;
import dream.villa.photo.video.maker.MitUtils.StartAdsGetSet;
import dream.villa.photo.video.maker.medialibrary.NavigationActivity;
import dream.villa.photo.video.maker.temp.MainActivity;
import dream.villa.photo.video.maker.temp.TextFont_small;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeScreenTest extends AppHarness {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startShowsHomeScreenAsksPermissionAndSetsReminder() throws Exception {
        // Storage permissions are denied before start, so the activity has to request them, and
        // the test expects that request to carry code 200.
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity home = startHome();

        TextFont_small privacy = (TextFont_small) home.findViewById(R.id.privacy);
        assertEquals("Privacy Policy", privacy.getText().toString());
        // The privacy label's shadow typeface keeps the asset path it was loaded from as its
        // family name, and that path must end in the expected font file name.
        assertTrue(shadowOf(privacy.getTypeface()).getFontDescription().getFamilyName().endsWith("TCM_____.TTF"));
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
        // Starting writes the query_fire_time key into the preferences file named after the
        // package; only the key's presence is checked, not its value.
        assertTrue(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).contains("query_fire_time"));
        // No alert appears at start here, unlike lowStorageAlertContinuesToPickerOrCloses, where
        // setFreeStorage(100) makes one appear.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // This is today at 15:00:00 local time, but MILLISECOND keeps the current value, which is
        // why both sides below are compared in whole seconds.
        Calendar today15 = Calendar.getInstance();
        today15.set(Calendar.HOUR_OF_DAY, 15);
        today15.set(Calendar.MINUTE, 0);
        today15.set(Calendar.SECOND, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The first reminder must fall on today at 15:00 plus 15 days (15 * 86400 = 1,296,000 s)
        // and then repeat every 15 days (15 * 86400000 = 1,296,000,000 ms).
        assertEquals(today15.getTimeInMillis() / 1000 + 15 * 86400, alarm.getTriggerAtMs() / 1000);
        assertEquals(15 * 86400000L, alarm.getIntervalMs());
        // The alarm's PendingIntent targets the TimeAlarm receiver, which the next test fires.
        assertEquals(TimeAlarm.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void firedReminderPostsNotificationThatOpensTheApp() throws Exception {
        startHome();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Sending the PendingIntent only queues the broadcast; idling the main looper then
        // delivers it to TimeAlarm, which posts the notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        // get(0) throws when the list is empty, so this line also fails if the broadcast posted
        // nothing.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void rateShareAndMoreAppsStartTheirIntents() throws Exception {
        MainActivity home = startHome();
        ShadowActivity shadow = shadowOf(home);

        // Each click starts one activity, and getNextStartedActivity removes it from the shadow's
        // queue, so the three checks must follow the click order.
        home.findViewById(R.id.layout_Rateus).performClick();
        assertEquals(Uri.parse(Constant.RATE_APP_LINK), shadow.getNextStartedActivity().getData());

        home.findViewById(R.id.layout_share).performClick();
        // Sharing is wrapped in a chooser, and the inner intent that carries the share text sits
        // in the chooser's EXTRA_INTENT.
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constant.strShareText, share.getStringExtra(Intent.EXTRA_TEXT));

        home.findViewById(R.id.layout_morapps).performClick();
        assertEquals(Uri.parse(Constant.MORE_APP_LINK), shadow.getNextStartedActivity().getData());
    }

    @Test
    public void privacyOpensItsPageOnlyOnline() throws Exception {
        MainActivity home = startHome();
        home.findViewById(R.id.privacy).performClick();
        // This first click relies on the shadow connectivity manager reporting an active network
        // by default.
        assertEquals(Uri.parse(home.getString(R.string.privacy_url)), shadowOf(home).getNextStartedActivity().getData());

        // With the active network removed, the same click starts nothing, so null is expected.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.findViewById(R.id.privacy).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void makeVideoAsksPermissionThenOpensPicker() throws Exception {
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity home = startHome();
        home.selectImages(null);
        // Refused: nothing opens.
        answerPermissions(home, PackageManager.PERMISSION_DENIED);
        // Null is expected here because answerPermissions has already popped the permission
        // request, and the denial opens no picker.
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        home.selectImages(null);
        // Granting on the shadow before answering keeps any later permission check inside the
        // activity in line with the granted answer.
        shadowOf(app).grantPermissions(STORAGE);
        answerPermissions(home, PackageManager.PERMISSION_GRANTED);
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NavigationActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The home screen opens the picker with request code 1012;
        // lowStorageAlertContinuesToPickerOrCloses expects the same code.
        assertEquals(1012, picker.requestCode);
    }

    /** Answers the pending permission request as the platform's dialog does. */
    private static void answerPermissions(Activity activity, int result) {
        // Robolectric records requestPermissions as an activity started for result, so the pending
        // request is popped from that queue and must carry code 200.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, request.requestCode);
        // A result for that intent reaches the activity's onRequestPermissionsResult; both entries
        // of the results array hold the same value, so every requested permission gets one answer.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, STORAGE)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result, result}));
    }

    @Test
    public void conversionInProgressOpensProgressScreenOnceAndClosesWhenDone() throws Exception {
        // The flag is set before setup so the new home screen already sees a conversion running.
        MyResources.isVideoConversionProgress = true;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = controller.get();
        ShadowActivity.IntentForResult progress = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ActivityProgressShow.class.getName(), progress.intent.getComponent().getClassName());
        assertEquals(3231, progress.requestCode);
        // Pausing and resuming must not start the progress screen a second time, so the queue
        // stays empty.
        controller.pause().resume();
        assertNull(shadowOf(home).getNextStartedActivityForResult());

        ActivityProgressShow screen = Robolectric.buildActivity(ActivityProgressShow.class, progress.intent).setup().get();
        // The progress screen must stay open for 3 s while the flag is set, then finish with
        // RESULT_OK within one more second once the flag is cleared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(screen.isFinishing());
        MyResources.isVideoConversionProgress = false;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Returning that result to the home screen makes it finish itself.
        shadowOf(home).receiveResult(progress.intent, Activity.RESULT_OK, null);
        assertTrue(home.isFinishing());
    }

    @Test
    public void lowStorageAlertContinuesToPickerOrCloses() throws Exception {
        // With free storage set to 100 through the harness, the home screen shows an alert at
        // start.
        setFreeStorage(100);
        MainActivity home = startHome();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(alert);
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog buttons pass their click to a handler message, so the looper must be idled
        // before the click has any effect.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(NavigationActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1012, picker.requestCode);

        // It is the same alert, but while a conversion is running the positive button shows a
        // toast instead of opening the picker.
        MyResources.isVideoConversionProgress = true;
        // A fresh home screen shows a new alert, and getLatestAlertDialog returns that newest one.
        home = startHome();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Video is getting processed, Please check your notification.", ShadowToast.getTextOfLatestToast());

        home = startHome();
        // The negative button closes the home screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void adCountersKeepTheirValues() throws Exception {
        // Four different values show that each setter and getter pair uses its own stored slot, so
        // any crossed keys would be caught.
        StartAdsGetSet.setreward(app, 1);
        StartAdsGetSet.setrewardg(app, 2);
        StartAdsGetSet.setmitusplash(app, 3);
        StartAdsGetSet.setsplash(app, 4);
        assertEquals(1, StartAdsGetSet.getreward(app));
        assertEquals(2, StartAdsGetSet.getrewardg(app));
        assertEquals(3, StartAdsGetSet.getmitusplash(app));
        assertEquals(4, StartAdsGetSet.getsplash(app));
    }
}
