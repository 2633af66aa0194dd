/*
 * Robolectric tests of MyOrderMedicineListActivity: the order list with paging and refresh, the
 * details dialog, cancelling with a reason, paying through the bKash web page or the online
 * gateway, and reordering. Tests that use Session.signIn get an account that already holds orders,
 * with order 3, shown Delivering, in row 0. The cancel test instead starts a fresh patient and
 * posts its own order. open builds the screen and waits for rows, openDetails taps a row for its
 * dialog, and openPayment goes one step further. In the details dialog, pay_cancle_btn leads to
 * cancelling for a pending order and to payment for order 3.
 */
package com.calrador.daktar.daktarbondhu.medicine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.utils.JavaScriptInterface;
import com.calrador.daktar.daktarbondhu.view.medicine.MedicineMainActivity;
import com.calrador.daktar.daktarbondhu.view.medicine.MyOrderMedicineListActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;
import com.sslwireless.sslcommerzlibrary.view.singleton.IntegrateSSLCommerz;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** My orders: cancel, pay online or by bKash, reorder. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Before
    public void setUp() throws Exception {
        Shop.reset();
    }

    @Test
    public void ordersListNewestFirstPageOnAndRefresh() throws Exception {
        // The signed-in account's orders give row 0 Delivering, row 1 Cancelled, and 3 rows in the
        // first window.
        Session.signIn(RuntimeEnvironment.getApplication());
        MyOrderMedicineListActivity orders = open();
        RecyclerView list = orders.findViewById(R.id.order_recycle);
        View newest = Screens.row(list, 0);
        assertEquals("Delivering", ((TextView) newest.findViewById(R.id.status)).getText().toString());
        assertEquals("12 January 2025", ((TextView) newest.findViewById(R.id.days)).getText().toString());
        // 340 of medicines + 60 delivery - (16.80 + 5 own discounts); the 10 % coupon adds nothing.
        assertEquals("৳ 378", ((TextView) newest.findViewById(R.id.total_amount)).getText().toString());
        assertEquals("Cancelled", ((TextView) Screens.row(list, 1).findViewById(R.id.status)).getText().toString());

        int mark = Session.logMark();
        // Reaching the end asks for the next window of ten.
        BrowseTest.scrolledToBottom(orders.findViewById(R.id.nestedScrollView));
        Await.until(() -> Session.logSince(mark).contains("medicine-orders/?from=10&to=20"));
        SwipeRefreshLayout swipe = orders.findViewById(R.id.swipe_refresh_layout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Await.until(() -> Session.logSince(mark).contains("medicine-orders/?from=0&to=10"));
        // After the refresh the list again holds the 3 orders of the first window.
        Await.until(() -> list.getAdapter().getItemCount() == 3);

        Dialog details = openDetails(orders, 0);
        RecyclerView parts = details.findViewById(R.id.recycler);
        // The details dialog shows the same 378 total as the list row.
        assertEquals("৳ 378", ((TextView) Shop.visibleIn(parts, R.id.totalSub)).getText().toString());
    }

    @Test
    public void pendingOrderIsCancelledWithAReason() throws Exception {
        Session.freshPatient(RuntimeEnvironment.getApplication(), "Test Shopper", "30", "Mirpur, Dhaka", null);
        // A fresh patient gets one address, whose id is read back to post a cash order straight to
        // the API, so it is the only order.
        Session.post("patient/address/", AllCommon.token, "address_name", "Home", "address", "House 9, Mohammadpur", "phone", "01711000555");
        int address = Shop.api("GET", "patient/address/", null).getAsJsonObject().getAsJsonArray("address")
                .get(0).getAsJsonObject().get("id").getAsInt();
        Shop.api("POST", "patient/medicine-orders/", "{\"medicines\":[{\"id\":7,\"medicine_name\":\"Glucomin 500\",\"quantity\":1,"
                + "\"unit\":\"Box\",\"price\":380}],\"address_id\":" + address + ",\"delivery_fee\":30,\"payment_method\":\"cash\"}");
        MyOrderMedicineListActivity orders = open();
        RecyclerView parts = openDetails(orders, 0).findViewById(R.id.recycler);
        // For this pending order the button opens the cancel dialog with its reasons.
        Shop.click(Shop.visibleIn(parts, R.id.pay_cancle_btn));
        Dialog cancel = Shop.showing(R.id.radioGroup);
        // Cancelling with no reason chosen is refused with a toast.
        Shop.click(cancel.findViewById(R.id.cancel_btn));
        assertEquals("Select Source Clearly!", ShadowToast.getTextOfLatestToast());

        ((RadioGroup) cancel.findViewById(R.id.radioGroup)).check(R.id.wrong_order);
        Shop.click(cancel.findViewById(R.id.cancel_btn));
        RecyclerView list = orders.findViewById(R.id.order_recycle);
        // The row turns Cancelled after the request, and the server stores the reason's text as
        // cancel_remarks.
        Await.until(() -> "Cancelled".equals(((TextView) Screens.row(list, 0).findViewById(R.id.status)).getText().toString()));
        JsonObject order = Shop.api("GET", "patient/medicine-orders/?from=0&to=10", null).getAsJsonObject()
                .getAsJsonArray("reverse_orders").get(0).getAsJsonObject();
        assertEquals("Cancelled", order.get("status").getAsString());
        assertEquals("Wrong order/ Double order", order.get("cancel_remarks").getAsString());
    }

    @Test
    public void orderOutForDeliveryIsPaidByBkashPageOrOnline() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        MyOrderMedicineListActivity orders = open();
        Dialog pay = openPayment(orders);
        // Pay needs a method and then the terms box; each missing step gives its own toast.
        Shop.click(pay.findViewById(R.id.payBtn));
        assertEquals("Select payment method first !", ShadowToast.getTextOfLatestToast());
        Shop.click(pay.findViewById(R.id.bkash_payment));
        Shop.click(pay.findViewById(R.id.payBtn));
        assertEquals("You must need agree to the terms & conditions, Refund Policy  & Privacy Policy !", ShadowToast.getTextOfLatestToast());
        ((CheckBox) pay.findViewById(R.id.checkbox)).setChecked(true);
        Shop.click(pay.findViewById(R.id.payBtn));

        // The checkout page, as it runs: reads the request, reports the payment, then goes to its success page.
        WebView page = Shop.showing(R.id.activity_checkout_webview).findViewById(R.id.activity_checkout_webview);
        // The bKash page loads Constant.bkashUrl with universal file access off. It returns true
        // for other hosts, so the WebView does not load them itself.
        assertEquals(Constant.bkashUrl, shadowOf(page).getLastLoadedUrl());
        assertFalse(page.getSettings().getAllowUniversalAccessFromFileURLs());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/pay"));
        // The page's script reaches the app through AndroidNative; the request it reads carries
        // order 3, amount 378.0 and type medicine.
        JavaScriptInterface bridge = (JavaScriptInterface) shadowOf(page).getJavascriptInterface("AndroidNative");
        JsonObject request = new JsonParser().parse(bridge.getPaymentRequest()).getAsJsonObject();
        assertEquals("378.0", request.get("amount").getAsString());
        assertEquals("3", request.get("merchantInvoiceNumber").getAsString());
        assertEquals("medicine", request.get("paymentType").getAsString());
        // The test acts as the page: it reports success, and then the tap and the success.html
        // navigation each give a toast.
        bridge.paymentSuccess("{\"status\":\"success\",\"message\":\"Payment received\"}");
        Shop.click(page);
        assertEquals("Success !", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Constant.bkashUrl + "/success.html"));
        assertEquals("Your payment has been success.", ShadowToast.getTextOfLatestToast());
        // Once paid, the details dialog no longer shows the pay button.
        assertNull(Shop.findVisible(Shop.showing(R.id.back_btn_order_medi).findViewById(R.id.recycler), R.id.pay_cancle_btn));

        // Online: the gateway answers unpaid unless this test's own call makes it succeed.
        MyOrderMedicineListActivity again = open();
        // A second list screen opens the payment dialog for order 3 again.
        pay = openPayment(again);
        Shop.click(pay.findViewById(R.id.online_payment));
        ((CheckBox) pay.findViewById(R.id.checkbox)).setChecked(true);
        Shop.click(pay.findViewById(R.id.payBtn));
        // With no prepared answer the gateway reports not completed, and order 3 stays a cash
        // order.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("not completed: no payment gateway is available"));
        assertEquals("cash", seedOrder().get("payment_method").getAsString());

        // setNextAnswerForTest prepares a VALID transaction for 378.00, so the next Pay succeeds
        // and order 3 becomes digital.
        IntegrateSSLCommerz.setNextAnswerForTest(new SSLCTransactionInfoModel("VALID", "2025-01-12 18:00:00",
                "3_1736683200000", "VAL1", "378.00", "368.55", "VISA-Dutch Bangla", "Medicine"));
        Shop.click(pay.findViewById(R.id.payBtn));
        Await.until(() -> "Your payment has been success.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("digital", seedOrder().get("payment_method").getAsString());
        assertNull(Shop.findVisible(Shop.showing(R.id.back_btn_order_medi).findViewById(R.id.recycler), R.id.pay_cancle_btn));
    }

    @Test
    public void reorderPutsAvailableItemsInTheCartAndNamesTheMissingOne() throws Exception {
        Session.signIn(RuntimeEnvironment.getApplication());
        MyOrderMedicineListActivity orders = open();
        // Row 2 is the oldest of the three listed orders, the one holding Acinil 20 and Feverex.
        RecyclerView parts = openDetails(orders, 2).findViewById(R.id.recycler);
        Shop.click(Shop.visibleIn(parts, R.id.repeat_order));
        Await.until(() -> shadowOf(orders).peekNextStartedActivity() != null);
        // Acinil 20 is named in a toast as out of stock; the shop is then started at the cart.
        assertEquals("Acinil 20, Not in stock", ShadowToast.getTextOfLatestToast());
        Intent cart = shadowOf(orders).getNextStartedActivity();
        assertEquals(MedicineMainActivity.class.getName(), cart.getComponent().getClassName());
        // The started shop carries goToCart as both extra key and value.
        assertEquals("goToCart", cart.getStringExtra("goToCart"));
        // Feverex, id 1, must be in the server cart as 3 strips, the quantity and unit of the
        // reordered line.
        boolean feverex = false;
        for (JsonElement e : Shop.cart()) {
            JsonObject line = e.getAsJsonObject();
            if (line.get("id").getAsInt() == 1) {
                feverex = line.get("quantity").getAsInt() == 3 && "Strip".equals(line.get("unit").getAsString());
            }
        }
        assertTrue(feverex);
    }

    private static MyOrderMedicineListActivity open() {
        // setup() takes the activity through to resumed; the list loads afterwards, hence the wait
        // for at least one row.
        MyOrderMedicineListActivity orders = Robolectric.buildActivity(MyOrderMedicineListActivity.class).setup().get();
        RecyclerView list = orders.findViewById(R.id.order_recycle);
        Await.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return orders;
    }

    private static Dialog openDetails(MyOrderMedicineListActivity orders, int row) {
        // full_pres_liner is the tappable body of an order row; the dialog it opens is found by
        // its back button.
        Shop.click(Screens.row(orders.findViewById(R.id.order_recycle), row).findViewById(R.id.full_pres_liner));
        return Shop.showing(R.id.back_btn_order_medi);
    }

    private static Dialog openPayment(MyOrderMedicineListActivity orders) {
        // Always uses row 0, the newest order.
        Shop.click(Shop.visibleIn(openDetails(orders, 0).findViewById(R.id.recycler), R.id.pay_cancle_btn));
        return Shop.showing(R.id.payBtn);
    }

    private static JsonObject seedOrder() {
        // Looks in the orders array, not reverse_orders, for order 3, and fails when it is not in
        // the first window.
        for (JsonElement e : Shop.api("GET", "patient/medicine-orders/?from=0&to=10", null).getAsJsonObject().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsInt() == 3) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no order 3");
    }
}
