/*
 * Feeds RemoteMessage objects straight into MyFirebaseMessagingService.onMessageReceived and
 * checks what follows: a notification with id 1 and its content intent, a started call screen, a
 * local broadcast, or values left in AllCommon and preferences. receive builds a data-only message
 * from key/value pairs, while the last test builds a notification payload bundle instead. The data
 * key type selects the path, with doctor_ and department_ prefixes carrying an id or a name after
 * the underscore. A message with no type but with a bmdc key still takes the call path.
 */
package com.calrador.daktar.daktarbondhu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.service.MyFirebaseMessagingService;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.view.appointment.Appointment;
import com.calrador.daktar.daktarbondhu.view.call.PickCallForPatientActivity;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.notification.NotificationActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Each kind of push message the service handles, on a current Android (Oreo and later path). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * JUnit creates a new instance for each test, so every test gets a freshly set-up service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

    /**
     * Arguments are read as key/value pairs, two at a time, so callers must pass an even count.
     */
    private void receive(String... keyValues) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        for (int i = 0; i < keyValues.length; i += 2) {
            message.addData(keyValues[i], keyValues[i + 1]);
        }
        service.onMessageReceived(message.build());
    }

    /**
     * Polls for the notification under id 1, since posting may not be finished when
     * onMessageReceived returns.
     */
    private Notification posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Await.until(() -> shadowOf(manager).getNotification(1) != null);
        return shadowOf(manager).getNotification(1);
    }

    private static Intent opens(Notification n) {
        // The saved intent inside the content PendingIntent is the screen a tap on the
        // notification would open.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void normalMessagePostsNotificationOpeningIt() {
        receive("type", "normal", "title", "Eid offer", "message", "20% off medicine");
        Notification n = posted();
        assertEquals("Eid offer", shadowOf(n).getContentTitle().toString());
        assertEquals("20% off medicine", shadowOf(n).getContentText().toString());
        // The med_easy channel id shows that the Oreo-and-later channel path was taken.
        assertEquals("med_easy", n.getChannelId());
        Intent open = opens(n);
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("20% off medicine", open.getStringExtra("body"));
        // Without an image key in the data, the ima extra is absent.
        assertNull(open.getStringExtra("ima"));
    }

    @Test
    public void normalMessageWithPictureCarriesItsAddress() {
        String image = "https://api.clinic-app.example/media/offers/none.png";
        receive("type", "normal", "title", "Offer", "message", "See it", "image", image);
        Intent open = opens(posted());
        assertEquals(image, open.getStringExtra("ima"));
    }

    @Test
    public void doctorAndDepartmentMessagesOpenBooking() {
        // doctor_3 is split at the underscore: type doctor and id 3 go into the extras, along with
        // the fromNotification flag.
        receive("type", "doctor_3", "title", "Dr. available", "message", "Book now");
        Intent doctor = opens(posted());
        assertEquals(Appointment.class.getName(), doctor.getComponent().getClassName());
        assertEquals("doctor", doctor.getStringExtra("type"));
        assertEquals("3", doctor.getStringExtra("doctor"));
        assertTrue(doctor.getBooleanExtra("fromNotification", false));

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        receive("type", "department_Cardiology", "title", "Heart care", "message", "See specialists");
        Intent department = opens(posted());
        assertEquals("department", department.getStringExtra("type"));
        assertEquals("Cardiology", department.getStringExtra("department"));
    }

    @Test
    public void prescriptionMessageOpensHomeAndSetsThePrompt() {
        // A prescription push also stores the doctor id in AllCommon and turns on the preference
        // that makes home show the prescription prompt.
        receive("type", "prescription", "title", "Prescription ready", "message", "Open it", "doctor_id", "7");
        Intent open = opens(posted());
        assertEquals(MainHomeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", AllCommon.videoCallDoctorId);
        assertTrue(app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getBoolean("should_get_feedback", false));
    }

    @Test
    public void callMessagesStartTheIncomingCallScreen() {
        receive("type", "call", "bmdc", "A-21034", "name", "Dr. Kamal Hossain", "videoToken", "room-token");
        // The call screen is started from the application context, which is why the intent carries
        // FLAG_ACTIVITY_NEW_TASK.
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(PickCallForPatientActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("room-token", call.getStringExtra("token"));
        assertEquals("A-21034", call.getStringExtra("bmdc_reg_no"));
        assertEquals("Dr. Kamal Hossain", call.getStringExtra("name"));
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With no type key, a message carrying bmdc still opens the call screen. Without an id key
        // the doctor id becomes 1, and an id key of 12 sets it to 12.
        receive("bmdc", "A-30011", "name", "Dr. Nasrin", "videoToken", "t2");
        Intent bare = shadowOf(app).getNextStartedActivity();
        assertEquals(PickCallForPatientActivity.class.getName(), bare.getComponent().getClassName());
        assertEquals("A-30011", bare.getStringExtra("bmdc_reg_no"));
        assertEquals("1", AllCommon.videoCallDoctorId);
        receive("bmdc", "A-30011", "id", "12", "videoToken", "t3");
        assertEquals("12", AllCommon.videoCallDoctorId);
    }

    @Test
    public void doctorChatIsBroadcastOnlyWhileTheChatScreenIsOpen() {
        List<Intent> got = new ArrayList<>();
        // Listens for the action the service uses to broadcast doctor chat messages.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter(MyFirebaseMessagingService.REQUEST_ACCEPT));
        // With the activity preference unset, nothing is broadcast; once it is set, the same
        // message arrives with its text in drMessage. Idling the main looper delivers the queued
        // local broadcasts.
        receive("type", "messageing", "comeFrom", "doctor", "drMessage", "Hello");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(0, got.size());
        app.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit().putBoolean("activity", true).commit();
        receive("type", "messageing", "comeFrom", "doctor", "drMessage", "Hello");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(1, got.size());
        assertEquals("Hello", got.get(0).getStringExtra("drMessage"));
    }

    @Test
    public void notificationPayloadOpensTheNotificationScreen() {
        Bundle payload = new Bundle();
        // gcm.n.e marks the bundle as carrying a notification, so the title and body keys are read
        // as the notification's fields.
        payload.putString("gcm.n.e", "1");
        payload.putString("gcm.notification.title", "News");
        payload.putString("gcm.notification.body", "A new service");
        service.onMessageReceived(new RemoteMessage(payload));
        Intent open = opens(posted());
        assertEquals(NotificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("News", open.getStringExtra("title"));
        assertEquals("A new service", open.getStringExtra("body"));
    }
}
