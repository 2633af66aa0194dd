package com.calrador.daktar.daktarbondhu.home;

import android.content.Context;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ThreadLocalRandom;

import io.paperdb.Paper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A newly registered patient (empty lists, wallet 0) for tests that change or need empty state. */
final class Patients {

    private static final OkHttpClient HTTP = new OkHttpClient();

    private Patients() {
    }

    /** Registers a new patient at the stand-in as sign-up does and stores the session like the app. */
    static String fresh(Context context) throws IOException {
        String token = register();
        context.getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        AllCommon.token = token;
        Paper.init(context);
        Paper.book().write("language", "en");
        return token;
    }

    /** Another new patient's own referral code, as its refer-a-friend page shows it. */
    static String newReferrerCode() throws IOException {
        return get("patient/refer-a-friend/?lang=en", register()).get("referral_code").getAsString();
    }

    static JsonObject get(String path, String token) throws IOException {
        return call(new Request.Builder().url(Constant.baseUrl + path).header("Authorization", "Bearer " + token).build());
    }

    private static String register() throws IOException {
        String phone = "0199" + (1_000_000 + ThreadLocalRandom.current().nextInt(8_999_999));
        call(new Request.Builder().url(Constant.baseUrl + "send-otp/" + phone + "/").build());
        String phoneToken = call(post(Constant.baseUrl + "verify-otp/", new FormBody.Builder()
                .add("phone", phone).add("code", Session.lastOtp(phone)).build())).get("token").getAsString();
        String registration = call(post(Constant.baseUrl + "patient/login/", new FormBody.Builder()
                .add("token", phoneToken).build())).get("token").getAsString();
        return call(post("https://api.patient-portal.example/api/patient/register/", new FormBody.Builder()
                .add("name", "Nadia Islam").add("age", "30").add("gender", "Female").add("address", "Dhaka")
                .add("token", registration).build())).get("token").getAsString();
    }

    /** Lines of the stand-in's request log, e.g. "POST /api/firebase/ -> 200". */
    static String log() {
        try {
            return new String(Files.readAllBytes(Paths.get(System.getProperty("standin.log"))), "UTF-8");
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private static Request post(String url, RequestBody body) {
        return new Request.Builder().url(url).post(body).build();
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
