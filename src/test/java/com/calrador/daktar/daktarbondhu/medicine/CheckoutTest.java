/*
 * Robolectric tests of checkout, from the cart through Proceed to the address step and a placed
 * cash order, and of the prescription path from the home row through PrescriptionFragment to
 * PaymentAddressFragment. Each test resets the shop and starts a fresh patient with no saved
 * address, so Proceed opens the add-address dialog unless a test posts an address first. Results
 * are checked on screen and then on the server through newestOrder.
 */
package com.calrador.daktar.daktarbondhu.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Gallery;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.medicine.MedicineMainActivity;
import com.calrador.daktar.daktarbondhu.view.medicine.MyOrderMedicineListActivity;
import com.calrador.daktar.daktarbondhu.view.medicine.PaymentAddressFragment;
import com.calrador.daktar.daktarbondhu.view.medicine.PrescriptionFragment;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Checkout of the cart with cash, and an order by prescription photo. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Test Shopper", "30", "Mirpur, Dhaka", null);
    }

    @Test
    public void cashOrderWithANewAddressEmptiesTheCart() {
        // Two lines with different units; the placed order must carry both.
        Shop.putInCart(1, 1, "Box");
        Shop.putInCart(7, 1, "Strip");
        MedicineMainActivity shop = Shop.open();
        Dialog add = proceedToCheckout(shop);
        EditText address = add.findViewById(R.id.address_edt);
        EditText number = add.findViewById(R.id.address_number_edt);
        // An empty address is refused with an error on the field.
        address.setText("");
        Shop.click(add.findViewById(R.id.add_address_btn));
        assertEquals("Address is required", address.getError().toString());
        address.setText("Road 3, Mirpur 10, Dhaka");
        // A four-digit number is refused; the eleven-digit one below passes.
        number.setText("0171");
        Shop.click(add.findViewById(R.id.add_address_btn));
        assertEquals("Number is not valid!", number.getError().toString());
        number.setText("01711000222");
        Shop.click(add.findViewById(R.id.add_address_btn));
        RecyclerView addresses = shop.findViewById(R.id.address_recycler);
        // The saved address becomes the single entry of the address list, ready to be picked.
        Await.until(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() == 1);

        ((EditText) shop.findViewById(R.id.messege)).setText("Call before coming");
        ((CheckBox) shop.findViewById(R.id.checkBox)).setChecked(true);
        // The typed remark and the checked reminder box come back from the server as remarks and
        // needs_reminder.
        Shop.click(shop.findViewById(R.id.add_order_btn));
        Await.until(() -> Shop.showing(R.id.order_success) != null);
        Dialog done = Shop.showing(R.id.order_success);
        assertEquals("Your order has been placed successfully", ((TextView) done.findViewById(R.id.order_success)).getText().toString());

        // The server order is cash, with two medicine lines and a delivery fee of 60. After
        // placing it, both the server cart and the Room cart are empty.
        JsonObject order = newestOrder();
        assertEquals("cash", order.get("payment_method").getAsString());
        assertEquals("Call before coming", order.get("remarks").getAsString());
        assertTrue(order.get("needs_reminder").getAsBoolean());
        assertEquals(2, order.getAsJsonArray("medicines").size());
        assertEquals(60.0, order.get("delivery_fee").getAsDouble(), 0);
        assertEquals(0, Shop.cart().size());
        assertEquals(0, MyCartMedicineDB.getInstance(shop).cartMedicineDao().getAll().size());

        // Okay on the success dialog starts the order list.
        Shop.click(done.findViewById(R.id.okay));
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(MyOrderMedicineListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void placingAnOrderWithoutAnAddressIsRefused() {
        Shop.putInCart(7, 3, "Strip");
        MedicineMainActivity shop = Shop.open();
        Dialog add = proceedToCheckout(shop);
        // Closing the dialog without adding leaves no address to pick, so placing the order only
        // shows a toast.
        Shop.click(add.findViewById(R.id.close_address_dialog));
        Shop.click(shop.findViewById(R.id.add_order_btn));
        assertEquals("Add Address First !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void prescriptionPhotoIsSentAsACashOrderWithItsRemark() throws Exception {
        // This saved address is the one the payment step lists and the prescription order uses.
        Session.post("patient/address/", AllCommon.token, "address_name", "Work", "address", "Plot 7, Gulshan 1", "phone", "01711000333");
        MedicineMainActivity shop = Shop.open();
        // Storage and media permissions are granted before the tap; the last test shows that
        // without them the app asks first instead of opening the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES);
        RecyclerView rows = shop.findViewById(R.id.medicine_home_recycler);
        // Row 1 of the home list holds the prescription button, past_order.
        Shop.click(Screens.row(rows, 1).findViewById(R.id.past_order));
        Intent pick = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker's answer comes back as an OK result carrying a picture URI.
        shadowOf(shop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Gallery.withPicture()));
        Await.until(() -> shop.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PrescriptionFragment);
        // PrescriptionFragment keeps its delivery fee in a static field, polled until it reads 60.
        Await.until(() -> PrescriptionFragment.deliveryFee == 60);

        Shop.click(shop.findViewById(R.id.proceed));
        Await.until(() -> shop.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof PaymentAddressFragment);
        // The same payment-address screen serves prescriptions, labelled Submit Prescription.
        assertEquals("Submit Prescription", ((TextView) shop.findViewById(R.id.ln_place_order)).getText().toString());
        RecyclerView addresses = shop.findViewById(R.id.address_recycler);
        Await.until(() -> addresses.getAdapter() != null && addresses.getAdapter().getItemCount() == 1);
        ((EditText) shop.findViewById(R.id.messege)).setText("Deliver after 5 pm");
        Shop.click(shop.findViewById(R.id.add_order_btn));
        // String.valueOf turns a missing toast into the text null, so the poll does not throw
        // before the toast appears.
        Await.until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("success: "));
        assertEquals("success: Your prescription was received, we will call you to confirm the order", ShadowToast.getTextOfLatestToast());
        assertEquals(MyOrderMedicineListActivity.class.getName(), shadowOf(shop).getNextStartedActivity().getComponent().getClassName());

        // The prescription order is stored as cash, with the typed remark and a prescription_image
        // value.
        JsonObject order = newestOrder();
        assertEquals("cash", order.get("payment_method").getAsString());
        assertEquals("Deliver after 5 pm", order.get("remarks").getAsString());
        assertNotNull(order.get("prescription_image").getAsString());
    }

    @Test
    public void prescriptionUploadAsksForPermissionFirst() {
        MedicineMainActivity shop = Shop.open();
        RecyclerView rows = shop.findViewById(R.id.medicine_home_recycler);
        Shop.click(Screens.row(rows, 1).findViewById(R.id.past_order));
        // Without granted permissions the tap only shows this toast.
        assertEquals("Please Allow Permission", ShadowToast.getTextOfLatestToast());
        assertFalse(Intent.ACTION_PICK.equals(String.valueOf(shadowOf(shop).peekNextStartedActivity())));
    }

    /** Cart, then Proceed: a patient with no address gets the add-address dialog at once. */
    private static Dialog proceedToCheckout(MedicineMainActivity shop) {
        // Needs at least one cart line, because openCart waits for the cart button.
        CartTest.openCart(shop);
        Shop.click(shop.findViewById(R.id.proceed));
        Await.until(() -> Shop.showing(R.id.add_address_btn) != null);
        return Shop.showing(R.id.add_address_btn);
    }

    /**
     * Takes entry 0 of reverse_orders in the first window of ten, which these tests read as the
     * order just placed.
     */
    private static JsonObject newestOrder() {
        return Shop.api("GET", "patient/medicine-orders/?from=0&to=10", null).getAsJsonObject()
                .getAsJsonArray("reverse_orders").get(0).getAsJsonObject();
    }
}
