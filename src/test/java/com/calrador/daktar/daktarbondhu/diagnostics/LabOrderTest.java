package com.calrador.daktar.daktarbondhu.diagnostics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.view.diagnostics.DiagnosticsMainActivity;
import com.calrador.daktar.daktarbondhu.view.diagnostics.MyOrderDiagnosticsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** D6: date and address, the lab order placed (a new patient each test: orders and addresses start empty). */
@RunWith(RobolectricTestRunner.class)
public class LabOrderTest {

    DiagnosticsMainActivity lab;

    @Before
    public void setUp() throws Exception {
        Lab.reset();
        Lab.signInNewPatient();
        lab = Lab.openFromHomeSignedIn();
        Lab.toPatientForm(lab);
        lab.findViewById(R.id.finishbtn).performClick();
        // the address picker opens by itself
        Await.until(() -> Lab.dialog() != null && Lab.dialog().isShowing() && Lab.dialog().findViewById(R.id.fab) != null);
    }

    /** From the open address picker: "add", fill in, save; returns the reopened picker. */
    private Dialog addAddress(Dialog picker, String address, String number) {
        picker.findViewById(R.id.fab).performClick();
        Dialog form = Lab.dialog();
        ((EditText) form.findViewById(R.id.address_edt)).setText(address);
        if (number != null) {
            ((EditText) form.findViewById(R.id.address_number_edt)).setText(number);
        }
        form.findViewById(R.id.add_address_btn).performClick();
        Await.until(() -> Lab.dialog() != form && Lab.dialog() != picker && Lab.dialog().findViewById(R.id.fab) != null);
        return Lab.dialog();
    }

    private void place() {
        lab.findViewById(R.id.add_order_btn).performClick();
        Lab.idle();
    }

    @Test
    public void orderIsPlacedAndListed() {
        Dialog picker = addAddress(Lab.dialog(), "Road 3, Mirpur 10, Dhaka", null);
        RecyclerView list = picker.findViewById(R.id.address_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        Lab.row(list, 0).findViewById(R.id.main_cons_layout).performClick();
        assertEquals("Road 3, Mirpur 10, Dhaka", Lab.text(lab.getWindow().getDecorView(), R.id.address_edit));
        assertTrue(AllCommon.addressId != null);

        place();
        assertEquals("Please select date.", Lab.toast());
        lab.findViewById(R.id.date_pick).performClick();
        DatePickerDialog date = (DatePickerDialog) Lab.dialog();
        date.updateDate(2031, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Lab.idle();
        assertEquals("05-Mar", Lab.text(lab.getWindow().getDecorView(), R.id.date_show));

        place();
        Await.until(() -> "Order Place Success!".equals(Lab.toast()));
        assertEquals(0, Lab.db().diagnosisDao().getAllTest().size());
        assertTrue(lab.isFinishing());
        Intent next = shadowOf(lab).getNextStartedActivity();
        assertEquals(MyOrderDiagnosticsListActivity.class.getName(), next.getComponent().getClassName());

        MyOrderDiagnosticsListActivity orders = Robolectric.buildActivity(MyOrderDiagnosticsListActivity.class, next).setup().get();
        Await.until(() -> Lab.rows(orders, R.id.order_recycle) > 0);
        RecyclerView rows = Lab.recycler(orders, R.id.order_recycle);
        assertEquals(1, rows.getAdapter().getItemCount());
        // CBC at IbnSina Regular 400 + 50 + 300
        assertEquals("৳ 750", Lab.text(Lab.row(rows, 0), R.id.total_amount));
        assertEquals("Pending", Lab.text(Lab.row(rows, 0), R.id.status));
    }

    @Test
    public void addressChecksEditAndDelete() {
        Dialog picker = Lab.dialog();
        picker.findViewById(R.id.fab).performClick();
        Dialog form = Lab.dialog();
        EditText address = form.findViewById(R.id.address_edt);
        EditText number = form.findViewById(R.id.address_number_edt);
        number.setText("");
        form.findViewById(R.id.add_address_btn).performClick();
        assertEquals("Address is required", address.getError());
        address.setText("Road 3, Mirpur 10, Dhaka");
        form.findViewById(R.id.add_address_btn).performClick();
        assertEquals("Number is required", number.getError());
        number.setText("0171234567");
        form.findViewById(R.id.add_address_btn).performClick();
        assertEquals("Number is not valid!", number.getError());
        form.dismiss();

        picker = addAddress(picker, "Road 3, Mirpur 10, Dhaka", "01712345678");
        RecyclerView list = picker.findViewById(R.id.address_recycler);
        Lab.row(list, 0).findViewById(R.id.edit).performClick();
        form = Lab.dialog();
        assertEquals("Update Address", ((android.widget.TextView) form.findViewById(R.id.ln_save_reports)).getText().toString());
        ((EditText) form.findViewById(R.id.address_edt)).setText("Road 7, Mirpur 10, Dhaka");
        form.findViewById(R.id.add_address_btn).performClick();
        Dialog before = picker;
        Await.until(() -> Lab.dialog() != before && Lab.dialog().findViewById(R.id.fab) != null);
        picker = Lab.dialog();
        list = picker.findViewById(R.id.address_recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Road 7, Mirpur 10, Dhaka", Lab.text(Lab.row(list, 0), R.id.address_details));
        assertEquals("Home", Lab.text(Lab.row(list, 0), R.id.address_level));

        Lab.row(list, 0).findViewById(R.id.main_cons_layout).performClick();
        Lab.row(list, 0).findViewById(R.id.delete).performClick();
        ((AlertDialog) Lab.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Lab.idle();
        Await.until(() -> Lab.toast() != null && Lab.toast().startsWith("success: "));
        assertNull(AllCommon.addressId);

        lab.findViewById(R.id.date_pick).performClick();
        ((DatePickerDialog) Lab.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Lab.idle();
        place();
        assertEquals("Please add address.", Lab.toast());
    }
}
