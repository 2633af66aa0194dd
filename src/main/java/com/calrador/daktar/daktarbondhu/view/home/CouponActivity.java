/*
 * Shows the user's coupons from the server and lets them add one by code. onCreate wires the
 * buttons, builds a non-cancelable loading dialog and starts getMyCouponList. That method fills
 * the static coupons list and then either binds a RecyclerView adapter or shows an empty-state
 * layout. The add button opens a bottom sheet whose send button submits the code through
 * applyCoupon; a successful reply appends the coupon and then either refreshes the existing
 * adapter or reloads the whole list. Every network callback closes the loading dialog through
 * dismissProgressDialog, and a 401 reply triggers a global logout.
 */
package com.calrador.daktar.daktarbondhu.view.home;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.CouponListAdapterNew;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Coupon;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CouponsListResponce;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CouponsResponce;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponActivity extends AppCompatActivity {

    RecyclerView address_recycler;
    LinearLayout no_address_linear,add_coupon,availableCoupon;
    Dialog addAddressDialog;
    Dialog loading;
    /**
     * Stays null until a list load returns at least one coupon; the apply-coupon success path
     * checks it to choose between reloading and refreshing.
     */
    CouponListAdapterNew couponRecylaerViewAdapter;
    /**
     * Static, so the list and its contents outlive any one activity instance; getMyCouponList
     * clears and refills it, and each successfully applied coupon is appended to it.
     */
    private static List<Coupon> coupons = new ArrayList<>();
    ImageView back_btn_promo;
    private FirebaseAnalytics firebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        add_coupon = findViewById(R.id.add_coupon);
        no_address_linear = findViewById(R.id.no_address_linear);
        address_recycler = findViewById(R.id.address_recycler);
        back_btn_promo = findViewById(R.id.back_btn_promo);
        availableCoupon = findViewById(R.id.availableCoupon);
        add_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddCouponDialog();
            }
        });
        back_btn_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Built once here and reused by both requests; it is non-cancelable, so back cannot close
        // it while a call is pending, and it is closed only through dismissProgressDialog.
        loading = new Dialog(this);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow()
                .setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // ColorDrawable(0) is fully transparent, so only the loading layout's own content shows
        // over the screen.
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Started last so that the loading dialog and every view the callback touches are already
        // assigned.
        getMyCouponList();
    }
    /**
     * Retrofit delivers these callbacks on the Android main thread, so the views are updated
     * directly inside them.
     */
    private void getMyCouponList() {

        loading.show();
        final Call<CouponsListResponce> call = RetrofitClient.getInstance().getApi().getCouponList();
        call.enqueue(new Callback<CouponsListResponce>() {
            @Override
            public void onResponse(Call<CouponsListResponce> call, Response<CouponsListResponce> response) {

                dismissProgressDialog();
                if (response.isSuccessful()) {
                    CouponsListResponce responce = response.body();
                    // Clearing first makes each load replace the shared list instead of adding to
                    // it.
                    coupons.clear();
                    coupons.addAll(responce.getCoupons());
                    // With one or more coupons a fresh adapter is created over the shared list;
                    // with zero the empty-state layout is shown and the adapter field keeps its
                    // previous value.
                    if (coupons.size() > 0) {
                        availableCoupon.setVisibility(View.VISIBLE);
                        no_address_linear.setVisibility(View.GONE);
                        // Taps on a coupon row have no effect on this screen.
                        couponRecylaerViewAdapter = new CouponListAdapterNew(1,coupons,CouponActivity.this, new CouponListAdapterNew.OnItemClickListener() {
                            @Override
                            public void onItemClick(Coupon item) {

                            }
                        });
                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(CouponActivity.this);
                        address_recycler.setLayoutManager(layoutManager);
                        address_recycler.setItemAnimator(new DefaultItemAnimator());
                        address_recycler.setAdapter(couponRecylaerViewAdapter);
                    } else {
                        availableCoupon.setVisibility(View.GONE);
                        no_address_linear.setVisibility(View.VISIBLE);
                    }
                }else if (response.code() == 401){
                    dismissProgressDialog();
                    Toast.makeText(CouponActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(CouponActivity.this);
                } else {
                    dismissProgressDialog();
                    Toast.makeText(CouponActivity.this, "Invalid Coupon ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CouponsListResponce> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(CouponActivity.this, "This is an actual network failure...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a fresh bottom sheet on each tap of add_coupon; it stays open on errors so the code
     * can be corrected, and it is dismissed only after a successful apply.
     */
    private void AddCouponDialog() {
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                CouponActivity.this, R.style.BottomSheetDialogThem
        );
        View bottomSheetView = LayoutInflater.from(CouponActivity.this)
                .inflate(R.layout.layout_bottom_sheet_coupon,
                        (ViewGroup) findViewById(R.id.bottom_sheet_contineer)
                );
        Button send_request = bottomSheetView.findViewById(R.id.send_request);
        final EditText coupon_code = bottomSheetView.findViewById(R.id.coupon_code);
        TextInputLayout textinputLayout2 = bottomSheetView.findViewById(R.id.textinputLayout2);
        // The outer layout always shows the label Coupon, while the inner field shows the Enter
        // Code placeholder only while it has focus.
        coupon_code.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    textinputLayout2.setHint("Coupon");
                    coupon_code.setHint("Enter Code");
                } else {
                    textinputLayout2.setHint("Coupon");
                    coupon_code.setHint("");
                }
            }
        });
        send_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank or whitespace-only entry, such as three spaces, only sets an error on
                // the layout and sends nothing; otherwise the trimmed text is sent.
                if (coupon_code.getText().toString().trim().isEmpty()) {
                    textinputLayout2.setError("Enter Coupon code");
                } else {
                    String code = coupon_code.getText().toString().trim();

                    loading.show();
                    // The loading dialog shown just before this is closed in every branch of both
                    // callbacks.
                    final Call<CouponsResponce> call = RetrofitClient.getInstance().getApi().applyCoupon(code);
                    call.enqueue(new Callback<CouponsResponce>() {
                        @Override
                        public void onResponse(Call<CouponsResponce> call, Response<CouponsResponce> response) {

                            if (response.isSuccessful()) {

                                CouponsResponce responce = response.body();
                                // The returned coupon is appended to the shared list before the
                                // sheet closes, so either branch below sees it.
                                coupons.add(responce.getCoupons());
                                dismissProgressDialog();
                                bottomSheetDialog.dismiss();
                                // An empty first load built no adapter: load the list again.
                                if (couponRecylaerViewAdapter == null) {
                                    getMyCouponList();
                                } else {
                                    // Otherwise the existing adapter is handed the grown list
                                    // through filterList.
                                    couponRecylaerViewAdapter.filterList(coupons);
                                }
                            }else if (response.code() == 401){
                                dismissProgressDialog();
                                Toast.makeText(CouponActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                                MainAppointmentActivity.logOutGlobal(CouponActivity.this);
                            } else {
                                dismissProgressDialog();
                                Toast.makeText(CouponActivity.this, "Invalid Coupon ", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<CouponsResponce> call, Throwable t) {
                            dismissProgressDialog();
                            Toast.makeText(CouponActivity.this, "This is an actual network failure...", Toast.LENGTH_SHORT).show();
                        }
                    });


                }
            }
        });
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    /**
     * Keeps the dialog from being touched after the activity is gone. On API levels above 17 it
     * checks isDestroyed, on older ones isFinishing, and in either case it returns without
     * dismissing. Any exception is printed and swallowed, so a late callback cannot crash the
     * screen.
     */
    private void dismissProgressDialog() {
        try {
            if (Build.VERSION.SDK_INT > 17) {
                if (isDestroyed()) {
                    return;
                }
            } else {
                if (isFinishing()) {
                    return;
                }
            }
            if (loading != null && loading.isShowing()) {
                loading.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
