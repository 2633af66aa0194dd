package com.calrador.daktar.daktarbondhu.medicine;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.support.Await;
import com.calrador.daktar.daktarbondhu.support.Session;
import com.calrador.daktar.daktarbondhu.view.medicine.MedicineMainActivity;
import com.calrador.daktar.daktarbondhu.view.medicine.MedicineSearchFragment;
import com.calrador.daktar.daktarbondhu.view.medicine.MyCartFragment;
import com.calrador.daktar.daktarbondhu.view.medicine.PaymentAddressFragment;
import com.calrador.daktar.daktarbondhu.view.medicine.PrescriptionFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import io.paperdb.Paper;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Medicine-shop test helpers: a fresh patient per test, the server's view, the shared statics. */
final class Shop {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static int serial;

    private Shop() {
    }

    /** Statics the shop keeps between screens (and so between tests), and the Room singleton. */
    static void reset() throws Exception {
        Field db = MyCartMedicineDB.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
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
        PrescriptionFragment.deliveryFee = 30;
        MedicineMainActivity.cartMedicineList.clear();
        PaymentAddressFragment.phone = null;
    }

    /** Registers a new patient (optionally with a friend's referral code) and signs in as the app does. */
    static String freshPatient(Context context, String referralCode) throws IOException {
        String phone = String.format("0195%07d", (System.nanoTime() / 1000 + serial++) % 10_000_000);
        call(new Request.Builder().url(Constant.baseUrl + "send-otp/" + phone + "/").build());
        JsonObject verified = call(post("verify-otp/", new FormBody.Builder()
                .add("phone", phone).add("code", Session.lastOtp(phone)).build())).getAsJsonObject();
        JsonObject login = call(post("patient/login/", new FormBody.Builder()
                .add("token", verified.get("token").getAsString()).build())).getAsJsonObject();
        FormBody.Builder form = new FormBody.Builder().add("name", "Test Shopper").add("age", "30")
                .add("address", "Mirpur, Dhaka").add("gender", "Female").add("phone", phone)
                .add("token", login.get("token").getAsString());
        if (referralCode != null) {
            form.add("parent_referral_code", referralCode);
        }
        String token = call(post("patient/register/", form.build())).getAsJsonObject().get("token").getAsString();
        context.getSharedPreferences(Constant.MY_PREFS_NAME, Context.MODE_PRIVATE).edit().putString("token", token).commit();
        AllCommon.token = token;
        Paper.init(context);
        Paper.book().write("language", "en");
        return phone;
    }

    /** The server's answer to a call made with the signed-in patient's token. */
    static JsonElement api(String method, String path, String json) {
        RequestBody body = json == null ? null : RequestBody.create(MediaType.parse("application/json"), json);
        return call(new Request.Builder().url(Constant.baseUrl + path).method(method, body)
                .header("Authorization", "Bearer " + AllCommon.token).build());
    }

    static JsonArray cart() {
        return api("GET", "patient/cart/", null).getAsJsonObject().getAsJsonArray("medicines");
    }

    static void putInCart(int id, int quantity, String unit) {
        api("POST", "patient/cart/", "{\"medicines\":[{\"id\":" + id + ",\"quantity\":" + quantity + ",\"unit\":\"" + unit + "\"}]}");
    }

    /** A form POST with the signed-in patient's token; fields are name, value pairs. */
    static JsonElement form(String path, String... fields) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        return call(new Request.Builder().url(Constant.baseUrl + path).header("Authorization", "Bearer " + AllCommon.token)
                .post(form.build()).build());
    }

    /** Opens the medicine shop and waits for its home page. */
    static MedicineMainActivity open() {
        MedicineMainActivity activity = Robolectric.buildActivity(MedicineMainActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.medicine_home_recycler);
        Await.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2);
        return activity;
    }

    /** Lays a list out tall enough that its rows exist, then returns row {@code position}. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, Math.max(list.getMeasuredHeight(), 2000));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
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
            View row = row(list, i);
            View v = row.findViewById(id);
            View p = v;
            while (p != null && p != row && p.getVisibility() == View.VISIBLE) {
                p = (View) p.getParent();
            }
            if (v != null && p == row) {
                return v;
            }
        }
        return null;
    }

    /** The latest dialog (platform or appcompat), and its message text if it has one. */
    static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** The latest dialog on screen holding the view {@code id}, or null. */
    static android.app.Dialog showing(int id) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    static String message(android.app.Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static int logMark() throws IOException {
        return Files.readAllLines(Paths.get(System.getProperty("standin.log"))).size();
    }

    /** Request lines the server logged since {@code mark}. */
    static String logSince(int mark) {
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(System.getProperty("standin.log")));
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return String.join("\n", lines.subList(Math.min(mark, lines.size()), lines.size()));
    }

    private static Request post(String path, RequestBody body) {
        return new Request.Builder().url(Constant.baseUrl + path).post(body).build();
    }

    private static JsonElement call(Request request) {
        try (Response response = HTTP.newCall(request).execute()) {
            String body = response.body().string();
            if (!response.isSuccessful()) {
                throw new AssertionError(request.url() + " -> " + response.code() + " " + body);
            }
            return new JsonParser().parse(body);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
