package com.calrador.daktar.daktarbondhu.diagnostics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.diagnostics.DiagnosticsMainActivity;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Test-side steps shared by the diagnostics tests. */
final class Lab {

    private Lab() {
    }

    /**
     * A fresh start: the Room database is a process-wide singleton bound to the first test's
     * application, so it is closed and forgotten; the static list cache is emptied.
     */
    static void reset() throws Exception {
        Field f = MyCartMedicineDB.class.getDeclaredField("instance");
        f.setAccessible(true);
        MyCartMedicineDB db = (MyCartMedicineDB) f.get(null);
        if (db != null) {
            db.close();
        }
        f.set(null, null);
        AllCommon.results.clear();
        AllCommon.addressId = null;
        AllCommon.phone = null;
    }

    static MyCartMedicineDB db() {
        return MyCartMedicineDB.getInstance(RuntimeEnvironment.getApplication());
    }

    /** Signs in as a newly registered patient (one per call), so orders and addresses start empty. */
    static String signInNewPatient() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String phone = "019" + (10000000 + new Random().nextInt(89999999));
        String registration = Session.signIn(context, phone, "en");
        Request register = new Request.Builder().url(Constant.register).post(new FormBody.Builder()
                .add("name", "Nasima Khatun").add("age", "41").add("address", "Mirpur 10, Dhaka").add("gender", "Female")
                .add("phone", phone).add("parent_referral_code", "").add("token", registration).build()).build();
        try (Response r = new OkHttpClient().newCall(register).execute()) {
            String body = r.body().string();
            if (!r.isSuccessful()) {
                throw new AssertionError("register -> " + r.code() + " " + body);
            }
            String token = new JsonParser().parse(body).getAsJsonObject().get("token").getAsString();
            context.getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("token", token).commit();
            AllCommon.token = token;
        }
        return phone;
    }

    /** Signs in (the known patient), opens home and taps its diagnostics tile; returns the diagnostics screen once its first tests are drawn. */
    static DiagnosticsMainActivity openFromHome() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        return openFromHomeSignedIn();
    }

    static DiagnosticsMainActivity openFromHomeSignedIn() {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        home.findViewById(R.id.hospital).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        ActivityController<DiagnosticsMainActivity> c = Robolectric.buildActivity(DiagnosticsMainActivity.class, next).setup();
        DiagnosticsMainActivity lab = c.get();
        Await.until(() -> rows(lab, R.id.medicine_home_recycler) > 0 && AllCommon.phone != null);
        return lab;
    }

    static RecyclerView recycler(Activity a, int id) {
        return a.findViewById(id);
    }

    static int rows(Activity a, int id) {
        RecyclerView r = a.findViewById(id);
        return r == null || r.getAdapter() == null ? 0 : r.getAdapter().getItemCount();
    }

    /** The row view at a position, laid out so it can be read and clicked. */
    static View row(RecyclerView r, int position) {
        r.scrollToPosition(position);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        r.layout(0, 0, r.getMeasuredWidth(), r.getMeasuredHeight());
        RecyclerView.ViewHolder h = r.findViewHolderForAdapterPosition(position);
        if (h == null) {
            throw new AssertionError("no row " + position);
        }
        return h.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Texts of one view id over all rows of a list. */
    static List<String> texts(RecyclerView r, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            out.add(text(row(r, i), id));
        }
        return out;
    }

    static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** Taps the Select/Selected button of the home grid's rows, in that order. */
    static void select(Activity a, int... positions) {
        for (int p : positions) {
            row(recycler(a, R.id.medicine_home_recycler), p).findViewById(R.id.add_to_cart_txt).performClick();
            idle();
        }
    }

    /** Home: select the given rows, then the cart button: the lab list. */
    static void toLabList(Activity a, int... positions) {
        select(a, positions);
        a.findViewById(R.id.cart_btn2).performClick();
        idle();
    }

    /** Picks a lab card in the lab list. */
    static void pickLab(Activity a, int position) {
        row(recycler(a, R.id.medicine_home_recycler), position).findViewById(R.id.full_lini_medi).performClick();
        idle();
    }

    /** Home → lab list (first test) → first lab → next: the patient form. */
    static void toPatientForm(Activity a) {
        toLabList(a, 0);
        pickLab(a, 0);
        a.findViewById(R.id.next_btn).performClick();
        idle();
    }

    static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }
}
