/*
 * Lists the user's coupons from the server in a RecyclerView, or shows an empty view when there
 * are none. The button opens a dialog for entering a code, applyCoupon submits it, and a success
 * refetches the list. The list is fetched on every onStart behind a shared non-cancelable loading
 * dialog. Back navigation is handed to the host through PromoListListener, and onResume reloads
 * the saved token into AllCommon.token.
 */
package com.calrador.daktar.daktarbondhu.view.medicine;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.CouponListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Coupon;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CouponsListResponce;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CouponsResponce;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.content.Context.MODE_PRIVATE;

public class PromoListFragment extends Fragment {
    private FirebaseAnalytics firebaseAnalytics;

    RecyclerView address_recycler;
    ImageView back_btn_promo;
    CouponListAdapter recylaerViewAdapter;
    LinearLayout no_address_linear;
    /**
     * The same list object is cleared and refilled on each successful fetch, so any adapter built
     * on it sees the new contents.
     */
    List<Coupon> coupons=new ArrayList<>();

    Button fab;
    /**
     * loading is built once per view creation. addAddressDialog is built again each time the
     * button opens it.
     */
    Dialog loading,addAddressDialog;

    PromoListListener Listener;
    /**
     * The host activity must implement PromoListListener. If it does not, the cast fails and a
     * ClassCastException is thrown during attach.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            Listener =  (PromoListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement OnImageClickListener");
        }
    }

    public PromoListFragment() {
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
        View view= inflater.inflate(R.layout.fragment_promo_list, container, false);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        fab=view.findViewById(R.id.fab);
        no_address_linear=view.findViewById(R.id.no_address_linear);
        address_recycler=view.findViewById(R.id.address_recycler);
        back_btn_promo=view.findViewById(R.id.back_btn_promo);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAddressDialog();

            }
        });
        back_btn_promo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Listener.onBackFromPromoListFragment();
            }
        });



        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }
    private void dismissProgressDialog(){
        if(loading !=null && loading.isShowing()){
            loading.dismiss();
        }

    }

    /**
     * Fetching again on every start means the list also reflects coupons added while this screen
     * was in the background.
     */
    @Override
    public void onStart() {
        super.onStart();
        getAllCoupon();
    }

    /**
     * A success replaces the list contents and picks the recycler or the empty view. A 401 logs
     * the user out, other errors just hide the dialog, and a network failure shows a toast.
     */
    private void getAllCoupon() {
        loading.show();
        Call<CouponsListResponce> call= RetrofitClient.getInstance().getApi().getCoupon();
        call.enqueue(new Callback<CouponsListResponce>() {
            @Override
            public void onResponse(Call<CouponsListResponce> call, Response<CouponsListResponce> response) {
                if (response.isSuccessful()) {
                    // Clearing before addAll keeps repeated fetches from piling up entries: two
                    // fetches that each return 3 coupons leave 3 items, not 6.
                    coupons.clear();
                    CouponsListResponce responce=response.body();

                    coupons.addAll(responce.getCoupons());
                    // When the server returns no coupons, the empty view is shown instead of the
                    // recycler.
                    if (coupons.size() > 0) {
                        address_recycler.setVisibility(View.VISIBLE);
                        no_address_linear.setVisibility(View.GONE);
                        // Each non-empty result gets a new adapter and layout manager attached to
                        // the recycler.
                        recylaerViewAdapter = new CouponListAdapter(coupons,getContext());
                        LinearLayoutManager eLayoutManager = new LinearLayoutManager(getContext());
                        address_recycler.setLayoutManager(eLayoutManager);
                        address_recycler.setItemAnimator(new DefaultItemAnimator());
                        address_recycler.setAdapter(recylaerViewAdapter);
                    } else {
                        address_recycler.setVisibility(View.GONE);
                        no_address_linear.setVisibility(View.VISIBLE);
                        // The existing adapter holds this same list, which is now empty, so it is
                        // told the data changed even though the recycler is hidden.
                        if (recylaerViewAdapter != null) {
                            recylaerViewAdapter.notifyDataSetChanged();
                        }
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
            public void onFailure(Call<CouponsListResponce> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();


            }
        });

    }
    /**
     * Builds a new cancelable dialog each time it is called. An empty trimmed code sets an error
     * and keeps the dialog open. Otherwise the code is sent and the dialog closes right away,
     * without waiting for the server's answer.
     */
    private void AddAddressDialog() {

        addAddressDialog = new Dialog(getContext());
        addAddressDialog.setContentView(R.layout.add_coupon);
        addAddressDialog.setCancelable(true);
        addAddressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addAddressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CardView back_card=addAddressDialog.findViewById(R.id.back_card);
        EditText cupon_code_edt=addAddressDialog.findViewById(R.id.cupon_code_edt);
        CardView apply_cupon_card=addAddressDialog.findViewById(R.id.apply_cupon_card);
        back_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addAddressDialog.dismiss();
            }
        });
        apply_cupon_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String coupon_code=cupon_code_edt.getText().toString().trim();
                if(coupon_code.isEmpty()){
                    cupon_code_edt.setError("Field is required");
                    cupon_code_edt.requestFocus();
                }else {
                    applyCoupon(coupon_code);
                    addAddressDialog.dismiss();


                }

            }
        });

        addAddressDialog.show();
    }
    public interface PromoListListener {
        void onBackFromPromoListFragment();

    }

    /**
     * A success logs an analytics event, shows the status from the response body and reloads the
     * list through getAllCoupon. A 401 logs the user out, any other error shows "Invalid Coupon",
     * and a network failure shows a toast.
     */
    private void applyCoupon(String code) {
        loading.show();
        Call<CouponsResponce> call= RetrofitClient.getInstance().getApi().getDiscount(code);
        call.enqueue(new Callback<CouponsResponce>() {
            @Override
            public void onResponse(Call<CouponsResponce> call, Response<CouponsResponce> response) {
                if (response.isSuccessful()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("ButtonId",204);
                    firebaseAnalytics.logEvent("applied_coupon_from_cart",bundle);
                    CouponsResponce responce=response.body();
                    // Concatenating with an empty string turns any status value into text, so a
                    // missing status is shown as "null".
                    Toast.makeText(getContext(), ""+responce.getStatus(), Toast.LENGTH_SHORT).show();
                    getAllCoupon();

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
    @Override
    public void onResume() {
        super.onResume();
        // The token is read again from the "MY_PREFS_NAME" preferences on every resume into the
        // shared static AllCommon.token, and it is null when none was saved.
        AllCommon.token = getActivity().getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).getString("token", null);

    }

}
