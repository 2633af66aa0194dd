package com.calrador.daktar.daktarbondhu.support;

import android.content.Context;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.paperdb.Paper;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Patients for tests that start past the sign-in screens: signs in (or registers a new patient)
 * at the stand-in server as the app does (send-otp, the code from the server's log, verify-otp,
 * patient/login/, patient/register/) and stores the session where the app keeps it; also the
 * server's answers and its log, as the tests read them.
 */
public final class Session {

    public static final String KNOWN_PHONE = "01712345678";
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Random RANDOM = new Random();

    private Session() {
    }

    /** Lines of the stand-in's log, e.g. "POST /api/firebase/ -> 200" or "OTP <phone> <code>". */
    public static List<String> log() {
        try {
            return Files.readAllLines(Paths.get(System.getProperty("standin.log")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static int logMark() {
        return log().size();
    }

    /** Log lines written since {@code mark}. */
    public static String logSince(int mark) {
        List<String> lines = log();
        return String.join("\n", lines.subList(Math.min(mark, lines.size()), lines.size()));
    }

    /** The stand-in's log names each code it sends: "OTP <phone> <code>". */
    public static String lastOtp(String phone) {
        Pattern line = Pattern.compile("OTP " + Pattern.quote(phone) + " (\\d+)");
        String code = null;
        for (String l : log()) {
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

    /** A mobile number no patient has (yet). */
    public static String newPhone() {
        return "019" + String.format("%08d", RANDOM.nextInt(100_000_000));
    }

    /** What patient/login/ gives a phone after its code: a session token if known, else a registration token. */
    public static String login(String phone) {
        call(new Request.Builder().url(Constant.baseUrl + "send-otp/" + phone + "/").build());
        String phoneToken = post("verify-otp/", null, "phone", phone, "code", lastOtp(phone))
                .getAsJsonObject().get("token").getAsString();
        return post("patient/login/", null, "token", phoneToken).getAsJsonObject().get("token").getAsString();
    }

    /** Signs in as the known patient; stores token and language "en" as the app would. */
    public static String signIn(Context context) {
        return signIn(context, KNOWN_PHONE, "en");
    }

    public static String signIn(Context context, String phone, String language) {
        return keep(context, login(phone), language);
    }

    /** Registers a new (female) patient as sign-up does, optionally with a friend's code; returns its session token. */
    public static String register(String name, String age, String address, String referralCode) {
        FormBody.Builder form = new FormBody.Builder().add("name", name).add("age", age).add("address", address)
                .add("gender", "Female").add("token", login(newPhone()));
        if (referralCode != null) {
            form.add("parent_referral_code", referralCode);
        }
        return call(new Request.Builder().url(Constant.register).post(form.build()).build())
                .getAsJsonObject().get("token").getAsString();
    }

    /** Registers a new patient and signs in as them (language "en"); returns the session token. */
    public static String freshPatient(Context context, String name, String age, String address, String referralCode) {
        return keep(context, register(name, age, address, referralCode), "en");
    }

    /** Stores a session where the app keeps it (prefs MY_PREFS_NAME/token, AllCommon.token) and the language. */
    private static String keep(Context context, String token, String language) {
        context.getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString("token", token).commit();
        AllCommon.token = token;
        Paper.init(context);
        Paper.book().write("language", language);
        return token;
    }

    /** The Room cart database is a process-wide singleton bound to the first test's application: close and forget it. */
    public static void forgetCartDatabase() throws Exception {
        Field f = MyCartMedicineDB.class.getDeclaredField("instance");
        f.setAccessible(true);
        MyCartMedicineDB db = (MyCartMedicineDB) f.get(null);
        if (db != null) {
            db.close();
        }
        f.set(null, null);
    }

    /** Paper keeps its book across tests: start with nothing stored. */
    public static void clearPaper(Context context) {
        Paper.init(context);
        Paper.book().destroy();
    }

    /** The patient's profile as the server holds it. */
    public static JsonObject profile(String token) {
        return get("patient/profile/", token).getAsJsonObject("patients");
    }

    public static JsonObject get(String path, String token) {
        return call(authorized(new Request.Builder().url(Constant.baseUrl + path), token).build()).getAsJsonObject();
    }

    /** A form POST with the session token (null: none); fields are name, value pairs. */
    public static JsonElement post(String path, String token, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return call(authorized(new Request.Builder().url(Constant.baseUrl + path), token).post(form.build()).build());
    }

    public static Request.Builder authorized(Request.Builder request, String token) {
        return token == null ? request : request.header("Authorization", "Bearer " + token);
    }

    /** The server's JSON answer; a failed call fails the test. */
    public static JsonElement call(Request request) {
        try (Response response = HTTP.newCall(request).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(request.url() + " -> " + response.code() + " " + body);
            }
            return new JsonParser().parse(body);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
