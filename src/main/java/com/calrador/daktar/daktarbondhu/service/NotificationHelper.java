/*
 * Builds and posts app notifications through NotificationCompat on the "med_easy" channel, each
 * under notification id 1, so a new one replaces the one showing. The getBitmapAsync methods load
 * an image URL with Glide and, once the bitmap arrives, pass it to the matching
 * displayImageNotification method. displayNotification posts a text-only notification at once. The
 * image variants differ only in where a tap leads: NotificationActivity with the encoded picture,
 * or Appointment with a department or doctor value. Every method is static and keeps no state
 * between calls.
 */
package com.calrador.daktar.daktarbondhu.service;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.view.appointment.Appointment;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.notification.NotificationActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;

import tvi.webrtc.ContextUtils;

public class NotificationHelper {
    /**
     * Uses the bitmap both in the notification, as large icon and expanded picture, and,
     * JPEG-encoded, in the tap intent under "image".
     */
    public static void displayImageNotification(Context context, String title, String body, Bitmap image) {

        Intent resultIntent = new Intent(context, NotificationActivity.class);
        resultIntent.putExtra("title", title);
        resultIntent.putExtra("body", body);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The whole encoded image travels as the "image" extra, so it is encoded as JPEG: a
        // lossless PNG of a photo can pass the binder's transaction limit.
        image.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        byte[] byteArray = stream.toByteArray();

        resultIntent.putExtra("image", byteArray);

        // Request code 100 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with that
        // code for an equal intent before creating this one, so only the newest extras can be
        // delivered.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "med_easy")
                .setSmallIcon(R.drawable.medeasy_icon)
                .setLargeIcon(image)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(image)
                        .bigLargeIcon((Bitmap) null));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // The id is fixed and shared by every method here, so each new notification replaces
        // whichever one is showing.
        int notificationId = 1;
        notificationManager.notify(notificationId, notification.build());
    }


    /**
     * Same as displayImageNotification, except that a tap opens Appointment with type "department"
     * and the department value, and the picture is not put into the intent.
     */
    public static void displayImageNotificationdepartment(Context context, String title, String body,String department,  Bitmap image) {

        Intent resultIntent = new Intent(context, Appointment.class);
        resultIntent.putExtra("type","department");
        resultIntent.putExtra("department",department);

        // Same request code and target activity as the doctor variant, so with FLAG_CANCEL_CURRENT
        // each one cancels the other's pending tap target.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "med_easy")
                .setSmallIcon(R.drawable.medeasy_icon)
                .setLargeIcon(image)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(image)
                        .bigLargeIcon((Bitmap) null));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        int notificationId = 1;
        notificationManager.notify(notificationId, notification.build());
    }




    /**
     * Doctor counterpart of the department variant; only the extras differ.
     */
    public static void displayImageNotificationdoctor(Context context, String title, String body,String doctor,  Bitmap image) {

        Intent resultIntent = new Intent(context, Appointment.class);
        resultIntent.putExtra("type","doctor");
        resultIntent.putExtra("doctor",doctor);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 100, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "med_easy")
                .setSmallIcon(R.drawable.medeasy_icon)
                .setLargeIcon(image)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setStyle(new NotificationCompat.BigPictureStyle()
                        .bigPicture(image)
                        .bigLargeIcon((Bitmap) null));

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        int notificationId = 1;
        notificationManager.notify(notificationId, notification.build());
    }


    public static void getBitmapAsyncAndDoWork(String title, String body, String image) {
        // A one-element array gives the anonymous target a slot it can write, since captured
        // locals must be effectively final.
        final Bitmap[] bitmap = {null};
        // The context comes from ContextUtils rather than a parameter. Glide loads the URL
        // asynchronously, so this method returns before any notification is posted.
        Glide.with(ContextUtils.getApplicationContext()).asBitmap()
                .load(image)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        bitmap[0] = resource;

                        // Glide calls onResourceReady on the main thread with the decoded bitmap.
                        // A failed load reaches only CustomTarget's default handling, so nothing
                        // is posted then.
                        NotificationHelper.displayImageNotification(ContextUtils.getApplicationContext(), title, body,bitmap[0]);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }


    /**
     * Same flow as getBitmapAsyncAndDoWork, ending in displayImageNotificationdepartment with the
     * department value.
     */
    public static void getBitmapAsyncAndDoWorkdepartment(String title, String body,String department, String image) {
        final Bitmap[] bitmap = {null};
        Glide.with(ContextUtils.getApplicationContext()).asBitmap()
                .load(image)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        bitmap[0] = resource;

                        NotificationHelper.displayImageNotificationdepartment(ContextUtils.getApplicationContext(), title, body,department,bitmap[0]);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }


    /**
     * Same flow again, ending in displayImageNotificationdoctor with the doctor value.
     */
    public static void getBitmapAsyncAndDoWorkDoctor(String title, String body,String doctor, String image) {
        final Bitmap[] bitmap = {null};
        Glide.with(ContextUtils.getApplicationContext()).asBitmap()
                .load(image)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        bitmap[0] = resource;

                        NotificationHelper.displayImageNotificationdoctor(ContextUtils.getApplicationContext(), title, body,doctor,bitmap[0]);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }


    /**
     * Text-only counterpart of displayImageNotification: it sets no large icon or style, and the
     * tap intent carries only title and body.
     */
    public static void displayNotification(Context context, String title, String body, String type) {

        Intent resultIntent;

        // The match is exact: "prescription" leads to MainHomeActivity, and any other value, such
        // as "normal" or "notification", leads to NotificationActivity. A null type throws here.
        if(type.equals("prescription")){

            resultIntent = new Intent(context, MainHomeActivity.class);

        }else{
            resultIntent = new Intent(context, NotificationActivity.class);
        }

        resultIntent.putExtra("title", title);
        resultIntent.putExtra("body", body);



        // Request code 0 with FLAG_UPDATE_CURRENT: a later call for the same activity updates the
        // existing PendingIntent's extras instead of creating a new one, and the image variants'
        // code 100 keeps theirs separate.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);


        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, "med_easy")
                .setSmallIcon(R.drawable.medeasy_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        int notificationId = 1;
        notificationManager.notify(notificationId, notification.build());
    }
}
