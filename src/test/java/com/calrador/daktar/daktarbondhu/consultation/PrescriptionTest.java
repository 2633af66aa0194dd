/*
 * Checks the prescription screens from the patient's side: the newer history list opened from the
 * home drawer, its viewer fragment with back and book-again, the empty panel for a patient with
 * none, the one-time home prompt driven by the should_get_feedback preference, and the older
 * PrescriptionActivity with its full-page dialog. Each test first runs Clinic.reset, then signs in
 * through Session either the known patient or a fresh one. Lists fill asynchronously, so each test
 * waits with Await.until before it counts or reads rows.
 */
package com.calrador.daktar.daktarbondhu.consultation;

import static com.calrador.daktar.daktarbondhu.consultation.Clinic.shown;
import static com.calrador.daktar.daktarbondhu.support.Screens.row;
import static com.calrador.daktar.daktarbondhu.support.Screens.rows;
import static com.calrador.daktar.daktarbondhu.support.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.PrescriptionActivity;
import com.calrador.daktar.daktarbondhu.view.appointment.Appointment;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.prescription.PrescriptionActivityNew;
import com.calrador.daktar.daktarbondhu.view.prescription.PrescriptionHistoryListFragment;
import com.calrador.daktar.daktarbondhu.view.prescription.PrescriptionViewFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Prescription history and viewer (drawer and the home prompt), and the older PrescriptionActivity. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionTest {

    @Before
    public void setUp() {
        // Called before every test, so each test starts from what Clinic.reset sets up, whatever
        // order JUnit runs the tests in.
        Clinic.reset();
    }

    /**
     * The history list is looked up anew on every call, so it is found again after the viewer
     * fragment has been swapped out and back.
     */
    private static RecyclerView list(PrescriptionActivityNew screen) {
        return screen.findViewById(R.id.recycler_view_apoh);
    }

    @Test
    public void listOpenOneAndBookAgain() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        // Clinic.drawer is given the home screen and the drawer item's id and yields the intent
        // that builds the screen under test.
        Intent next = Clinic.drawer(Clinic.home(), R.id.my_prescription);
        PrescriptionActivityNew screen = Robolectric.buildActivity(PrescriptionActivityNew.class, next).setup().get();
        // Rows are counted only once the list has exactly one, the known patient's single
        // prescription.
        Await.until(() -> rows(list(screen)) == 1);
        View card = row(list(screen), 0);
        assertEquals("Dr. Kamal Hossain", text(card, R.id.dr_name));
        // Tapping the card swaps the viewer fragment in; its first section row holds the doctor's
        // registration and the patient's name.
        card.findViewById(R.id.full_card).performClick();

        assertTrue(shown(screen) instanceof PrescriptionViewFragment);
        RecyclerView sections = screen.findViewById(R.id.prescription_recycler);
        assertEquals("BMDC-Reg:A-21034", text(row(sections, 0), R.id.doctor_bmdc));
        assertEquals("Rahima Akter", text(row(sections, 0), R.id.patient_nam));

        // Back must return to the history fragment; the card is then tapped again to reach the
        // viewer's book-again button.
        screen.findViewById(R.id.back_btn_prescription_view).performClick();
        assertTrue(shown(screen) instanceof PrescriptionHistoryListFragment);
        row(list(screen), 0).findViewById(R.id.full_card).performClick();
        shown(screen);
        // Book again starts Appointment and finishes the prescription screen.
        screen.findViewById(R.id.book_again_btn).performClick();
        assertEquals(Appointment.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noPrescriptionShowsTheEmptyPanel() throws Exception {
        // A new patient has no prescriptions, so the test waits for the no_appoi panel to show
        // rather than for rows.
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Shirin Akhter", "29", "Uttara", null);
        PrescriptionActivityNew screen = Robolectric.buildActivity(PrescriptionActivityNew.class).setup().get();
        Await.until(() -> screen.findViewById(R.id.no_appoi).getVisibility() == View.VISIBLE);
        assertEquals(0, rows(list(screen)));
    }

    /** A new prescription's push sets should_get_feedback; home asks once, and Yes opens the newest in the viewer. */
    @Test
    public void homePromptOpensThePrescription() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Session.signIn(context);
        // commit() writes at once, so home reads the flag as true when it is built.
        context.getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("should_get_feedback", true).commit();
        MainHomeActivity home = Clinic.home();
        // Home shows the prompt only after main-looper time passes; 400 ms is enough for it to
        // appear here.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The flag is cleared when the prompt is shown, which is what keeps it to once; reading
        // with default true means a missing key would also fail.
        assertTrue(!context.getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("should_get_feedback", true));
        prompt.findViewById(R.id.yes).performClick();

        // Yes starts PrescriptionActivityNew with an intent that opens the viewer directly,
        // without the history list.
        Intent next = Screens.nextStarted(home);
        PrescriptionActivityNew screen = Robolectric.buildActivity(PrescriptionActivityNew.class, next).setup().get();
        assertTrue(shown(screen) instanceof PrescriptionViewFragment);
        RecyclerView sections = screen.findViewById(R.id.prescription_recycler);
        assertEquals("Digitally signed by Dr. Kamal Hossain", text(row(sections, 0), R.id.digitalSign));
    }

    @Test
    public void olderPrescriptionScreenShowsTheFullPrescription() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        // Built with no intent, the older screen loads the signed-in patient's prescriptions
        // itself.
        PrescriptionActivity screen = Robolectric.buildActivity(PrescriptionActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.pres_recycle);
        Await.until(() -> rows(list) == 1);
        row(list, 0).findViewById(R.id.full_pres_liner).performClick();

        // The row opens a full-page dialog rather than a new screen, and its fields are read
        // through the root view of one of its views.
        Dialog full = ShadowDialog.getLatestDialog();
        assertTrue(full.isShowing());
        View page = full.findViewById(R.id.doctor_name).getRootView();
        assertEquals("Dr. Kamal Hossain", text(page, R.id.doctor_name));
        assertEquals("Name: Rahima Akter", text(page, R.id.patient_nam));
        assertEquals("After 7 days", text(page, R.id.followup_visit_recycler));
        // The medicine list inside the dialog has two rows, one per medicine.
        assertEquals(2, rows(full.findViewById(R.id.medicine_recycler)));
        assertEquals("Date:02 November 2024", text(page, R.id.pres_date));
    }
}
