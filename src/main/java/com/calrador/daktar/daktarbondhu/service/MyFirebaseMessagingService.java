/*
 * Receives Firebase Cloud Messaging messages and turns them into system notifications, an
 * incoming-call screen or an in-app broadcast. onMessageReceived reloads the USER_TYPE and
 * activity values from the MY_PREFS_NAME preferences on every message. It then picks
 * displayOreoNotification on API 26 and up, or displayNotification below it. Both routes split the
 * data payload's "type" on underscores and branch on the first part, treat a type-less message
 * that has "bmdc" as a call, and then handle the notification payload separately. Below API 26
 * posting goes through NotificationHelper; from API 26 the service builds its own PendingIntents
 * and posts through OreoNotification.
 */
package com.calrador.daktar.daktarbondhu.service;

import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.view.appointment.Appointment;
import com.calrador.daktar.daktarbondhu.view.call.PickCallForPatientActivity;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.new_login.MainViewModel;
import com.calrador.daktar.daktarbondhu.view.notification.NotificationActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public static final String TAG = "MyFirebaseMessagingService";
    public boolean isStarted = false;
    Dialog presDialog;
    /**
     * Reassigned on every message by onMessageReceived; the prescription branches open the same
     * preferences file again into a local variable.
     */
    SharedPreferences prefs;
    MediaPlayer objPlayer;
    Button ans_button;
    TextView calling_title;
    String user_typex;
    /**
     * Mirrors the boolean "activity" preference and is false when it is unset; only the messageing
     * branch reads it, to decide whether any broadcast is sent.
     */
    Boolean isActivity;
    MainViewModel activityViewModel;
    /**
     * Fetched inside the messageing branch, so it stays null until such a message arrives while
     * isActivity is true.
     */
    LocalBroadcastManager broadcaster;
    /**
     * Action of the local broadcast sent for messageing messages; a receiver must register for
     * exactly this action to get the comeFrom and drMessage extras.
     */
    public static String REQUEST_ACCEPT="REQUEST_ACCEPT";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        // Read before the version branch, so isActivity is current when the messageing branch
        // checks it.
        prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        user_typex = prefs.getString("USER_TYPE", null);
        isActivity = prefs.getBoolean("activity", false);
        Log.i(TAG, "FCM :: onMessageReceived" + message.getData());

        // VERSION_CODES.O is API 26. Only the newer route has a messageing branch; the other types
        // are handled on both routes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            displayOreoNotification(message);
            Log.i(TAG, "Version :: Oreo or UP");
        } else {
            displayNotification(message);
            Log.i(TAG, "Version :: Normal");
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

    }

    public void show_notificatio() {
    }

    private void goNextStep() {
    }

    /**
     * Pre-Oreo route: it builds no PendingIntent itself and leaves tap targets, flags and
     * notification ids to NotificationHelper. Notifications with an image are posted only when
     * Glide finishes loading, so this method returns before they appear.
     */
    private void displayNotification(RemoteMessage message) {


        if (message.getData() != null) {
            if (message.getData().get("type") != null) {


                String type = message.getData().get("type");

                // split keeps a string with no underscore as a one-element array, so "normal" and
                // "call" need no suffix; for example "doctor_12" gives ["doctor", "12"], and the
                // doctor branch passes "12" on.
                String[] separated = type.split("_");
                if (separated[0].equals("normal")) {
                    String title = message.getData().get("title");
                    String body = message.getData().get("message");

                    if (message.getData().get("image") != null) {
                        String image= message.getData().get("image");

                        // The image URL goes to Glide as text, and the notification is posted
                        // later from its callback.
                        NotificationHelper.getBitmapAsyncAndDoWork(title,body,image);
                    } else {
                        // separated[0] is "normal" here, so NotificationHelper opens
                        // NotificationActivity rather than MainHomeActivity.
                        NotificationHelper.displayNotification(getApplicationContext(), title, body, separated[0]);
                    }
                }else if (separated[0].equals("call")) {

                    String bmdc_reg_no = message.getData().get("bmdc");
                    String name = message.getData().get("name");
                    String sessionId=message.getData().get("videoToken");

                    // go to videocall....
                    Intent intent = new Intent(getApplicationContext(), PickCallForPatientActivity.class);
                    // A service has no activity task, so NEW_TASK is required to start an activity
                    // from this context; SINGLE_TOP reuses the call screen if it is already on
                    // top, delivering this intent through onNewIntent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The call screen gets videoToken under the key "token", and bmdc and name
                    // under "bmdc_reg_no" and "name".
                    intent.putExtra("token",sessionId);
                    intent.putExtra("bmdc_reg_no",bmdc_reg_no);
                    intent.putExtra("name",name);
                    startActivity(intent);


                }
                else if(separated[0].equals("department")){


                    String title = message.getData().get("title");
                    String body = message.getData().get("message");
                    // Requires a suffix after the underscore, because a bare "department" type
                    // leaves no separated[1] to read.
                    String department =  separated[1];

                    // The image is read without a null check and always goes to the Glide loader,
                    // so this branch posts a notification only once a bitmap is delivered.
                    String image= message.getData().get("image");

                    NotificationHelper.getBitmapAsyncAndDoWorkdepartment(title,body,department, image);

                }
                else if(separated[0].equals("doctor")){


                    String title = message.getData().get("title");
                    String body = message.getData().get("message");
                    String doctor =  separated[1];
                    String image= message.getData().get("image");

                    NotificationHelper.getBitmapAsyncAndDoWorkDoctor(title,body,doctor, image);

                }

                else if (separated[0].equals("prescription")){
                    String title = message.getData().get("title");
                    String body = message.getData().get("message");
                   String  doctor_id = message.getData().get("doctor_id");

                    // Stored in the static AllCommon.videoCallDoctorId before the notification is
                    // posted, so the value is already set when the notification appears.
                    AllCommon.videoCallDoctorId = doctor_id;
                    NotificationHelper.displayNotification(getApplicationContext(), title, body,separated[0]);

                    SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    // apply changes the in-memory preferences at once and writes them to disk in
                    // the background.
                    editor.putBoolean("should_get_feedback", true);
                    editor.apply();

                }



            }else if (message.getData().get("bmdc") != null){
                String bmdc_reg_no = message.getData().get("bmdc");
                String name = message.getData().get("name");
                String sessionId = message.getData().get("videoToken");
                if(message.getData().get("id")!=null){
                    String  doctor_id = message.getData().get("id");
                    AllCommon.videoCallDoctorId = doctor_id;
                }else{
                    // Without an "id" key the shared doctor id falls back to "1" rather than
                    // keeping the value from an earlier call.
                    AllCommon.videoCallDoctorId = "1";
                }

                Intent intent = new Intent(getApplicationContext(), PickCallForPatientActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("token",sessionId);
                intent.putExtra("bmdc_reg_no",bmdc_reg_no);
                intent.putExtra("name",name);
                startActivity(intent);
            }
        }


        // Checked after the data payload, not instead of it. A message that carries both parts
        // goes through both blocks, and since NotificationHelper posts under id 1, whichever
        // notification is posted last is the one left showing.
        if (message.getNotification() != null) {
            String title = message.getNotification().getTitle();
            String body = message.getNotification().getBody();

            if (message.getNotification().getImageUrl() != null) {
                NotificationHelper.getBitmapAsyncAndDoWork(title,body,message.getNotification().getImageUrl().toString());

            } else {
                // "notification" is not "prescription", so a tap opens NotificationActivity.
                NotificationHelper.displayNotification(getApplicationContext(), title, body, "notification");
            }

        }
    }


    /**
     * API 26+ route: it builds each PendingIntent here and posts text-only notifications through
     * getOreoNotification and getManager, and those with an image through getBitmapAsyncAndDoWork.
     */
    private void displayOreoNotification(RemoteMessage message) {
        OreoNotification oreoNotification = new OreoNotification(this);

        if (message.getData() != null) {
            Log.i(TAG, "Data: " + message.getData());
            if (message.getData().get("type") != null) {
                Log.i(TAG, "type :" + message.getData().get("type"));

                String type = message.getData().get("type");
                String[] separated = type.split("_");

                if (separated[0].equals("normal")) {

                    Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    String title = message.getData().get("title");
                    String body = message.getData().get("message");
                    // NotificationActivity receives title, body and fromNotification, plus "ima"
                    // when the message has an image URL.
                    Intent notificationIntent = new Intent(this, NotificationActivity.class);
                    notificationIntent.putExtra("title", title);
                    notificationIntent.putExtra("body", body);
                    notificationIntent.putExtra("fromNotification", true);

                    PendingIntent contentIntent;

                    if (message.getData().get("image") != null) {
                        String image= message.getData().get("image");
                        notificationIntent.putExtra("ima", image);
                        // With an image, CLEAR_TOP clears activities above an existing
                        // NotificationActivity instead of stacking another one; without an image,
                        // NEW_TASK with CLEAR_TASK starts it in a freshly cleared task.
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // From API 31 (VERSION_CODES.S) a PendingIntent must state FLAG_MUTABLE or
                        // FLAG_IMMUTABLE, and creating one without either fails; older versions
                        // get FLAG_UPDATE_CURRENT alone.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // Request code 0 with FLAG_UPDATE_CURRENT: intents for the same
                            // activity compare equal whatever their extras, so this PendingIntent
                            // is shared with other code-0 NotificationActivity intents, and its
                            // extras are overwritten by the latest message.
                            contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                        }else {
                            contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                        oreoNotification.getBitmapAsyncAndDoWork(title, body, contentIntent,defaultSound,image,this);
                    } else {
                        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                            // Code 100 keeps this PendingIntent apart from the code-0 ones for the
                            // same activity, and FLAG_ONE_SHOT makes it usable for a single tap.
                            contentIntent = PendingIntent.getActivity(this, 100, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                        }else {
                            contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        }

                        Notification.Builder builder = oreoNotification.getOreoNotification(title, body, contentIntent, defaultSound);
                        // Id 1 is used for every notification posted directly here, so a new one
                        // replaces the one showing instead of adding another.
                        oreoNotification.getManager().notify(1, builder.build());
                    }
                } else if (separated[0].equals("call")) {

                    String bmdc_reg_no = message.getData().get("bmdc");
                    String name = message.getData().get("name");
                    String sessionId = message.getData().get("videoToken");

                    Intent intent = new Intent(getApplicationContext(), PickCallForPatientActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("token",sessionId);
                    intent.putExtra("bmdc_reg_no",bmdc_reg_no);
                    intent.putExtra("name",name);
                    startActivity(intent);

                } else if (separated[0].equals("department")){
                    Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    String title = message.getData().get("title");
                    String body = message.getData().get("message");
                    // Same suffix rule as the pre-Oreo route; for example "department_3" leads to
                    // Appointment with department "3".
                    String department = separated[1];

                    String image= message.getData().get("image");

                    Intent notificationIntent = new Intent(this, Appointment.class);
                    // Appointment gets type "department" and the suffix under the "department"
                    // key; the doctor branch uses "doctor" for both.
                    notificationIntent.putExtra("type","department");
                    notificationIntent.putExtra("department",department);
                    notificationIntent.putExtra("fromNotification", true);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    PendingIntent contentIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // Department and doctor taps both target Appointment with code 0, so they
                        // share one PendingIntent whose extras are overwritten by whichever of the
                        // two came last.
                        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    }else {
                        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    oreoNotification.getBitmapAsyncAndDoWork(title, body, contentIntent,defaultSound,image,this);
                } else if (separated[0].equals("doctor")){
                    Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    String title = message.getData().get("title");
                    String body = message.getData().get("message");
                    String doctor = separated[1];

                    String image= message.getData().get("image");

                    Intent notificationIntent = new Intent(this, Appointment.class);
                    notificationIntent.putExtra("type","doctor");
                    notificationIntent.putExtra("doctor",doctor);
                    notificationIntent.putExtra("fromNotification", true);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


                    PendingIntent contentIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    }else {
                        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    oreoNotification.getBitmapAsyncAndDoWork(title, body, contentIntent,defaultSound,image,this);
                }

                else if (separated[0].equals("prescription")){

                    Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    String title = message.getData().get("title");
                    String body = message.getData().get("message");

                    // A prescription tap opens MainHomeActivity with title and body, the same
                    // target NotificationHelper.displayNotification picks on the older route.
                    Intent notificationIntent = new Intent(this, MainHomeActivity.class);
                    notificationIntent.putExtra("title", title);
                    notificationIntent.putExtra("body", body);
                    notificationIntent.putExtra("fromNotification", true);
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);



                    PendingIntent contentIntent;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    }else {
                        contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }


                    Notification.Builder builder = oreoNotification.getOreoNotification(title, body, contentIntent, defaultSound);
                    oreoNotification.getManager().notify(1, builder.build());


                    // Set after posting; a message without "doctor_id" stores null here.
                    AllCommon.videoCallDoctorId = message.getData().get("doctor_id");

                    SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);


                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("should_get_feedback", true);
                    editor.apply();

                }   else if (separated[0].equals("messageing")) {

                    String comeFrom = message.getData().get("comeFrom");
                    String drMessage = message.getData().get("drMessage");

                    if(isActivity){
                        // LocalBroadcastManager delivers only within this app's process, to
                        // receivers registered for REQUEST_ACCEPT.
                        broadcaster = LocalBroadcastManager.getInstance(getBaseContext());

                        Intent intent = new Intent(REQUEST_ACCEPT);
                        intent.putExtra("comeFrom",comeFrom);
                        intent.putExtra("drMessage",drMessage);
                        broadcaster.sendBroadcast(intent);


                    }



                }


            }else if (message.getData().get("bmdc") != null){
                String bmdc_reg_no = message.getData().get("bmdc");
                String name = message.getData().get("name");
                String sessionId = message.getData().get("videoToken");
                if(message.getData().get("id")!=null){
                    String  doctor_id = message.getData().get("id");
                    AllCommon.videoCallDoctorId = doctor_id;
                }else{
                    AllCommon.videoCallDoctorId = "1";
                }

                Intent intent = new Intent(getApplicationContext(), PickCallForPatientActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("token",sessionId);
                intent.putExtra("bmdc_reg_no",bmdc_reg_no);
                intent.putExtra("name",name);
                startActivity(intent);
            }
        }

        // Runs in addition to the data handling above, and always targets NotificationActivity
        // whatever the data type was.
        if (message.getNotification() != null) {
            String title = message.getNotification().getTitle();
            String body = message.getNotification().getBody();
            Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            Intent notificationIntent = new Intent(this, NotificationActivity.class);
            notificationIntent.putExtra("title", title);
            notificationIntent.putExtra("body", body);
            notificationIntent.putExtra("fromNotification", true);

            PendingIntent contentIntent;
            if (message.getNotification().getImageUrl() != null) {
                // The image URL is passed on as text under "ima", the same extra name the
                // data-payload normal branch uses.
                String ima= message.getNotification().getImageUrl().toString();
                notificationIntent.putExtra("ima", ima);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }else {
                    contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }

                oreoNotification.getBitmapAsyncAndDoWork(title,body,contentIntent,defaultSound,ima,this);
            } else {
                // The image and text cases build the same code-0 PendingIntent; only the way the
                // notification is posted differs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                }else {
                    contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }


                Notification.Builder builder = oreoNotification.getOreoNotification(title, body, contentIntent, defaultSound);
                oreoNotification.getManager().notify(1, builder.build());
            }



        }
    }
}
