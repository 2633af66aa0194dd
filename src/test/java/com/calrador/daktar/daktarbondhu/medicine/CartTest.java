/*
 * Robolectric tests of the cart screen in MedicineMainActivity: changing a quantity, removing an
 * item, the minimum order check, the summary of discounts, wallet points and delivery, the
 * cashback message, and coupons typed or picked. Each test resets the shop and signs in its own
 * patient. It seeds server cart lines with Shop.putInCart(id, quantity, unit), then opens the shop
 * and the cart through openCart. Amounts are compared as shown text, with the taka sign and the
 * screen's rounding. A Feverex 500 strip costs 12 and a Glucomin 500 box 380.
 */
package com.calrador.daktar.daktarbondhu.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.medicine.MedicineMainActivity;
import com.calrador.daktar.daktarbondhu.view.medicine.MyCartFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The cart, its coupons and its summary. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Before
    public void setUp() throws Exception {
        // Only the shop is reset here; each test signs in its own patient because one of them
        // needs a different last argument.
        Shop.reset();
    }

    @Test
    public void cartChangesQuantityAndRemovesAnItem() throws Exception {
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Test Shopper", "30", "Mirpur, Dhaka", null);
        // Feverex, 2 strips at 12, is 24 and Glucomin, 1 box, is 380, so the MRP total is 404.
        Shop.putInCart(1, 2, "Strip");
        Shop.putInCart(7, 1, "Box");
        MedicineMainActivity shop = Shop.open();
        RecyclerView rows = openCart(shop);
        assertEquals("৳ 404.00", text(shop, R.id.mrpTotal));

        View feverex = rowOf(rows, "Feverex 500");
        // One more strip adds 12, giving 416. The screen total changes at once, but the server
        // quantity is polled because its update comes later.
        Shop.click(feverex.findViewById(R.id.plus));
        assertEquals("৳ 416.00", text(shop, R.id.mrpTotal));
        Await.until(() -> quantityOf(1) == 3);

        // The delete button only opens a confirm dialog quoting the name; nothing is removed until
        // the positive button is pressed.
        Shop.click(rowOf(rows, "Glucomin 500").findViewById(R.id.delete));
        AlertDialog confirm = (AlertDialog) Screens.dialog();
        assertEquals("Are you sure want to remove \"Glucomin 500\" from cart?", Shop.message(confirm));
        Shop.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        // Only Feverex is left, 3 strips at 12 = 36, and the server cart, the list and the Room
        // cart each hold one line.
        Await.until(() -> Shop.cart().size() == 1);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("৳ 36.00", text(shop, R.id.mrpTotal));
        assertEquals(1, com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB.getInstance(shop).cartMedicineDao().getAll().size());
    }

    @Test
    public void proceedNeedsTheMinimumOrder() throws Exception {
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Test Shopper", "30", "Mirpur, Dhaka", null);
        // One strip at 12 is below the 100 minimum, so Proceed shows the toast and the cart
        // fragment stays in place.
        Shop.putInCart(1, 1, "Strip");
        MedicineMainActivity shop = Shop.open();
        openCart(shop);
        Shop.click(shop.findViewById(R.id.proceed));
        assertEquals("Minimum Order Value: 100 BDT", ShadowToast.getTextOfLatestToast());
        assertTrue(shop.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MyCartFragment);
    }

    @Test
    public void summaryRedeemsPointsAndShowsTheNearestCashbackTarget() throws Exception {
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Test Shopper", "30", "Mirpur, Dhaka", "SELINA2"); // wallet 50
        Shop.putInCart(4, 2, "Strip"); // 140, own 12 %
        Shop.putInCart(9, 1, "Strip"); // 120, no own discount, discountable: default 10 %
        MedicineMainActivity shop = Shop.open();
        RecyclerView rows = openCart(shop);
        // The points row and the cashback block appear after further loads, so both are awaited
        // before any amount is read.
        Await.until(() -> shop.findViewById(R.id.point_d_liner).getVisibility() == View.VISIBLE
                && shop.findViewById(R.id.point_Relative).getVisibility() == View.VISIBLE);
        // Sunvit D 20000 costs 120 less the default 10 %: 108.00.
        assertEquals("৳ 108.00", ((TextView) rowOf(rows, "Sunvit D 20000").findViewById(R.id.medicine_price)).getText().toString());
        // MRP is 140 + 120 = 260. Discount is 140 × 12 % = 16.80 plus 120 × 10 % = 12.00, together
        // 28.80. Points take 50, so the total is 260 + 60 − 28.80 − 50 = 241.20, shown as 241, and
        // the saving is 28.80 + 50 = 78.80.
        assertEquals("৳ 260.00", text(shop, R.id.mrpTotal));
        assertEquals("৳ 60", text(shop, R.id.delivery));
        assertEquals("৳ -28.80", text(shop, R.id.discount));
        assertEquals("৳ -50.00", text(shop, R.id.pdiscount));
        assertEquals("৳ 241", text(shop, R.id.totalMain));
        assertEquals("৳ 78.80", text(shop, R.id.saves));
        // A total of 241 has not reached a target, so the message names the next one: above 499,
        // worth 20.
        assertEquals("Earn 20 Taka MedEasy Cash For Orders Above 499 Taka ", text(shop, R.id.point_text));
    }

    @Test
    public void bigOrderIsToldTheHighestCashbackItEarns() throws Exception {
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Test Shopper", "30", "Mirpur, Dhaka", null);
        Shop.putInCart(7, 3, "Box"); // 1140: free delivery, cashback of the 1000+ programme
        MedicineMainActivity shop = Shop.open();
        openCart(shop);
        Await.until(() -> shop.findViewById(R.id.point_Relative).getVisibility() == View.VISIBLE);
        // Delivery reads Free instead of an amount, and the cashback text turns from a target into
        // the amount earned.
        assertEquals("Free", text(shop, R.id.delivery));
        assertEquals("Congratulations, You will receive 50 Taka MedEasy cash after this order is delivered", text(shop, R.id.point_text));
    }

    @Test
    public void couponCodeAppliesItsRateAndCanBeRemoved() throws Exception {
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Test Shopper", "30", "Mirpur, Dhaka", null);
        Shop.putInCart(4, 4, "Box"); // 1080, own 12 %
        MedicineMainActivity shop = Shop.open();
        openCart(shop);
        // The item rate alone gives 1080 × 12 % = 129.60.
        assertEquals("৳ -129.60", text(shop, R.id.discount));

        Dialog coupons = openCoupons(shop);
        ((EditText) coupons.findViewById(R.id.cupon_code_edt)).setText("NOPE");
        // An unknown code gives the Invalid Coupon toast, with its trailing space; it is polled
        // because the check is a request.
        Shop.click(coupons.findViewById(R.id.apply_cupon));
        Await.until(() -> "Invalid Coupon ".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) coupons.findViewById(R.id.cupon_code_edt)).setText("HEALTH15");
        Shop.click(coupons.findViewById(R.id.apply_cupon));
        Await.until(() -> shop.findViewById(R.id.cupon_view_linear).getVisibility() == View.VISIBLE);
        assertEquals("HEALTH15", text(shop, R.id.copun_code));
        assertEquals("15%", text(shop, R.id.cupon_discount));
        // 10 <= 12 < 15: the coupon's rate replaces the item's.
        assertEquals("৳ -162.00", text(shop, R.id.discount));
        // 1080 − 162.00 = 918, so no delivery charge is added at this size.
        assertEquals("৳ 918", text(shop, R.id.totalMain));

        // Removal also asks first. After confirming, the static couponID is cleared, the coupon
        // row hides and the total returns to 1080 − 129.60 = 950.40, shown as 950.
        Shop.click(shop.findViewById(R.id.cupon_remove));
        AlertDialog confirm = (AlertDialog) Screens.dialog();
        Shop.click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertNull(MyCartFragment.couponID);
        assertEquals(View.GONE, shop.findViewById(R.id.cupon_view_linear).getVisibility());
        assertEquals("৳ 950", text(shop, R.id.totalMain));
    }

    @Test
    public void couponCodeBelowItsMinimumSpendLeavesTheItemRate() throws Exception {
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Test Shopper", "30", "Mirpur, Dhaka", null);
        Shop.putInCart(4, 3, "Box"); // 810, own 12 %; HEALTH15 asks for 1000
        MedicineMainActivity shop = Shop.open();
        openCart(shop);
        Dialog coupons = openCoupons(shop);
        ((EditText) coupons.findViewById(R.id.cupon_code_edt)).setText("HEALTH15");
        Shop.click(coupons.findViewById(R.id.apply_cupon));
        // The code is not applied: the dialog closes, no coupon row shows and the discount stays
        // 810 × 12 % = 97.20.
        Await.until(() -> !coupons.isShowing());
        assertEquals(View.GONE, shop.findViewById(R.id.cupon_view_linear).getVisibility());
        assertEquals("৳ -97.20", text(shop, R.id.discount));
    }

    @Test
    public void pickingACouponBelowItsMinimumSpendIsRefused() throws Exception {
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Test Shopper", "30", "Mirpur, Dhaka", null);
        // Saving WELCOME50 to the patient's coupons makes it the single entry in the picker list.
        Session.post("patient/coupons/", AllCommon.token, "coupon", "WELCOME50");
        // 2 Feverex strips come to 24, under the coupon's 500 minimum.
        Shop.putInCart(1, 2, "Strip");
        MedicineMainActivity shop = Shop.open();
        openCart(shop);
        Dialog coupons = openCoupons(shop);
        RecyclerView list = coupons.findViewById(R.id.recycler);
        assertEquals(1, list.getAdapter().getItemCount());
        Shop.click(Screens.row(list, 0).findViewById(R.id.cupon_view_linear));
        assertEquals("Minimum Order value: ৳ 500", ShadowToast.getTextOfLatestToast());
        // A coupon that fails its minimum leaves couponID unset.
        assertNull(MyCartFragment.couponID);
    }

    static RecyclerView openCart(MedicineMainActivity shop) {
        // The cart button is hidden while the cart is empty or not yet read, so the caller must
        // have put at least one line in the cart or this wait cannot succeed.
        Await.until(() -> shop.findViewById(R.id.cart_btn).getVisibility() == View.VISIBLE);
        Shop.click(shop.findViewById(R.id.cart_btn));
        RecyclerView rows = shop.findViewById(R.id.my_cart_recycler);
        Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    private static Dialog openCoupons(MedicineMainActivity shop) {
        Shop.click(shop.findViewById(R.id.cupon_linear));
        // Shop.showing is polled until a shown dialog holds the apply button, then called once
        // more to return that dialog.
        Await.until(() -> Shop.showing(R.id.apply_cupon) != null);
        return Shop.showing(R.id.apply_cupon);
    }

    static View rowOf(RecyclerView rows, String name) {
        // Rows are matched by name prefix, so a shown name with more text after it still matches,
        // and the first match wins; a missing name fails with AssertionError.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = Screens.row(rows, i);
            if (((TextView) row.findViewById(R.id.medicine_name)).getText().toString().startsWith(name)) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static int quantityOf(int id) {
        // Returns 0 when the id has no server line, so a poll for a quantity keeps waiting instead
        // of failing.
        for (JsonElement e : Shop.cart()) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject().get("quantity").getAsInt();
            }
        }
        return 0;
    }

    static String text(MedicineMainActivity shop, int id) {
        // The view is cast unchecked, so id must name a TextView on the current screen.
        return ((TextView) shop.findViewById(id)).getText().toString();
    }
}
