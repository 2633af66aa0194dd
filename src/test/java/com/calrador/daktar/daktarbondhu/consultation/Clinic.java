package com.calrador.daktar.daktarbondhu.consultation;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test-side steps shared by the consultation tests: fresh patients, the home screen, rows, the server's view. */
final class Clinic {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final Random RANDOM = new Random();

    private Clinic() {
    }

    /** Static caches of the booking and prescription screens are emptied so each test loads afresh. */
    static void reset() {
        AllCommon.departments.clear();
        AllCommon.doctors.clear();
        AllCommon.department2 = null;
        AllCommon.prescriptions.clear();
        AllCommon.appointment_id = 0;
    }

    /** Registers a patient nobody has used and signs in as them; returns the session token. */
    static String freshPatient() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        String phone = "016" + String.format("%08d", RANDOM.nextInt(100_000_000));
        call(new Request.Builder().url(Constant.baseUrl + "send-otp/" + phone + "/").build(), null);
        String phoneToken = call(post("verify-otp/", new FormBody.Builder().add("phone", phone)
                .add("code", Session.lastOtp(phone)).build()), null).get("token").getAsString();
        String registration = call(post("patient/login/", new FormBody.Builder().add("token", phoneToken).build()), null)
                .get("token").getAsString();
        call(new Request.Builder().url("https://api.patient-portal.example/api/patient/register/")
                .post(new FormBody.Builder().add("name", "Shirin Akhter").add("age", "29").add("address", "Uttara")
                        .add("gender", "Female").add("token", registration).build()).build(), null);
        return Session.signIn(context, phone, "en");
    }

    /** Books a doctor's first free slot for the patient, as a booking elsewhere would; returns the appointment id. */
    static int bookFirstFreeSlot(String session, int doctorId) {
        JsonObject slot = firstFreeSlot(session, doctorId);
        return call(post("patient/appointment/", new FormBody.Builder().add("date", slot.get("date").getAsString())
                .add("time", slot.get("time").getAsString()).add("doctor_id", String.valueOf(doctorId)).build()), session)
                .getAsJsonObject("appointment").get("id").getAsInt();
    }

    static JsonObject firstFreeSlot(String session, int doctorId) {
        JsonObject day = call(get("patient/appointment/" + doctorId), session).getAsJsonArray("schedules").get(0).getAsJsonObject();
        JsonObject slot = new JsonObject();
        slot.addProperty("date", day.get("date").getAsString());
        slot.addProperty("time", day.getAsJsonArray("times").get(0).getAsString());
        return slot;
    }

    /** The patient's upcoming appointments as the server holds them. */
    static JsonArray upcoming(String session) {
        return call(get("patient/appointment/"), session).getAsJsonArray("my_appointment");
    }

    static boolean paidAtServer(String session, int appointmentId) {
        for (int i = 0; i < upcoming(session).size(); i++) {
            JsonObject a = upcoming(session).get(i).getAsJsonObject();
            if (a.get("id").getAsInt() == appointmentId) {
                return a.getAsJsonObject("doctor").get("is_payment_done").getAsBoolean();
            }
        }
        throw new AssertionError("no appointment " + appointmentId);
    }

    /** What the bKash backend sends after a completed checkout: the payment saved at the server. */
    static String bkashSavesPayment(String session, int appointmentId, String amount) {
        return call(post("patient/payment/", new FormBody.Builder().add("appointment_id", String.valueOf(appointmentId))
                .add("status", "VALID").add("tran_id", "BK" + appointmentId).add("amount", amount).build()), session).toString();
    }

    /** A completed gateway payment, for IntegrateSSLCommerz.setNextAnswerForTest. */
    static SSLCTransactionInfoModel paid(String amount) {
        return new SSLCTransactionInfoModel("VALID", "2025-01-01 10:00:00", "APID_T_" + RANDOM.nextInt(1_000_000),
                "VAL" + RANDOM.nextInt(1_000_000), amount, amount, "VISA-Dutch Bangla", "Appointment");
    }

    /** The home screen of the signed-in patient, with its profile loaded. */
    static MainHomeActivity home() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        Await.until(() -> AllCommon.name != null);
        return home;
    }

    /** Taps a drawer item of the home screen and returns the screen it starts. */
    static Intent drawer(MainHomeActivity home, int itemId) {
        NavigationView nav = home.navigationView;
        nav.getMenu().performIdentifierAction(itemId, 0);
        return nextStarted(home);
    }

    static Intent nextStarted(Activity activity) {
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static Fragment shown(AppCompatActivity activity) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static int rows(RecyclerView r) {
        return r == null || r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /** The row view at a position, laid out so it can be read and clicked. */
    static View row(RecyclerView r, int position) {
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, 1080, r.getMeasuredHeight());
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(position);
        if (h == null) {
            throw new AssertionError("no row " + position);
        }
        return h.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Request get(String path) {
        return new Request.Builder().url(Constant.baseUrl + path).build();
    }

    private static Request post(String path, FormBody body) {
        return new Request.Builder().url(Constant.baseUrl + path).post(body).build();
    }

    private static JsonObject call(Request request, String session) {
        if (session != null) {
            request = request.newBuilder().header("Authorization", "Bearer " + session).build();
        }
        try (Response response = HTTP.newCall(request).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(request.url() + " -> " + response.code() + " " + body);
            }
            return new JsonParser().parse(body).getAsJsonObject();
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
