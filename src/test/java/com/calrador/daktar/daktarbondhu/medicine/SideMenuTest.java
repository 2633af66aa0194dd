/*
 * Drives the shop's side menu against the server, each test with a newly registered patient so its
 * addresses and coupons start from nothing. Tests open the shop with Shop.open, tap menu buttons,
 * then check lists, field errors, toasts, started intents and the server's own answers. Waits go
 * through Await.until because screens fill from network answers on other threads. setUp resets the
 * shop's statics before registering, so no state carries over from an earlier test.
 */
package com.calrador.daktar.daktarbondhu.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.ContactUs;
import com.calrador.daktar.daktarbondhu.view.home.MedEasyPointsActivity;
import com.calrador.daktar.daktarbondhu.view.medicine.MedicineMainActivity;
import com.calrador.daktar.daktarbondhu.view.medicine.MyOrderMedicineListActivity;
import com.calrador.daktar.daktarbondhu.view.new_login.LoginActivity;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Addresses, coupons, refer a friend, the other side-menu rows, chat and logout. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        // Registration also stores the new token in prefs and AllCommon.token, which Shop.api and
        // the app both read.
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Test Shopper", "30", "Mirpur, Dhaka", null);
    }

    @Test
    public void addressesAreAddedAfterTheirChecksAndDeleted() {
        // One address is seeded at the server before the shop opens, so the list is expected to
        // show exactly one row.
        Session.post("patient/address/", AllCommon.token, "address_name", "Home", "address", "House 1, Uttara", "phone", "01711000333");
        MedicineMainActivity shop = Shop.open();
        Shop.click(shop.findViewById(R.id.address_btn));
        RecyclerView list = shop.findViewById(R.id.address_recycler);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);

        Shop.click(shop.findViewById(R.id.fab));
        Dialog add = Shop.showing(R.id.add_address_btn);
        EditText address = add.findViewById(R.id.address_edt);
        EditText number = add.findViewById(R.id.address_number_edt);
        // With both fields empty the address check fires first; the number is then cleared so its
        // own check is reached with a filled address.
        Shop.click(add.findViewById(R.id.add_address_btn));
        assertEquals("Address is required", address.getError().toString());
        address.setText("Shop 4, New Market");
        number.setText("");
        Shop.click(add.findViewById(R.id.add_address_btn));
        assertEquals("Number is required", number.getError().toString());
        number.setText("01811000444");
        Shop.click(add.findViewById(R.id.add_address_btn));
        // The new address is only counted once the list grows from 1 to 2 rows.
        Await.until(() -> list.getAdapter().getItemCount() == 2);

        Shop.click(Screens.row(list, 0).findViewById(R.id.delete));
        AlertDialog confirm = (AlertDialog) Screens.dialog();
        Shop.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // String.valueOf turns a null latest toast into "null", so polling before any toast
        // appears does not throw.
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("success: "));
        // The server, not the screen, confirms that one of the two addresses remains after
        // deleting row 0.
        assertEquals(1, Shop.api("GET", "patient/address/", null).getAsJsonObject().getAsJsonArray("address").size());
    }

    @Test
    public void couponsAreListedAndACodeIsAdded() {
        // The coupon screen is opened with one item already in the server-side cart.
        Shop.putInCart(7, 1, "Box");
        MedicineMainActivity shop = Shop.open();
        Shop.click(shop.findViewById(R.id.coupon_btn));
        // The coupon list is looked up under the same recycler id as the address list and waits
        // for 3 rows.
        RecyclerView list = shop.findViewById(R.id.address_recycler);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        Shop.click(shop.findViewById(R.id.fab));
        Dialog add = Shop.showing(R.id.apply_cupon_card);
        EditText code = add.findViewById(R.id.cupon_code_edt);
        Shop.click(add.findViewById(R.id.apply_cupon_card));
        assertEquals("Field is required", code.getError().toString());
        code.setText("SAVE10");
        Shop.click(add.findViewById(R.id.apply_cupon_card));
        // The success toast is polled for, since the apply answer arrives from another thread.
        Await.until(() -> "Coupon applied".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, Shop.api("GET", "patient/coupons/applied/", null).getAsJsonObject().getAsJsonArray("coupons").size());
    }

    @Test
    public void referAFriendShowsTheInvitation() {
        MedicineMainActivity shop = Shop.open();
        Shop.click(shop.findViewById(R.id.refer_btn));
        TextView details = shop.findViewById(R.id.refer_details);
        // The invitation text arrives after a network answer, so only its start is awaited.
        Await.until(() -> details.getText().toString().startsWith("Share your code TESTSH"));
    }

    @Test
    public void menuRowsOpenTheirPagesAndLogOutEndsTheSession() {
        MedicineMainActivity shop = Shop.open();
        Shop.click(shop.findViewById(R.id.contact_us_btn));
        // getNextStartedActivity removes the intent it returns, so each assertion sees the intent
        // from the tap just before it.
        assertEquals(ContactUs.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());
        Shop.click(shop.findViewById(R.id.privacy_policy_btn));
        assertEquals("https://pharmacy.example/privacy-policy", shadowOf(shop).getNextStartedActivity().getDataString());
        Shop.click(shop.findViewById(R.id.trams_and_condi_btn));
        assertEquals("https://clinic.example//terms-and-conditions", shadowOf(shop).getNextStartedActivity().getDataString());
        Shop.click(shop.findViewById(R.id.my_order_btn));
        assertEquals(MyOrderMedicineListActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        RecyclerView rows = shop.findViewById(R.id.medicine_home_recycler);
        // With activity checks on, starting an intent no installed activity resolves throws, which
        // drives the messenger row into its error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no Messenger on this phone
        // Row 1 of the home list holds both the consultation and points buttons.
        Shop.click(Screens.row(rows, 1).findViewById(R.id.doctor_consultation));
        assertEquals("Oups!Can't open Facebook messenger right now. Please try again later.", ShadowToast.getTextOfLatestToast());
        Shop.click(Screens.row(rows, 1).findViewById(R.id.go_point));
        assertEquals(MedEasyPointsActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        Shop.click(shop.findViewById(R.id.log_out_btn));
        // The logout dialog is found by the view that confirms it.
        Shop.click(Shop.showing(R.id.logout).findViewById(R.id.logout));
        Intent login = shadowOf(shop).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The flags must equal exactly NEW_TASK | CLEAR_TASK; any extra flag fails the check.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
        assertNull(shop.getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).getString("token", null));
        assertTrue(shop.isFinishing());
    }
}
