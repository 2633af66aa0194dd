package com.calrador.daktar.daktarbondhu.diagnostics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.diagnostics.DiagnosticsMainActivity;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Test-side steps shared by the diagnostics tests. */
final class Lab {

    private Lab() {
    }

    /** A fresh start: a new cart database, the static list cache emptied. */
    static void reset() throws Exception {
        Session.forgetCartDatabase();
        AllCommon.results.clear();
        AllCommon.addressId = null;
        AllCommon.phone = null;
    }

    static MyCartMedicineDB db() {
        return MyCartMedicineDB.getInstance(RuntimeEnvironment.getApplication());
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
        Await.until(() -> Screens.rows(recycler(lab, R.id.medicine_home_recycler)) > 0 && AllCommon.phone != null);
        return lab;
    }

    static RecyclerView recycler(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Texts of one view id over all rows of a list. */
    static List<String> texts(RecyclerView r, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < r.getAdapter().getItemCount(); i++) {
            out.add(Screens.text(Screens.row(r, i), id));
        }
        return out;
    }

    /** Taps the Select/Selected button of the home grid's rows, in that order. */
    static void select(Activity a, int... positions) {
        for (int p : positions) {
            Screens.row(recycler(a, R.id.medicine_home_recycler), p).findViewById(R.id.add_to_cart_txt).performClick();
            Screens.idle();
        }
    }

    /** Home: select the given rows, then the cart button: the lab list. */
    static void toLabList(Activity a, int... positions) {
        select(a, positions);
        a.findViewById(R.id.cart_btn2).performClick();
        Screens.idle();
    }

    /** Picks a lab card in the lab list. */
    static void pickLab(Activity a, int position) {
        Screens.row(recycler(a, R.id.medicine_home_recycler), position).findViewById(R.id.full_lini_medi).performClick();
        Screens.idle();
    }

    /** Home → lab list (first test) → first lab → next: the patient form. */
    static void toPatientForm(Activity a) {
        toLabList(a, 0);
        pickLab(a, 0);
        a.findViewById(R.id.next_btn).performClick();
        Screens.idle();
    }
}
