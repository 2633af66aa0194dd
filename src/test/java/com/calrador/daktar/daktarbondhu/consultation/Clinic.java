package com.calrador.daktar.daktarbondhu.consultation;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;

import org.robolectric.Robolectric;

import java.util.Random;

/** Test-side steps shared by the consultation tests: fresh patients, the home screen, the server's view. */
final class Clinic {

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

    /** Books a doctor's first free slot for the patient, as a booking elsewhere would; returns the appointment id. */
    static int bookFirstFreeSlot(String session, int doctorId) {
        JsonObject slot = firstFreeSlot(session, doctorId);
        return Session.post("patient/appointment/", session, "date", slot.get("date").getAsString(),
                "time", slot.get("time").getAsString(), "doctor_id", String.valueOf(doctorId))
                .getAsJsonObject().getAsJsonObject("appointment").get("id").getAsInt();
    }

    static JsonObject firstFreeSlot(String session, int doctorId) {
        JsonObject day = Session.get("patient/appointment/" + doctorId, session).getAsJsonArray("schedules").get(0).getAsJsonObject();
        JsonObject slot = new JsonObject();
        slot.addProperty("date", day.get("date").getAsString());
        slot.addProperty("time", day.getAsJsonArray("times").get(0).getAsString());
        return slot;
    }

    /** The patient's upcoming appointments as the server holds them. */
    static JsonArray upcoming(String session) {
        return Session.get("patient/appointment/", session).getAsJsonArray("my_appointment");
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
        return Session.post("patient/payment/", session, "appointment_id", String.valueOf(appointmentId),
                "status", "VALID", "tran_id", "BK" + appointmentId, "amount", amount).toString();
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
        return Screens.nextStarted(home);
    }

    static Fragment shown(AppCompatActivity activity) {
        Screens.idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
