package com.calrador.daktar.daktarbondhu.host;

import android.app.Application;

import com.facebook.FacebookSdk;
import com.google.firebase.FirebaseApp;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, done before the app's code runs: what the SDKs' init providers and the device
 * would do on a phone. Named as the application in robolectric.properties.
 */
public class HostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Retrofit hands callbacks to the main looper only when it believes it runs on Android.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(this);
        FacebookSdk.setApplicationId(getString(com.calrador.daktar.daktarbondhu.R.string.facebook_app_id));
        FacebookSdk.sdkInitialize(this);
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Every sound the app plays lasts one second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }
}
