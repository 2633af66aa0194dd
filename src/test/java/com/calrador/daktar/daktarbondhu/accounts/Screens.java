package com.calrador.daktar.daktarbondhu.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Random;

import io.paperdb.Paper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Small helpers for the accounts tests: screens reached, fresh patients, views by text. */
final class Screens {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Random RANDOM = new Random();

    private Screens() {
    }

    /** Paper keeps its book across tests: start each test with nothing stored. */
    static void clearPaper(Context context) {
        Paper.init(context);
        Paper.book().destroy();
    }

    /** Runs the looper until the activity started another one, and returns that intent. */
    static Intent nextStarted(Activity activity) {
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A mobile number no patient has (yet). */
    static String newPhone() {
        return "019" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /** The registration token patient/login/ gives an unknown phone, fetched as the app does. */
    static String registrationToken(String phone) throws IOException {
        call(new Request.Builder().url(Constant.baseUrl + "send-otp/" + phone + "/").build());
        String phoneToken = call(post("verify-otp/", new FormBody.Builder()
                .add("phone", phone).add("code", Session.lastOtp(phone)).build())).get("token").getAsString();
        return call(post("patient/login/", new FormBody.Builder().add("token", phoneToken).build()))
                .get("token").getAsString();
    }

    /** Registers a fresh patient at the server and signs in as that patient (language "en"). */
    static String freshPatient(Context context) throws IOException {
        String phone = newPhone();
        String registration = registrationToken(phone);
        call(new Request.Builder().url("https://api.patient-portal.example/api/patient/register/")
                .post(new FormBody.Builder().add("name", "Nusrat Jahan").add("age", "31").add("address", "Mirpur")
                        .add("gender", "Female").add("token", registration).build()).build());
        return Session.signIn(context, phone, "en");
    }

    /** The patient's profile as the server holds it. */
    static JsonObject profile(String session) throws IOException {
        return get("patient/profile/", session).getAsJsonObject("patients");
    }

    static JsonObject get(String path, String session) throws IOException {
        return call(new Request.Builder().url(Constant.baseUrl + path)
                .header("Authorization", "Bearer " + session).build());
    }

    static <T extends View> T withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            @SuppressWarnings("unchecked") T found = (T) root;
            return found;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Request post(String path, FormBody body) {
        return new Request.Builder().url(Constant.baseUrl + path).post(body).build();
    }

    private static JsonObject call(Request request) throws IOException {
        try (Response response = HTTP.newCall(request).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(request.url() + " -> " + response.code() + " " + body);
            }
            return new JsonParser().parse(body).getAsJsonObject();
        }
    }
}
