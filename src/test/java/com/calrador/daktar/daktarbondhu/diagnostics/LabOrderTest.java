/*
 * Covers the last steps of a lab order: picking a collection date, adding, editing, picking and
 * deleting addresses in dialogs, and placing the order. Each test starts with Lab.reset and a
 * newly created patient, then walks home, lab list, first lab and the patient form, and taps
 * finish, after which the address picker opens by itself. Saving an address replaces the picker
 * dialog with a new one, so the helpers wait for a different dialog and read Screens.dialog()
 * again instead of keeping the old reference. Placing needs both a date and an address; each
 * missing one stops with its own toast. The placed order is then followed into the orders list and
 * its details dialog.
 */
package com.calrador.daktar.daktarbondhu.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.diagnostics.DiagnosticsMainActivity;
import com.calrador.daktar.daktarbondhu.view.diagnostics.MyOrderDiagnosticsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Date and address, the lab order placed (a new patient each test: orders and addresses start empty). */
@RunWith(RobolectricTestRunner.class)
public class LabOrderTest {

    /**
     * Built in setUp and shared by the test that runs; every tap after setUp is on this screen or
     * its dialogs.
     */
    DiagnosticsMainActivity lab;

    @Before
    public void setUp() throws Exception {
        Lab.reset();
        // A new patient each time, so the address list and the order list start empty.
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Nasima Khatun", "41", "Mirpur 10, Dhaka", null);
        lab = Lab.openFromHomeSignedIn();
        Lab.toPatientForm(lab);
        // Finish on the patient form moves on to the date and address step, where the picker opens
        // without a tap.
        lab.findViewById(R.id.finishbtn).performClick();
        // the address picker opens by itself
        Await.until(() -> Screens.dialog() != null && Screens.dialog().isShowing() && Screens.dialog().findViewById(R.id.fab) != null);
    }

    /** From the open address picker: "add", fill in, save; returns the reopened picker. */
    private Dialog addAddress(Dialog picker, String address, String number) {
        // The fab opens the address form dialog on top of the picker.
        picker.findViewById(R.id.fab).performClick();
        Dialog form = Screens.dialog();
        ((EditText) form.findViewById(R.id.address_edt)).setText(address);
        // With null the number field keeps what the form put in it; the first test saves that way
        // without typing a number.
        if (number != null) {
            ((EditText) form.findViewById(R.id.address_number_edt)).setText(number);
        }
        form.findViewById(R.id.add_address_btn).performClick();
        // The awaited dialog must be neither the form nor the old picker and must have a fab,
        // which only the reopened picker has.
        Await.until(() -> Screens.dialog() != form && Screens.dialog() != picker && Screens.dialog().findViewById(R.id.fab) != null);
        return Screens.dialog();
    }

    private void place() {
        // Idling after the tap lets any toast or started screen from the click be read at once.
        lab.findViewById(R.id.add_order_btn).performClick();
        Screens.idle();
    }

    @Test
    public void orderIsPlacedAndListed() {
        Dialog picker = addAddress(Screens.dialog(), "Road 3, Mirpur 10, Dhaka", null);
        RecyclerView list = picker.findViewById(R.id.address_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        // Tapping a row picks that address: its text fills address_edit and AllCommon.addressId is
        // set.
        Screens.row(list, 0).findViewById(R.id.main_cons_layout).performClick();
        assertEquals("Road 3, Mirpur 10, Dhaka", Screens.text(lab.getWindow().getDecorView(), R.id.address_edit));
        assertTrue(AllCommon.addressId != null);

        place();
        // An address alone is not enough: placing stops with the date toast.
        assertEquals("Please select date.", Screens.toast());
        lab.findViewById(R.id.date_pick).performClick();
        DatePickerDialog date = (DatePickerDialog) Screens.dialog();
        // DatePicker months are zero-based, so month 2 is March, shown as "05-Mar".
        date.updateDate(2031, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals("05-Mar", Screens.text(lab.getWindow().getDecorView(), R.id.date_show));

        place();
        // The order request finishes asynchronously; on success the cart is emptied, the screen
        // finishes and the orders list is started.
        Await.until(() -> "Order Place Success!".equals(Screens.toast()));
        assertEquals(0, Lab.db().diagnosisDao().getAllTest().size());
        assertTrue(lab.isFinishing());
        Intent next = shadowOf(lab).getNextStartedActivity();
        assertEquals(MyOrderDiagnosticsListActivity.class.getName(), next.getComponent().getClassName());

        MyOrderDiagnosticsListActivity orders = Robolectric.buildActivity(MyOrderDiagnosticsListActivity.class, next).setup().get();
        Await.until(() -> Screens.rows(Lab.recycler(orders, R.id.order_recycle)) > 0);
        RecyclerView rows = Lab.recycler(orders, R.id.order_recycle);
        // Exactly one order, since the patient is new.
        assertEquals(1, rows.getAdapter().getItemCount());
        // CBC at IbnSina Regular 400 + 50 + 300
        assertEquals("৳ 750", Screens.text(Screens.row(rows, 0), R.id.total_amount));
        assertEquals("Pending", Screens.text(Screens.row(rows, 0), R.id.status));
        // the picked address and date come back with the order
        Screens.row(rows, 0).findViewById(R.id.full_pres_liner).performClick();
        View details = Screens.dialog().getWindow().getDecorView();
        assertEquals("Road 3, Mirpur 10, Dhaka", Screens.text(details, R.id.address_details));
        // The schedule shows the picked date with a 09:00 AM time that nothing in this flow
        // chooses.
        assertEquals("05 Mar, 2031 Wednesday ; 09:00 AM", Screens.text(details, R.id.schedule));
    }

    @Test
    public void addressChecksEditAndDelete() {
        Dialog picker = Screens.dialog();
        picker.findViewById(R.id.fab).performClick();
        Dialog form = Screens.dialog();
        EditText address = form.findViewById(R.id.address_edt);
        EditText number = form.findViewById(R.id.address_number_edt);
        // The number is cleared first so the checks can be seen in order: address empty, then
        // number empty, then number format; the 10-digit "0171234567" fails while the 11-digit
        // number used below passes.
        number.setText("");
        form.findViewById(R.id.add_address_btn).performClick();
        assertEquals("Address is required", address.getError());
        address.setText("Road 3, Mirpur 10, Dhaka");
        form.findViewById(R.id.add_address_btn).performClick();
        assertEquals("Number is required", number.getError());
        number.setText("0171234567");
        form.findViewById(R.id.add_address_btn).performClick();
        assertEquals("Number is not valid!", number.getError());
        // The form is closed unsaved; the picker behind it stays the current one.
        form.dismiss();

        picker = addAddress(picker, "Road 3, Mirpur 10, Dhaka", "01712345678");
        RecyclerView list = picker.findViewById(R.id.address_recycler);
        Screens.row(list, 0).findViewById(R.id.edit).performClick();
        form = Screens.dialog();
        // Edit opens the same form under the "Update Address" title.
        assertEquals("Update Address", ((android.widget.TextView) form.findViewById(R.id.ln_save_reports)).getText().toString());
        ((EditText) form.findViewById(R.id.address_edt)).setText("Road 7, Mirpur 10, Dhaka");
        form.findViewById(R.id.add_address_btn).performClick();
        // picker is reassigned, so the lambda captures this final copy of the old dialog.
        Dialog before = picker;
        Await.until(() -> Screens.dialog() != before && Screens.dialog().findViewById(R.id.fab) != null);
        picker = Screens.dialog();
        list = picker.findViewById(R.id.address_recycler);
        // Editing replaces rather than adds: still one row, with the new text and the "Home"
        // label.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Road 7, Mirpur 10, Dhaka", Screens.text(Screens.row(list, 0), R.id.address_details));
        assertEquals("Home", Screens.text(Screens.row(list, 0), R.id.address_level));

        // The row is picked first so AllCommon.addressId is set; deleting that address sets it
        // back to null.
        Screens.row(list, 0).findViewById(R.id.main_cons_layout).performClick();
        Screens.row(list, 0).findViewById(R.id.delete).performClick();
        ((AlertDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        // The delete reply arrives asynchronously as a toast starting "success: ".
        Await.until(() -> Screens.toast() != null && Screens.toast().startsWith("success: "));
        assertNull(AllCommon.addressId);

        // The date is accepted at its default so the only missing part is the address.
        lab.findViewById(R.id.date_pick).performClick();
        ((DatePickerDialog) Screens.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        place();
        // With a date but no address, placing stops with the address toast.
        assertEquals("Please add address.", Screens.toast());
    }
}
