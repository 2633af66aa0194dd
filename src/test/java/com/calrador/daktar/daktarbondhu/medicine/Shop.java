/*
 * Gives medicine-shop tests a clean start and a few ways to drive and inspect the shop. reset
 * clears the static fields the shop's screens share and drops the Room cart singleton; tests call
 * it before signing a patient in. api, cart and putInCart then reach the server with whatever
 * token sits in AllCommon.token. open starts MedicineMainActivity under Robolectric and waits for
 * its home list. The finders return visible row views and the newest shown dialog, and click idles
 * the main looper so the tap's posted work has run.
 */
package com.calrador.daktar.daktarbondhu.medicine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Screens;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.medicine.MedicineMainActivity;
import com.calrador.daktar.daktarbondhu.view.medicine.MedicineSearchFragment;
import com.calrador.daktar.daktarbondhu.view.medicine.MyCartFragment;
import com.calrador.daktar.daktarbondhu.view.medicine.PaymentAddressFragment;
import com.calrador.daktar.daktarbondhu.view.medicine.PrescriptionFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Medicine-shop test helpers: a fresh patient per test, the server's view, the shared statics. */
final class Shop {

    private Shop() {
    }

    /** Statics the shop keeps between screens (and so between tests), and the Room singleton. */
    static void reset() throws Exception {
        // Closing and nulling the singleton makes the next cart access build a database for the
        // current test's application.
        Session.forgetCartDatabase();
        AllCommon.medicineTopSliders.clear();
        AllCommon.orderMedicineUpdates.clear();
        AllCommon.commonBestSellingProducts = null;
        AllCommon.addressId = null;
        AllCommon.remarks = null;
        AllCommon.needs_reminder = false;
        MyCartFragment.couponID = null;
        MyCartFragment.coupon = null;
        MyCartFragment.pointDiscount = 0.0;
        MedicineSearchFragment.ImageUrl_main1 = null;
        MedicineSearchFragment.part_image = null;
        PrescriptionFragment.couponID = null;
        // Set to 30 rather than cleared, so every test starts with a fee of 30.
        PrescriptionFragment.deliveryFee = 30;
        MedicineMainActivity.cartMedicineList.clear();
        PaymentAddressFragment.phone = null;
    }

    /** The server's answer to a call made with the signed-in patient's token. */
    static JsonElement api(String method, String path, String json) {
        // A null json gives no body, which is what OkHttp requires for a GET.
        RequestBody body = json == null ? null : RequestBody.create(MediaType.parse("application/json"), json);
        // The token comes from AllCommon.token, so a patient must already be signed in; a non-2xx
        // answer fails the test inside Session.call.
        return Session.call(Session.authorized(new Request.Builder().url(Constant.baseUrl + path), AllCommon.token)
                .method(method, body).build());
    }

    static JsonArray cart() {
        return api("GET", "patient/cart/", null).getAsJsonObject().getAsJsonArray("medicines");
    }

    static void putInCart(int id, int quantity, String unit) {
        // For example, putInCart(7, 1, "Box") posts
        // {"medicines":[{"id":7,"quantity":1,"unit":"Box"}]}.
        api("POST", "patient/cart/", "{\"medicines\":[{\"id\":" + id + ",\"quantity\":" + quantity + ",\"unit\":\"" + unit + "\"}]}");
    }

    /** Opens the medicine shop and waits for its home page. */
    static MedicineMainActivity open() {
        MedicineMainActivity activity = Robolectric.buildActivity(MedicineMainActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.medicine_home_recycler);
        // The home list fills from network answers, so the wait polls; more than two rows
        // guarantees rows 0 to 2 exist.
        Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
        return activity;
    }

    /** The view {@code id} in the first row of {@code list} where it and its parents up to the row are visible. */
    static View visibleIn(RecyclerView list, int id) {
        View v = findVisible(list, id);
        if (v == null) {
            throw new AssertionError("no visible view " + id);
        }
        return v;
    }

    static View findVisible(RecyclerView list, int id) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = Screens.row(list, i);
            View v = row.findViewById(id);
            View p = v;
            // Climbs from v toward the row and stops at the row, at the top (null) or at the first
            // view that is not VISIBLE; the row's own visibility is not checked.
            while (p != null && p != row && p.getVisibility() == View.VISIBLE) {
                p = (View) p.getParent();
            }
            // p reaches the row only when every view from v up to it is visible; a missing v
            // leaves p null and the row is skipped.
            if (v != null && p == row) {
                return v;
            }
        }
        return null;
    }

    /** The latest dialog on screen holding the view {@code id}, or null. */
    static android.app.Dialog showing(int id) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        // Walks from the newest shown dialog back, so a dialog on top wins over older ones holding
        // the same id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static String message(android.app.Dialog dialog) {
        // Reads the framework's message view, where alert dialogs put their message text.
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        // Running the looper lets listeners' posted work finish before the caller asserts.
        Screens.idle();
    }
}
