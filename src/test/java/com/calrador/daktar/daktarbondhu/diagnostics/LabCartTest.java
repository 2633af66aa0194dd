/*
 * Exercises the diagnostics cart from the home test grid to the choice of a lab, checking both the
 * screens and the rows in the cart database that Lab.db() opens. Lab.reset runs before each test,
 * giving a new cart database and clearing the static AllCommon fields, since selections and the
 * patient's phone are kept there between screens. Each selection stores one lab row and one test
 * row per lab offering the test. After every change the tests reread the lab list, prices and
 * buttons to check they follow the cart. The last test shows next redirecting to the profile when
 * no phone is known.
 */
package com.calrador.daktar.daktarbondhu.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.view.NewProfileActivity;
import com.calrador.daktar.daktarbondhu.view.diagnostics.DiagnosticsMainActivity;
import com.calrador.daktar.daktarbondhu.view.diagnostics.FamilyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Select/deselect a test, compare labs and choose one. */
@RunWith(RobolectricTestRunner.class)
public class LabCartTest {

    @Before
    public void setUp() throws Exception {
        // Without this, cart rows or AllCommon values from an earlier test would change lab lists,
        // totals and whether next goes on.
        Lab.reset();
    }

    @Test
    public void selectAndDeselectATest() throws Exception {
        DiagnosticsMainActivity lab = Lab.openFromHome();

        // The first tap on row 0 (CBC) selects it; the second tap on the same button below
        // deselects it.
        Lab.select(lab, 0);
        assertEquals("Done!", Screens.toast());
        // CBC is offered by three labs: one lab row and one test row each
        assertEquals(3, Lab.db().diagnosisDao().getAllTest().size());
        assertEquals(3, Lab.db().diagnosisDao().getAllLab().size());
        assertEquals("Selected", Screens.text(Screens.row(Lab.recycler(lab, R.id.medicine_home_recycler), 0), R.id.add_to_cart_txt));
        assertEquals(View.VISIBLE, lab.findViewById(R.id.cart_btn2).getVisibility());
        // The counter reads 1 although the cart holds three test rows, one per lab.
        assertEquals("1", Screens.text(lab.getWindow().getDecorView(), R.id.item2));

        // Deselecting deletes the test's rows for all three labs, resets the button text and hides
        // the cart button.
        Lab.select(lab, 0);
        assertEquals("Done!", Screens.toast());
        assertEquals(0, Lab.db().diagnosisDao().getAllTest().size());
        assertEquals("Select Test", Screens.text(Screens.row(Lab.recycler(lab, R.id.medicine_home_recycler), 0), R.id.add_to_cart_txt));
        assertEquals(View.GONE, lab.findViewById(R.id.cart_btn2).getVisibility());
    }

    @Test
    public void compareLabsChooseOneRemoveATestAndGoOn() throws Exception {
        DiagnosticsMainActivity lab = Lab.openFromHome();
        // CBC (labs 1 400, 2 450, 3 380) and HbA1c (labs 1 1100, 2 1200, 4 1250)
        Lab.toLabList(lab, 0, 1);

        RecyclerView labs = Lab.recycler(lab, R.id.medicine_home_recycler);
        // Four labs remain: the first two offer both tests, the last two one each.
        assertEquals(Arrays.asList("IbnSina Regular,Dhanmondi", "Popular,Shantinagar", "Thyrocare,Gulshan", "United,Gulshan"),
                Lab.texts(labs, R.id.lab_name));
        assertEquals(Arrays.asList("All Test Available Here ! ", "All Test Available Here ! ", "1 Test Available Here", "1 Test Available Here"),
                Lab.texts(labs, R.id.lab_address));
        // rounded prices + 50 material + 300 collection
        assertEquals(Arrays.asList("৳ 1850", "৳ 2000", "৳ 730", "৳ 1600"), Lab.texts(labs, R.id.price));
        // a lab card shows its total only, not the cost block that nothing fills
        assertEquals(View.GONE, Screens.row(labs, 0).findViewById(R.id.test_details_liner).getVisibility());
        // Next stays hidden until a lab card is picked.
        assertEquals(View.GONE, lab.findViewById(R.id.next_btn).getVisibility());

        // Picking the second card stores lab id 2 under "labId" in the MY_PREFS_NAME preferences
        // and shows next.
        Lab.pickLab(lab, 1);
        assertEquals(2, lab.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).getInt("labId", 0));
        assertEquals(View.VISIBLE, lab.findViewById(R.id.next_btn).getVisibility());
        RecyclerView chosen = Lab.recycler(lab, R.id.recycler);
        RecyclerView tests = Screens.row(chosen, 0).findViewById(R.id.my_cart_recycler);
        assertEquals(Arrays.asList("Complete Blood Count (CBC)", "HbA1c"), Lab.texts(tests, R.id.test_name));
        View cost = Screens.row(chosen, 1);
        // mrpTotal sums the lab's tests, 450 + 1200 = 1650; totalSub adds 50 material and 300
        // collection: 1650 + 350 = 2000.
        assertEquals("৳ 1650", Screens.text(cost, R.id.mrpTotal));
        assertEquals("৳ 2000", Screens.text(cost, R.id.totalSub));

        // remove HbA1c: gone from every lab, totals and lab list follow
        Screens.row(tests, 1).findViewById(R.id.cancel).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to remove \"HbA1c\" from cart?", ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Confirming removes HbA1c from all labs: one unique test is left, the chosen lab's totals
        // drop to 450 and 450 + 350 = 800, and the lab that offered only HbA1c leaves the list.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(1, Lab.db().diagnosisDao().getUniqueTest().size());
        assertEquals("৳ 450", Screens.text(Screens.row(chosen, 1), R.id.mrpTotal));
        assertEquals("৳ 800", Screens.text(Screens.row(chosen, 1), R.id.totalSub));
        assertEquals(Arrays.asList("IbnSina Regular,Dhanmondi", "Popular,Shantinagar", "Thyrocare,Gulshan"), Lab.texts(labs, R.id.lab_name));

        // openFromHome waited until AllCommon.phone was set, so next goes on to the family form.
        lab.findViewById(R.id.next_btn).performClick();
        Screens.idle();
        assertTrue(lab.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FamilyFragment);
    }

    @Test
    public void removingTheLastTestHidesNext() throws Exception {
        DiagnosticsMainActivity lab = Lab.openFromHome();
        // Row 4's test is the only one selected, so removing it empties the cart: next hides and
        // the lab list has no rows.
        Lab.toLabList(lab, 4);
        Lab.pickLab(lab, 0);
        RecyclerView chosen = Lab.recycler(lab, R.id.recycler);
        Screens.row(Screens.row(chosen, 0).findViewById(R.id.my_cart_recycler), 0).findViewById(R.id.cancel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(View.GONE, lab.findViewById(R.id.next_btn).getVisibility());
        assertEquals(0, Screens.rows(Lab.recycler(lab, R.id.medicine_home_recycler)));
    }

    @Test
    public void withoutPhoneNextAsksToCompleteTheProfile() throws Exception {
        DiagnosticsMainActivity lab = Lab.openFromHome();
        Lab.toLabList(lab, 0);
        Lab.pickLab(lab, 0);
        // a profile with no phone (the stand-in's patients all have one)
        AllCommon.phone = null;
        // Intents started earlier in the flow are cleared so the one read below is the one next
        // starts.
        shadowOf(lab).clearNextStartedActivities();

        lab.findViewById(R.id.next_btn).performClick();
        Screens.idle();
        // With AllCommon.phone null, next shows the toast and starts NewProfileActivity with
        // "from" set to "diagnostic".
        assertEquals("Complete your profile to Order LabTest", Screens.toast());
        Intent next = shadowOf(lab).getNextStartedActivity();
        assertEquals(NewProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("diagnostic", next.getStringExtra("from"));
    }
}
