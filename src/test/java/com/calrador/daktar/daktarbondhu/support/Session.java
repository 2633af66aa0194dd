package com.calrador.daktar.daktarbondhu.support;

import android.content.Context;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.paperdb.Paper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A signed-in patient for tests that start past the sign-in screens: signs in at the stand-in
 * server as the app does (send-otp, the code from the server's log, verify-otp, patient/login/)
 * and stores the session where the app keeps it.
 */
public final class Session {

    public static final String KNOWN_PHONE = "01712345678";
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Session() {
    }

    /** The stand-in's log names each code it sends: "OTP <phone> <code>". */
    public static String lastOtp(String phone) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get(System.getProperty("standin.log")));
        Pattern line = Pattern.compile("OTP " + Pattern.quote(phone) + " (\\d+)");
        String code = null;
        for (String l : lines) {
            Matcher m = line.matcher(l);
            if (m.find()) {
                code = m.group(1);
            }
        }
        if (code == null) {
            throw new AssertionError("no code sent to " + phone);
        }
        return code;
    }

    /** Signs in as the known patient; stores token and language "en" as the app would. */
    public static String signIn(Context context) throws IOException {
        return signIn(context, KNOWN_PHONE, "en");
    }

    public static String signIn(Context context, String phone, String language) throws IOException {
        call(new Request.Builder().url(Constant.baseUrl + "send-otp/" + phone + "/").build());
        JsonObject verified = call(post("verify-otp/", new FormBody.Builder()
                .add("phone", phone).add("code", lastOtp(phone)).build()));
        JsonObject login = call(post("patient/login/", new FormBody.Builder()
                .add("token", verified.get("token").getAsString()).build()));
        String token = login.get("token").getAsString();
        context.getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        AllCommon.token = token;
        Paper.init(context);
        Paper.book().write("language", language);
        return token;
    }

    private static Request post(String path, RequestBody body) {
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
