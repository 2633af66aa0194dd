/*
 * Builds the medicine home screen: a top slider, a fixed "medicine" section and best-selling
 * product sections in one RecyclerView, plus a cart button whose count follows the server cart.
 * onCreateView syncs the cart, with the server list replacing the local Room table. It then takes
 * the slider and product sections from the AllCommon cache or fetches them: sliderImageShow leads
 * to addMedicineHomeItem, which may call bestSellingProductShow, and the non-logout paths end in
 * showMedicineHomeItem. While the screen is resumed, a Handler types out the search hint one
 * character at a time in a loop. Clicks, 401 logouts and network failures go to the host through
 * MedicineHomeListener.
 */
package com.calrador.daktar.daktarbondhu.view.medicine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.MedicineHomeAdapter2;
import com.calrador.daktar.daktarbondhu.model.MedicineHomePage;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProductResponse;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.MedicineHomepageProduct;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CartDetailsResponce;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Medicine;
import com.calrador.daktar.daktarbondhu.retrofit.sliderResponce.MedicineTopSlider;
import com.calrador.daktar.daktarbondhu.retrofit.sliderResponce.SliderResponse;
import com.calrador.daktar.daktarbondhu.room.CartMedicineModel;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MedicineHomeFragment2 extends Fragment {

    RecyclerView medicine_home_recycler;
    LinearLayout go_search_fragment_btn;
    ImageView back_btn_medicine_home;
    /**
     * Static so the static updateView(String) can reach them; onDestroyView nulls them.
     */
    private static RelativeLayout cart_btn;
    private static TextView item;
    private TextView ln_book_appointment;
    private TextView search_medicine;
    /**
     * Sections from the last best-selling response. They are also appended to the AllCommon cache.
     */
    List<MedicineHomepageProduct> orderMedicineUpdates = new ArrayList<>();
    /**
     * Rows in display order: the slider row if there is one, then the "medicine" row, then one row
     * per product section.
     */
    List<MedicineHomePage> medicineHomePages = new ArrayList<>();
    List<MedicineTopSlider> medicineTopSliders = new ArrayList<>();
    /**
     * Server cart items from the last successful cart_details call; cleared and refilled on each
     * success.
     */
    public static List<Medicine> medicines = new ArrayList<>();
    List<CartMedicineModel> cartMedicineModels = new ArrayList<>();
    private MyCartMedicineDB cartMedicineDB;
    Dialog loading;
    MedicineHomeListener Listener;
    Handler handler;
    /**
     * Typing animation state. originalText is the full hint, newText is the part typed so far, and
     * currentIndex is the next character to add. All three survive pause and resume, so typing
     * continues where it stopped.
     */
    private String originalText = "";
    private String newText = null;
    private int currentIndex = 0;
    /**
     * With a 20-character hint, ticks 1 to 20 type it out, tick 21 resets the state while the full
     * hint stays shown, and tick 22 shows the first character again: a 4.2 s cycle.
     */
    private static final int DELAY = 200; // Delay in milliseconds between each character

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Listener = (MedicineHomeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_medicine_home2, container, false);
        cartMedicineDB = MyCartMedicineDB.getInstance(getContext());
        // One non-cancelable, full-width dialog with a transparent background serves every
        // request. Whichever response arrives first dismisses it.
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        medicine_home_recycler = view.findViewById(R.id.medicine_home_recycler);
        go_search_fragment_btn = view.findViewById(R.id.go_search_fragment_btn);
        item = view.findViewById(R.id.item);
        cart_btn = view.findViewById(R.id.cart_btn);
        back_btn_medicine_home = view.findViewById(R.id.back_btn_medicine_home);
        search_medicine = view.findViewById(R.id.search_medicine);
        ln_book_appointment = view.findViewById(R.id.ln_book_appointment);


        back_btn_medicine_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onNaviDrawerClick();
            }
        });
        go_search_fragment_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onGoSearchFragmentClick();
            }
        });
        cart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onGoMyCartFragmentClick();
            }
        });

        Paper.init(getContext());
        String lang = Paper.book().read("language");
        Resources resources = LocaleHelper.setLocale(getContext(), lang).getResources();
        // The hint text comes from the localized resources, so the animation types it in the saved
        // language.
        originalText = resources.getString(R.string.search_for_medicines);
        ln_book_appointment.setText(resources.getString(R.string.view_your_cart));
        // animateText, which onResume starts, appends to newText, so it must start empty.
        newText = "";

        // The button stays disabled until updateView finds cart items.
        cart_btn.setClickable(false);
        cartDetails();

        // getSlider start
        if (AllCommon.medicineTopSliders.size() > 0) {
            // Sliders cached by an earlier load skip the network. The list is cleared first so the
            // slider row comes first.
            medicineHomePages.clear();
            MedicineHomePage medicineHomePage = new MedicineHomePage(AllCommon.medicineTopSliders);
            medicineHomePages.add(medicineHomePage);
            addMedicineHomeItem();
        }else {
            sliderImageShow();
        }

        return view;
    }

    private void animateText() {
        // Handler() binds to the calling thread's looper; here that is the main thread, since
        // onResume calls this. The runnable reposts itself every DELAY forever, and only
        // removeCallbacksAndMessages stops it.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A 6-character hint gives newText "S", "Se" and so on up to all 6 characters, and
                // the next tick empties newText and resets the index.
                if (currentIndex < originalText.length()) {
                    newText += String.valueOf(originalText.charAt(currentIndex));
                    search_medicine.setText(newText);
                    currentIndex++;
                } else {
                    newText = "";
                    currentIndex = 0; // Reset the index to start animation from beginning
                }
                handler.postDelayed(this, DELAY);
            }
        }, DELAY);
    }

    private void cartDetails(){
        // Runs in parallel with the slider or product requests that onCreateView starts, all of
        // which share the loading dialog.
        loading.show();
        Call<CartDetailsResponce> call = RetrofitClient.getInstance().getApi().cart_details();
        call.enqueue(new Callback<CartDetailsResponce>() {
            @Override
            public void onResponse(Call<CartDetailsResponce> call, Response<CartDetailsResponce> response) {
                if (response.isSuccessful()) {

                    // The static list is replaced by the server cart.
                    medicines.clear();
                    CartDetailsResponce cartDetailsResponce = response.body();
                    medicines.addAll(cartDetailsResponce.getMedicines());

                    // Every local row is deleted, then one row is inserted per server medicine id,
                    // so the Room table mirrors the server cart.
                    cartMedicineModels.clear();
                    cartMedicineModels.addAll(cartMedicineDB.cartMedicineDao().getAll());
                    cartMedicineDB.cartMedicineDao().deleteAll(cartMedicineModels);

                    for (int i = 0; i < medicines.size(); i++){
                        CartMedicineModel cartMedicineModel = new CartMedicineModel(medicines.get(i).getId());
                        cartMedicineDB.cartMedicineDao().insert(cartMedicineModel);
                    }

                    // Three server items give the badge "3". The null check on cart_btn matters
                    // because the response can arrive after the view has been destroyed.
                    if (cartMedicineDB.cartMedicineDao().getAll().size() > 0){
                        updateView(String.format("%d", cartMedicineDB.cartMedicineDao().getAll().size()));
                    }else if (cart_btn != null) {
                        cart_btn.setVisibility(View.GONE);
                    }
                    dismissProgressDialog();
                } else {
                    // A 401 asks the host to log out; any other error code only closes the dialog.
                    if (response.code() == 401){
                        dismissProgressDialog();
                        Listener.onLogOut();
                    }else {
                        dismissProgressDialog();
                    }
                }
            }
            @Override
            public void onFailure(Call<CartDetailsResponce> call, Throwable t) {
                dismissProgressDialog();
                Listener.onNetworkFail();
            }
        });
    }

    /**
     * Does nothing when the dialog is absent or already hidden, so callbacks and lifecycle methods
     * can all call it in any order.
     */
    private void dismissProgressDialog() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    private void bestSellingProductShow(){
        // The dialog is shown only while the fragment is added and its activity is alive, since
        // this method can run from a late slider callback.
        if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
            loading.show();
        }
        Call<BestSellingProductResponse> call = RetrofitClient.getInstance().getApi().getbestSellingProduct();
        call.enqueue(new Callback<BestSellingProductResponse>() {
            @Override
            public void onResponse(Call<BestSellingProductResponse> call, Response<BestSellingProductResponse> response) {
                if (response.isSuccessful()){
                    dismissProgressDialog();
                    orderMedicineUpdates.clear();
                    BestSellingProductResponse bestSellingProductResponse = response.body();
                    orderMedicineUpdates.addAll(bestSellingProductResponse.getMedicineHomepageProducts());
                    // Appending to the static cache lets later instances build these sections in
                    // addMedicineHomeItem without this request.
                    AllCommon.orderMedicineUpdates.addAll(orderMedicineUpdates);

                    // Each section is appended after the slider and "medicine" rows that
                    // addMedicineHomeItem has already added.
                    for (MedicineHomepageProduct medicineHomeUpdate : orderMedicineUpdates) {
                        MedicineHomePage medicineHomePage = new MedicineHomePage(medicineHomeUpdate.getTitle(), medicineHomeUpdate.getBestSellingProducts(), medicineHomeUpdate.getIs_view_all_show());
                        medicineHomePages.add(medicineHomePage);
                    }
                    showMedicineHomeItem(medicineHomePages);
                } else {
                    if (response.code() == 401){
                        dismissProgressDialog();
                        Listener.onLogOut();
                    }else {
                        dismissProgressDialog();
                        // On a non-401 error or a failure, the rows gathered so far (slider and
                        // "medicine") are still shown.
                        showMedicineHomeItem(medicineHomePages);
                    }
                }
            }
            @Override
            public void onFailure(Call<BestSellingProductResponse> call, Throwable t) {
                dismissProgressDialog();
                Listener.onNetworkFail();
                showMedicineHomeItem(medicineHomePages);
            }
        });
    }

    // Adds the medicine section, then the best-selling product sections (cached or fetched)
    private void addMedicineHomeItem() {

        // The "medicine" row always follows the slider row, or comes first when sliderImageShow
        // cleared the list after a failure.
        MedicineHomePage medicineHomePage = new MedicineHomePage("medicine");
        medicineHomePages.add(medicineHomePage);

        // Cached sections are rebuilt into rows and shown at once. Otherwise they are fetched, and
        // bestSellingProductShow shows the list.
        if (AllCommon.orderMedicineUpdates.size() > 0) {
            for (MedicineHomepageProduct medicineHomeUpdate : AllCommon.orderMedicineUpdates) {
                MedicineHomePage medicineHomePage2 = new MedicineHomePage(medicineHomeUpdate.getTitle(), medicineHomeUpdate.getBestSellingProducts(), medicineHomeUpdate.getIs_view_all_show());
                medicineHomePages.add(medicineHomePage2);
            }
            showMedicineHomeItem(medicineHomePages);
        }else {
            bestSellingProductShow();
        }
    }

    /**
     * Each call builds a new adapter and layout manager from the list it is given, which every
     * caller passes as the medicineHomePages field.
     */
    private void showMedicineHomeItem(List<MedicineHomePage> medicineHomePages){
        MedicineHomeAdapter2 medicineHomeAdapter = new MedicineHomeAdapter2(medicineHomePages,getContext());
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        medicine_home_recycler.setLayoutManager(mLayoutManager);
        medicine_home_recycler.setItemAnimator(new DefaultItemAnimator());
        medicine_home_recycler.setAdapter(medicineHomeAdapter);
    }

    private void sliderImageShow(){

        loading.show();
        Call<SliderResponse> call = RetrofitClient.getInstance().getApi().getSlider();
        call.enqueue(new Callback<SliderResponse>() {
            @Override
            public void onResponse(Call<SliderResponse> call, Response<SliderResponse> response) {
                if (response.isSuccessful()) {
                    // Clearing first means a slider row added elsewhere is not duplicated.
                    medicineHomePages.clear();
                    medicineTopSliders.clear();
                    SliderResponse sliderResponse = response.body();
                    medicineTopSliders.addAll(sliderResponse.getMedicineTopSlider());

                    // Cached for later instances, which take the cached branch in onCreateView.
                    AllCommon.medicineTopSliders.addAll(medicineTopSliders);
                    MedicineHomePage medicineHomePage = new MedicineHomePage(medicineTopSliders);
                    medicineHomePages.add(medicineHomePage);
                    dismissProgressDialog();
                    // Builds the rest of the list after the slider row.
                    addMedicineHomeItem();

                } else {
                    if (response.code() == 401){
                        dismissProgressDialog();
                        Listener.onLogOut();
                    }else {
                        // On a non-401 error or a failure the list starts without a slider row,
                        // and the rest is built anyway.
                        medicineHomePages.clear();
                        dismissProgressDialog();
                        addMedicineHomeItem();
                    }
                }
            }
            @Override
            public void onFailure(Call<SliderResponse> call, Throwable t) {

               dismissProgressDialog();
                medicineHomePages.clear();
                addMedicineHomeItem();

            }
        });
       }

    /**
     * Shows the given count text and enables the button. It never hides the button, so callers
     * hide it themselves when the cart is empty.
     */
    public static void updateView(String item_updata) {
        if (cart_btn == null || item == null) {
            return;
        }
        cart_btn.setVisibility(View.VISIBLE);
        item.setText(item_updata);
        cart_btn.setClickable(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is read from preferences again on every resume.
        SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        AllCommon.token = prefs.getString("token", null);

        // Old callbacks are removed before restarting, so only one animation loop runs at a time.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        animateText();

        // cart count from local db
        if (cartMedicineDB.cartMedicineDao().getAll().size() > 0){
            // The badge is refreshed from the local table, which cartDetails or other screens may
            // have changed.
            updateView(String.format("%d", cartMedicineDB.cartMedicineDao().getAll().size()));
        }else {
            cart_btn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing closes the dialog and stops the animation. onStop and onDestroy repeat both,
        // which is harmless because each step checks its own state.
        dismissProgressDialog();

        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // Remove all callbacks and messages to avoid memory leaks
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        dismissProgressDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // Remove all callbacks and messages to avoid memory leaks
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The identity check clears the static views only if another instance has not replaced
        // them. ln_book_appointment is an instance field here, so it is left alone.
        if (getView() != null && getView().findViewById(R.id.cart_btn) == cart_btn) {
            cart_btn = null;
            item = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null); // Remove all callbacks and messages to avoid memory leaks
        }
    }

    /**
     * Implemented by the host activity to handle navigation, request failures and logout on 401.
     */
    public interface MedicineHomeListener{
        void onNaviDrawerClick();
        void onGoSearchFragmentClick();
        void onGoMyCartFragmentClick();
        void onNetworkFail();
        void onLogOut();
    }
}
