/*
 * Drives the patient-details step of the diagnostics flow under Robolectric. Each test resets the
 * Lab fixture, opens diagnostics from home and steps to the form, then clicks its controls and
 * reads back field text, field errors, toasts, shared preferences and the family table in Lab's
 * database. The myself choice arrives prefilled from the signed-in profile. The family choice
 * clears the form and shows an add-member button whose rows appear in a recycler. The tests expect
 * finish to check name, age, age range, phone and gender in that order, and to save or move on
 * only when all of them pass.
 */
package com.calrador.daktar.daktarbondhu.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.view.diagnostics.DiagnosticsMainActivity;
import com.calrador.daktar.daktarbondhu.view.diagnostics.PlaceOrderFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The patient's details, myself or a family member. */
@RunWith(RobolectricTestRunner.class)
public class PatientFormTest {

    /**
     * The activity under test; setUp replaces it before every test, so no test sees another's form
     * state.
     */
    DiagnosticsMainActivity lab;

    /**
     * Lab.reset runs first so the database rows, preferences and statics left by an earlier test
     * cannot leak into the form; the form is then reached by the same route from home that a user
     * takes.
     */
    @Before
    public void setUp() throws Exception {
        Lab.reset();
        lab = Lab.openFromHome();
        Lab.toPatientForm(lab);
    }

    /**
     * The form's text fields are all EditTexts, so the lookup returns them already typed for
     * getText, setText and getError.
     */
    private EditText field(int id) {
        return lab.findViewById(id);
    }

    /**
     * Idling after the click lets posted work, such as the fragment swap, run before the test
     * checks results.
     */
    private void finish() {
        lab.findViewById(R.id.finishbtn).performClick();
        Screens.idle();
    }

    @Test
    public void myselfIsPrefilledAndFinishGoesToDateAndAddress() {
        // With myself selected on arrival, the fields hold the signed-in profile: name, age as
        // text, the local phone form, and the female radio ticked.
        assertEquals("Rahima Akter", field(R.id.patient_name).getText().toString());
        assertEquals("34", field(R.id.patient_age).getText().toString());
        assertEquals("01712345678", field(R.id.patient_phone).getText().toString());
        assertTrue(((RadioButton) lab.findViewById(R.id.female)).isChecked());

        finish();
        // Finish writes the patient to the app-wide preferences file opened with mode 0 (private).
        // Gender is stored as the word of the ticked radio, and age is parsed to an int, which is
        // why it is read back with getInt.
        SharedPreferences prefs = lab.getSharedPreferences("MY_PREFS_NAME", 0);
        assertEquals("Rahima Akter", prefs.getString("pName", null));
        assertEquals("Female", prefs.getString("pGender", null));
        assertEquals("01712345678", prefs.getString("pPhone", null));
        assertEquals(34, prefs.getInt("pAge", 0));
        // Only a finish that passes every check swaps the fragment container to the order step.
        assertTrue(lab.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PlaceOrderFragment);
    }

    @Test
    public void familyMemberIsAddedTickedAndDeleted() {
        // Switching to family empties name and phone, resets gender to male and shows the
        // add-member button.
        lab.findViewById(R.id.family).performClick();
        assertEquals("", field(R.id.patient_name).getText().toString());
        assertEquals("", field(R.id.patient_phone).getText().toString());
        assertTrue(((RadioButton) lab.findViewById(R.id.male)).isChecked());
        assertEquals(View.VISIBLE, lab.findViewById(R.id.add_mamber).getVisibility());

        field(R.id.patient_name).setText("Abdul Karim");
        field(R.id.patient_age).setText("62");
        // Add member inserts a row into the family table; idling lets the insert and the list
        // refresh land before the test counts rows.
        lab.findViewById(R.id.add_mamber).performClick();
        Screens.idle();
        assertEquals(1, Lab.db().familyDao().getAll().size());
        assertEquals("Male", Lab.db().familyDao().getAll().get(0).getGender());
        RecyclerView members = Lab.recycler(lab, R.id.recycler);
        assertEquals(View.VISIBLE, members.getVisibility());
        // Each member row holds a checkbox labelled with the member's name and a delete control.
        CheckBox member = Screens.row(members, 0).findViewById(R.id.checkbox);
        assertEquals("Abdul Karim", member.getText().toString());
        member.performClick();
        assertTrue(member.isChecked());

        // Delete removes the member from both the table and the adapter, so both counts drop back
        // to zero.
        Screens.row(members, 0).findViewById(R.id.delete).performClick();
        Screens.idle();
        assertEquals(0, Lab.db().familyDao().getAll().size());
        assertEquals(0, members.getAdapter().getItemCount());

        // back to myself: the member list goes away
        lab.findViewById(R.id.myself).performClick();
        // Choosing myself unticks family and hides the add-member button again.
        assertFalse(((RadioButton) lab.findViewById(R.id.family)).isChecked());
        assertEquals(View.GONE, lab.findViewById(R.id.add_mamber).getVisibility());
    }

    @Test
    public void checksComeInOrder() {
        // A name of a single space is rejected, so the check tests for blank text, not only empty
        // text.
        field(R.id.patient_name).setText(" ");
        finish();
        assertEquals("Enter name", field(R.id.patient_name).getError());

        field(R.id.patient_name).setText("Rahima Akter");
        field(R.id.patient_age).setText("");
        finish();
        assertEquals("Enter age", field(R.id.patient_age).getError());

        // Age zero and a too-short phone are both wrong here, yet only age gets an error: the
        // checks stop at the first failure, so the phone field stays without one.
        field(R.id.patient_age).setText("0");
        field(R.id.patient_phone).setText("0171");
        finish();
        assertEquals("Enter age Properly", field(R.id.patient_age).getError());
        assertNull(field(R.id.patient_phone).getError());

        field(R.id.patient_age).setText("34");
        finish();
        assertEquals("Enter validate phone number", field(R.id.patient_phone).getError());

        // With every field valid but no gender ticked, finish shows a toast and saves nothing,
        // which the missing pName key confirms.
        field(R.id.patient_phone).setText("01712345678");
        ((RadioGroup) lab.findViewById(R.id.radioGroup)).clearCheck();
        finish();
        assertEquals("Nothing selected", Screens.toast());
        assertNull(lab.getSharedPreferences("MY_PREFS_NAME", 0).getString("pName", null));

        // Adding a member runs the same gender check: with no radio ticked, a toast appears and no
        // row reaches the family table.
        lab.findViewById(R.id.family).performClick();
        field(R.id.patient_name).setText("Abdul Karim");
        field(R.id.patient_age).setText("62");
        ((RadioGroup) lab.findViewById(R.id.radioGroup)).clearCheck();
        lab.findViewById(R.id.add_mamber).performClick();
        assertEquals("Nothing selected", Screens.toast());
        assertEquals(0, Lab.db().familyDao().getAll().size());
    }
}
