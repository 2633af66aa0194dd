/*
 * Wraps a context to post push notifications on Android 8 and later, where every notification must
 * belong to a channel. The constructor creates the channel before anything else, so each builder
 * returned by getOreoNotification points at a channel that exists. getBitmapAsyncAndDoWork adds a
 * picture: it moves to the main thread, lets Glide fetch the bitmap and posts from either the
 * ready or the failed callback. Every post uses the same id, so a newer notification replaces one
 * that is still showing.
 */
package com.calrador.daktar.daktarbondhu.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;

/**
 * Notifications on Android 8+: makes sure the channel MainHomeActivity.CHANNEL_ID exists and builds the notifications
 * that MyFirebaseMessagingService posts (id 1).
 */
@RequiresApi(api = Build.VERSION_CODES.O)
public class OreoNotification extends ContextWrapper {

    /**
     * Shared with MainHomeActivity, so both refer to the same channel.
     */
    private static final String CHANNEL_ID = MainHomeActivity.CHANNEL_ID;
    private static final String CHANNEL_NAME = "Notifications";

    private NotificationManager notificationManager;

    public OreoNotification(Context base) {
        super(base);
        createChannel();
    }

    private void createChannel() {
        // Creating a channel whose id already exists does not recreate it, and the app cannot
        // raise or lower its importance afterwards, so these settings take effect only the first
        // time.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(channel);
    }

    /**
     * Fetched once and cached; the constructor already reaches it through createChannel.
     */
    public NotificationManager getManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public Notification.Builder getOreoNotification(String title, String body, PendingIntent pendingIntent, Uri soundUri) {
        // Auto-cancel removes the notification when it is tapped, and the pending intent decides
        // what opens.
        return new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentIntent(pendingIntent)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(R.drawable.medeasy_icon)
                .setSound(soundUri)
                .setAutoCancel(true);
    }

    /**
     * Loads the image, then posts the notification with it as large icon and big picture. If the
     * image cannot be loaded the notification is posted without it. Glide is started on the main
     * thread, which it requires; messages arrive on a worker thread.
     */
    public void getBitmapAsyncAndDoWork(final String title, final String body, final PendingIntent pendingIntent,
                                        final Uri soundUri, final String image, final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.with(context.getApplicationContext()).asBitmap()
                        .load(image)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // bigLargeIcon(null) hides the large icon while the picture is
                                // expanded, so the image does not appear twice; the cast picks the
                                // Bitmap overload.
                                Notification.Builder builder = getOreoNotification(title, body, pendingIntent, soundUri)
                                        .setLargeIcon(resource)
                                        .setStyle(new Notification.BigPictureStyle()
                                                .bigPicture(resource)
                                                .bigLargeIcon((Bitmap) null));
                                getManager().notify(1, builder.build());
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                // Same title and text without a picture, so a bad image address
                                // still produces a notification.
                                getManager().notify(1, getOreoNotification(title, body, pendingIntent, soundUri).build());
                            }

                            // Nothing to release here; the bitmap went to the notification and
                            // this target keeps no reference to it.
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                        });
            }
        });
    }
}
