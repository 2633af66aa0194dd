package com.calrador.daktar.daktarbondhu.home;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * The device's part of push messaging: a registration token the phone got from FCM earlier, kept
 * where firebase-messaging keeps it, so getToken() answers from it (FCM itself cannot be reached).
 */
final class Fcm {

    private Fcm() {
    }

    static void deviceHasToken(Context context, String token) throws Exception {
        Class<?> metadata = Class.forName("com.google.firebase.messaging.Metadata");
        Method sender = metadata.getDeclaredMethod("getDefaultSenderId", FirebaseApp.class);
        sender.setAccessible(true);
        Constructor<?> newMetadata = metadata.getDeclaredConstructor(Context.class);
        newMetadata.setAccessible(true);
        Method version = metadata.getDeclaredMethod("getAppVersionCode");
        version.setAccessible(true);
        Class<?> store = Class.forName("com.google.firebase.messaging.Store");
        Constructor<?> newStore = store.getDeclaredConstructor(Context.class);
        newStore.setAccessible(true);
        Method save = store.getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        // firebase-messaging keeps one Store for the process: point it at this test's application.
        Object kept = newStore.newInstance(context);
        java.lang.reflect.Field shared = Class.forName("com.google.firebase.messaging.FirebaseMessaging").getDeclaredField("store");
        shared.setAccessible(true);
        shared.set(null, kept);
        save.invoke(kept, "", sender.invoke(null, FirebaseApp.getInstance()), token,
                version.invoke(newMetadata.newInstance(context)));
    }
}
