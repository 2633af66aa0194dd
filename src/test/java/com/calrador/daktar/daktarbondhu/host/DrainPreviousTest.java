package com.calrador.daktar.daktarbondhu.host;

import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClientAmarLab;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Before each test's application starts: lets the network calls of the test before finish, then
 * drops the answers they posted to the main looper, so that no screen of an ended test runs in
 * the next one (on a phone that screen's process would be gone).
 */
public class DrainPreviousTest implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        long end = System.currentTimeMillis() + 5_000;
        while (running(RetrofitClient.class) + running(RetrofitClientAmarLab.class) > 0
                && System.currentTimeMillis() < end) {
            pause();
        }
        ShadowPausedLooper.resetLoopers();
    }

    /** Calls of the app's Retrofit client (its static instance, if one was made) not yet answered. */
    private static int running(Class<?> client) {
        try {
            Object instance = null;
            for (Field field : client.getDeclaredFields()) {
                if (field.getType() == client) {
                    field.setAccessible(true);
                    instance = field.get(null);
                }
            }
            if (instance == null) {
                return 0;
            }
            Field retrofit = client.getDeclaredField("retrofit");
            retrofit.setAccessible(true);
            OkHttpClient http = (OkHttpClient) ((Retrofit) retrofit.get(instance)).callFactory();
            return http.dispatcher().runningCallsCount();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
