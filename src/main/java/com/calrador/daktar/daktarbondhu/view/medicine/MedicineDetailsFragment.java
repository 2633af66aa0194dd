/*
 * Shows one medicine's details in a list and keeps a floating cart button in step with the local
 * cart database. The product arrives as a parcelable argument in onCreate. onCreateView builds the
 * adapter with a four-entry list of "1" strings and an empty response, then fetches the details;
 * the adapter's language callback fetches them again in the chosen language. Each result reaches
 * the adapter through filterList. The cart button and its count label are static so the static
 * updateView can refresh them from outside the fragment. Cart clicks and network failures go to
 * the host activity through MedicineDetailsListener.
 */
package com.calrador.daktar.daktarbondhu.view.medicine;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.MedicineDetailsListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProduct;
import com.calrador.daktar.daktarbondhu.retrofit.medicineDetails.MedicineDetailsResponce;
import com.calrador.daktar.daktarbondhu.room.CartMedicineModel;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MedicineDetailsFragment extends Fragment {
    RecyclerView medicine_home_recycler;
    MedicineDetailsListAdapter recylaerViewAdapter;
    /**
     * Static so the static updateView can reach them. They point at this fragment's views while it
     * is shown and are nulled in onDestroyView.
     */
    private static RelativeLayout cart_btn;
    private static TextView item;
    private static TextView ln_book_appointment;
    /**
     * onCreateView assigns this before it assigns the cart views, so by the time updateView's null
     * checks pass, it has been set.
     */
    public static MyCartMedicineDB cartMedicineDB;
    MedicineDetailsListener Listener;
    BestSellingProduct bestSellingProduct;
    Resources resources;
    String lang;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Listener = (MedicineDetailsListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments bestSellingProduct stays null, and the getter calls in onCreateView
        // throw a NullPointerException that their try/catch swallows, so no details are fetched.
        if (getArguments() != null) {
            bestSellingProduct = getArguments().getParcelable("bestSellingProduct");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_medicine_details, container, false);
        cartMedicineDB = MyCartMedicineDB.getInstance(getContext());

        // The saved language is read from Paper storage. LocaleHelper gives back a context whose
        // resources yield strings in that language, and the same value is sent with the first
        // details request.
        Paper.init(getContext());
        lang = Paper.book().read("language");
        resources = LocaleHelper.setLocale(getContext(), lang).getResources();


        medicine_home_recycler = view.findViewById(R.id.medicine_home_recycler);
        cart_btn = view.findViewById(R.id.cart_btn);
        item = view.findViewById(R.id.item);
        ln_book_appointment = view.findViewById(R.id.ln_book_appointment);
        ln_book_appointment.setText(resources.getString(R.string.view_your_cart));

        MedicineDetailsResponce medicineDetailsResponce = new MedicineDetailsResponce();
        List<String> orderMedicineUpdates = new ArrayList<>();
        orderMedicineUpdates.add("1");
        orderMedicineUpdates.add("1");
        orderMedicineUpdates.add("1");
        orderMedicineUpdates.add("1");
        // onItemClick passes a language, and the details are fetched again in it; strength is sent
        // only when the product has one, which picks the API variant with or without that
        // parameter.
        recylaerViewAdapter = new MedicineDetailsListAdapter(orderMedicineUpdates,bestSellingProduct,medicineDetailsResponce,getContext(), new MedicineDetailsListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String language) {
                try {
                    if (bestSellingProduct.getStrength() != null) {
                        getMedicineDetails(bestSellingProduct.getGenericName(),bestSellingProduct.getCategoryName(),bestSellingProduct.getId(),bestSellingProduct.getStrength(),language);
                    } else {
                        getMedicineDetails(bestSellingProduct.getGenericName(),bestSellingProduct.getCategoryName(),bestSellingProduct.getId(),null,language);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        medicine_home_recycler.setLayoutManager(mLayoutManager);
        medicine_home_recycler.setItemAnimator(new DefaultItemAnimator());
        medicine_home_recycler.setAdapter(recylaerViewAdapter);

        // First fetch, in the saved language. The catch also covers a null bestSellingProduct or a
        // null id.
        try {
            if (bestSellingProduct.getStrength() != null){
                getMedicineDetails(bestSellingProduct.getGenericName(),bestSellingProduct.getCategoryName(),bestSellingProduct.getId(),bestSellingProduct.getStrength(),lang);
            }else {
                getMedicineDetails(bestSellingProduct.getGenericName(),bestSellingProduct.getCategoryName(),bestSellingProduct.getId(),null,lang);
            }

        } catch (Exception e) {e.printStackTrace();}

        cart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onGoMyCartFragmentClick();
            }
        });

        // The button starts disabled and updateView enables it once the cart has rows. When the
        // cart is empty it is hidden rather than disabled again.
        cart_btn.setClickable(false);
        updateView();
        return view;
    }

    public static void updateView() {
        if (cart_btn == null || item == null) {
            return;
        }
        List<CartMedicineModel> cartMedicineModels = new ArrayList<>();
        cartMedicineModels.clear();
        // The count comes from the Room table, so it reflects only what other screens have written
        // there.
        cartMedicineModels.addAll(cartMedicineDB.cartMedicineDao().getAll());
        if (cartMedicineModels.size() > 0){
            cart_btn.setVisibility(View.VISIBLE);
            // A cart holding 3 rows shows "3" on the badge.
            item.setText(String.format("%d", cartMedicineModels.size()));
            cart_btn.setClickable(true);
        }else {
            cart_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Callers pass the product's category name as dosage_form and the product's id as categoryId.
     * The id is turned into a string, so a null id throws before any request is made.
     */
    private void getMedicineDetails(String generic_name, String dosage_form, Integer categoryId,String strength,String language) {

        Call<MedicineDetailsResponce> call = null;
        if (strength != null){
            call = RetrofitClient.getInstance().getApi().getMedicineDetails(
                    generic_name,
                    dosage_form,
                    categoryId.toString(),
                    strength,
                    language
            );
        }else {
            call = RetrofitClient.getInstance().getApi().getMedicineDetails(
                    generic_name,
                    dosage_form,
                    categoryId.toString(),
                    language
            );
        }

        call.enqueue(new Callback<MedicineDetailsResponce>() {
            @Override
            public void onResponse(Call<MedicineDetailsResponce> call, Response<MedicineDetailsResponce> response) {
                // A successful body replaces the adapter's data together with the product. It is
                // not stored in this fragment.
                if (response.isSuccessful()) {
                    MedicineDetailsResponce medicineDetailsResponce = response.body();
                    recylaerViewAdapter.filterList(bestSellingProduct,medicineDetailsResponce);
                } else {
                    Context context = getContext();
                    // A 401 shows a toast and logs out globally, but only while the fragment still
                    // has a context. Other error codes are ignored.
                    if (response.code() == 401 && context != null){
                        Toast.makeText(context, "please login again", Toast.LENGTH_SHORT).show();
                        MainAppointmentActivity.logOutGlobal(context);
                    }
                }
            }
            @Override
            public void onFailure(Call<MedicineDetailsResponce> call, Throwable t) {
                // Transport failures (no connection, timeout, parse error) are handed to the host
                // activity.
                Listener.onNetworkFail();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check clears the static views only if they still belong to this fragment's
        // view. If another instance has since inflated its own, those views stay.
        if (getView() != null && getView().findViewById(R.id.cart_btn) == cart_btn) {
            cart_btn = null;
            item = null;
            ln_book_appointment = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is read again on every resume, and the cart count is refreshed, so changes
        // made on other screens, such as the cart, show up here on return.
        SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        AllCommon.token = prefs.getString("token", null);
        cartMedicineDB = MyCartMedicineDB.getInstance(getContext());
        updateView();
    }

    /**
     * Implemented by the host activity: one method opens the cart screen, the other handles
     * request failures.
     */
    public interface MedicineDetailsListener{
        void onGoMyCartFragmentClick();
        void onNetworkFail();
    }
}
