/*
 * Shows a prescription image taken from the path in MedicineSearchFragment.part_image, lets the
 * user enter a coupon code, and leaves navigation to the host activity through
 * PrescriptionListener. Each time the fragment starts, getCartDetails reads the delivery fee and
 * any coupons into static fields, and accepting a code in getDiscount also sets the static
 * couponID. Both requests show the shared loading dialog, and every response and failure path
 * dismisses it. Proceed only moves on while MedicineSearchFragment.ImageUrl_main1 is set, and back
 * clears that field. onResume reloads the saved token into AllCommon.token.
 */
package com.calrador.daktar.daktarbondhu.view.medicine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CartDetailsResponce;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Coupon;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CouponsResponce;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.MedicineId;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jsibbold.zoomage.ZoomageView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.Context.MODE_PRIVATE;

public class PrescriptionFragment extends Fragment {
    /**
     * Static, so the value is shared across instances and other classes can read it without a
     * reference. It starts at 30 and a successful getCartDetails replaces it with the server's
     * delivery fee.
     */
    public static Integer deliveryFee = 30;
    /**
     * Static id of the coupon in effect. It stays null until cart details return at least one
     * coupon or getDiscount accepts a code, and each later success overwrites it.
     */
    public static Integer couponID = null;
    ZoomageView report_img;
    ImageView back_btn_prescription;
    Button proceed;
    /**
     * These views belong to this instance, so the network callbacks update the views of the
     * fragment that sent the request.
     */
    private TextView have_cupon_txt;
    private LinearLayout apply_cupon_linear,show_cupon_linear;
    EditText cupon_code_edt;
    Button apply_cupon;
    /**
     * Static; each successful cart-details response replaces the whole list rather than adding to
     * it.
     */
    private static List<Coupon> coupons=new ArrayList<>();

    /**
     * Non-cancelable loading dialog built in onCreateView, so any request method that calls
     * loading.show() must run after that point.
     */
    Dialog loading;
    private FirebaseAnalytics firebaseAnalytics;

    PrescriptionListener Listener;

    /**
     * The host activity must implement PrescriptionListener. If it does not, the cast fails and a
     * new ClassCastException is thrown, so the fragment cannot attach.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            Listener =  (PrescriptionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement OnImageClickListener");
        }
    }

    public PrescriptionFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_prescription, container, false);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        back_btn_prescription=view.findViewById(R.id.back_btn_prescription);
        report_img=view.findViewById(R.id.report_img);
        proceed=view.findViewById(R.id.proceed);

        have_cupon_txt=view.findViewById(R.id.have_cupon_txt);
        apply_cupon_linear=view.findViewById(R.id.apply_cupon_linear);
        show_cupon_linear=view.findViewById(R.id.show_cupon_linear);
        cupon_code_edt=view.findViewById(R.id.cupon_code_edt);
        apply_cupon=view.findViewById(R.id.apply_cupon);

        // Logs an analytics event, then swaps the prompt text for the code entry row.
        have_cupon_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId",211);
                firebaseAnalytics.logEvent("Clicked_haveACoupon_from_prescription",bundle);
                have_cupon_txt.setVisibility(View.GONE);
                apply_cupon_linear.setVisibility(View.VISIBLE);
            }
        });
        apply_cupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means whitespace-only input becomes empty, and that case returns
                // without a request or a message.
                String coupon_code=cupon_code_edt.getText().toString().trim();
                if(coupon_code.isEmpty()){
                    return;
                }
                getDiscount(coupon_code);
            }
        });


        // The path is read from the static MedicineSearchFragment.part_image, so it must be set
        // before this view is created, because new File(null) throws a NullPointerException.
        File file = new File(MedicineSearchFragment.part_image);

        // Picasso decodes off the main thread. With onlyScaleDown, an image larger than 720x1600
        // is resized to those bounds and a smaller one keeps its own size.
        Picasso.get()
                .load(file)
                .resize(720,1600)
                .onlyScaleDown()
                .into(report_img);
        back_btn_prescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the uploaded image URL before leaving, so Proceed on a later screen only
                // works once the URL is set again.
                MedicineSearchFragment.ImageUrl_main1=null;
                Listener.onBackFromPrescription();
            }
        });
        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ImageUrl_main1 is set outside this class. Only a non-null value lets the host
                // open the address and payment step; otherwise the user just sees a toast.
                if(MedicineSearchFragment.ImageUrl_main1!=null){
                    Listener.onGoAddressAndPaymentFragmentFromPrescriptionClick();
                }else {
                    Toast.makeText(getContext(),"Can not process this time.plz try again.",Toast.LENGTH_SHORT).show();
                }
            }
        });
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }
    /**
     * When the dialog is missing or already hidden this does nothing, so response paths can call
     * it more than once without side effects.
     */
    private void dismissProgressDialog(){
        if(loading !=null && loading.isShowing()){
            loading.dismiss();
        }

    }

    /**
     * The cart details are fetched again every time the fragment becomes visible, so returning to
     * this screen refreshes the delivery fee and the coupon.
     */
    @Override
    public void onStart() {
        super.onStart();
        getCartDetails();
    }
    /**
     * Picasso transformation that cuts the largest centred square. For example, a 1000x600 source
     * gives size 600, x 200 and y 0. key() returns a fixed string that Picasso uses to tell cached
     * transformed results apart.
     */
    public class CropSquareTransformation implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap result = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers the whole bitmap, as
            // with an already square image. Recycling in that case would destroy the result, so
            // the source is only recycled when a new bitmap came back.
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            return "square()";
        }
    }
    /**
     * Implemented by the host activity, which does the actual fragment switching for both buttons.
     */
    public interface PrescriptionListener {
        void onGoAddressAndPaymentFragmentFromPrescriptionClick();
        void onBackFromPrescription();

    }
    /**
     * Sends the code to the discount endpoint. On success it logs an analytics event, stores the
     * returned coupon id in the static couponID and hides all three coupon views. A 401 triggers a
     * global logout, any other error shows "Invalid Coupon", and a network failure shows the
     * connection toast.
     */
    private void getDiscount(String code) {
        loading.show();
        Call<CouponsResponce> call= RetrofitClient.getInstance().getApi().getDiscount(code);
        call.enqueue(new Callback<CouponsResponce>() {
            @Override
            public void onResponse(Call<CouponsResponce> call, Response<CouponsResponce> response) {
                if (response.isSuccessful()) {
                    CouponsResponce responce=response.body();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ButtonId",214);
                    firebaseAnalytics.logEvent("applied_coupon_from_prescription",bundle);
                    couponID=responce.getCoupons().getId();
                    responce.getCoupons().getType().equals("Percentage");
                    // Hiding every coupon control leaves no way to enter another code on this
                    // screen after one is accepted.
                    have_cupon_txt.setVisibility(View.GONE);
                    apply_cupon_linear.setVisibility(View.GONE);
                    show_cupon_linear.setVisibility(View.GONE);
                    dismissProgressDialog();
                } else if (response.code() == 401) {
                    dismissProgressDialog();
                    Toast.makeText(getContext(),"please login again",Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "Invalid Coupon ", Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<CouponsResponce> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();


            }
        });
    }
    /**
     * The request body is a MedicineId holding a single-element id list containing 1. A success
     * stores the delivery fee and the coupon list, and a 401 logs the user out.
     */
    private void getCartDetails() {
        loading.show();
        List<Integer>list=new ArrayList<>();
        list.add(1);
        MedicineId id = new MedicineId();
        id.setMedicineIds(list);
        Call<CartDetailsResponce> call= RetrofitClient.getInstance().getApi().cart_details(id);
        Log.d("MEdicine", " " + id.toString());
        call.enqueue(new Callback<CartDetailsResponce>() {
            @Override
            public void onResponse(Call<CartDetailsResponce> call, Response<CartDetailsResponce> response) {
                if (response.isSuccessful()) {
                    Log.d("MedicineList1", response.message());
                    CartDetailsResponce responce=response.body();
                    deliveryFee=responce.getDeliveryFee();
                    coupons=responce.getCoupons();
                    Log.d("MEdicine", " " + coupons.toString());
                    // With an empty list, couponID keeps its earlier value and the coupon views
                    // stay as they are. With one or more coupons, the first coupon's id is chosen
                    // and the entry UI is hidden.
                    if(coupons.size()>0){
                        have_cupon_txt.setVisibility(View.GONE);
                        apply_cupon_linear.setVisibility(View.GONE);
                        show_cupon_linear.setVisibility(View.GONE);
                        couponID=coupons.get(0).getId();
                        dismissProgressDialog();
                    }
                    dismissProgressDialog();

                } else if (response.code() == 401) {
                    dismissProgressDialog();
                    Toast.makeText(getContext(),"please login again",Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    dismissProgressDialog();
                }
            }


            @Override
            public void onFailure(Call<CartDetailsResponce> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();


            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // The token is read again from the "MY_PREFS_NAME" preferences on every resume and written
        // to the shared static AllCommon.token. It is null when no token was saved.
        AllCommon.token = getActivity().getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).getString("token", null);

    }

}
