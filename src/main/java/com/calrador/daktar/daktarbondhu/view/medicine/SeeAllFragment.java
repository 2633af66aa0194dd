/*
 * Shows a two-column grid of medicines, filled either from a product list passed in the arguments
 * or from paged server calls. With a "title" argument it pages the title endpoint; without one it
 * shows alternative brands for a generic name, with a spinner that switches between server order
 * and a price-sorted copy. Reaching the bottom of the scroll view widens the from/to window by 10
 * and fetches the next page, which is appended to the shared list before the adapter is rebuilt.
 * The host activity must implement MedicineSeeAllListener, and the static cart views let
 * updateView change the cart badge from outside.
 */
package com.calrador.daktar.daktarbondhu.view.medicine;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.MedicineUpdateListAdapterSpecialItem;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProduct;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.SeeAllMedicineResponse;
import com.calrador.daktar.daktarbondhu.retrofit.medicineDetails.MedicineDetailsResponce;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeeAllFragment extends Fragment {
    Resources resources;
    /**
     * Static so the static updateView can reach the views; they hold whatever the latest
     * onCreateView inflated.
     */
    private static RecyclerView medicine_home_recycler;
    MedicineUpdateListAdapterSpecialItem recylaerViewAdapter2;
    String category_name,generic_name,title,id,strength;
    /**
     * Master list shown in server order; pages are appended to it, and entries without unit prices
     * are pruned after each change.
     */
    List<BestSellingProduct> bestSellingProducts = new ArrayList<>();
    ProgressBar progress_dialog;
    /**
     * Paging window sent to the server; it starts at 0..10 and each bottom-of-scroll event shifts
     * it to 10..20, then 20..30.
     */
    int from=0,to=10;
    Spinner spinnerSort;
    NestedScrollView nestedScrollView;
    /**
     * Copy of bestSellingProducts sorted by the first unit price, shown when the spinner selects
     * "Price".
     */
    List<BestSellingProduct> bestSellingProductListSortBy = new ArrayList<>();
    LinearLayout spinnerLinerSort;
    TextView sort_by;
    MedicineSeeAllListener Listener;
    private static TextView item, item_name;
    private static RelativeLayout cart_btn;
    ImageView back_btn_see_all;
    Dialog loading;

    /**
     * Callbacks the host activity must provide: network failure, opening the cart, and the back
     * button.
     */
    public interface MedicineSeeAllListener {
        void onNetworkFail();
        void onGoMyCartFragmentClick();
        void onNaviDrawerClick();
    }
    @Override
    public void onAttach(Context context) {
        // The host context is cast to the listener here, so every later Listener call relies on
        // this having succeeded.
        super.onAttach(context);

        try {
            Listener = (MedicineSeeAllListener) context;
        } catch (ClassCastException e) {
            // Rethrowing with the context's name makes a host that lacks the interface fail at
            // attach time instead of at the first click.
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each argument is read only when present, so a missing key keeps the field's default:
        // null strings or the empty list.
        if (getArguments() != null) {
            if (getArguments().getString("title") != null){
                this.title = getArguments().getString("title");
            }
            if (getArguments().getString("generic_name") != null){
                this.generic_name = getArguments().getString("generic_name");
            }
            if (getArguments().getSerializable("bestSellingProducts") != null){
                // An incoming list replaces the empty default, and the pruning below then edits
                // that same list.
                this.bestSellingProducts = (List<BestSellingProduct>) getArguments().getSerializable("bestSellingProducts");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_see_all2, container, false);
        // Paper must be initialised before reading the saved language; the localized context's
        // resources then supply the translated strings.
        Paper.init(getContext());
        String language = Paper.book().read("language");
        Context context = LocaleHelper.setLocale(getContext(), language);
        resources = context.getResources();

        medicine_home_recycler = view.findViewById(R.id.medicine_home_recycler);
        progress_dialog = view.findViewById(R.id.progress_dialog);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        sort_by = view.findViewById(R.id.sort_by);
        spinnerLinerSort = view.findViewById(R.id.spinnerLinerSort);
        spinnerSort = view.findViewById(R.id.spinnerSort);
        ///////////////////////// CART BUTTON
        item = view.findViewById(R.id.item);
        item_name = view.findViewById(R.id.item_name);
        cart_btn = view.findViewById(R.id.cart_btn);
        back_btn_see_all = view.findViewById(R.id.back_btn_see_all);

        // The title branch handles a category listing; the else branch handles alternative brands
        // for generic_name.
        if (title != null){
            // A non-empty passed list is shown directly with no network call; otherwise the first
            // page is fetched and the sort controls are hidden.
            if (bestSellingProducts != null && bestSellingProducts.size()>0) {
                progress_dialog.setVisibility(View.GONE);
                // Drops products that have no unit price; i-- re-checks the index after the shift,
                // so for [A(0 prices), B(0), C(2)] A is removed, i goes back to 0, B is removed,
                // and only C remains.
                for (int i=0; i<bestSellingProducts.size(); i++){
                    if (bestSellingProducts.get(i).getUnitPrices().size()<=0){
                        bestSellingProducts.remove(i);
                        i--;
                    }
                }
                recylaerViewAdapter2 = new MedicineUpdateListAdapterSpecialItem(bestSellingProducts, getContext());
                GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(), 2);
                medicine_home_recycler.setLayoutManager(layoutManager2);
                medicine_home_recycler.setItemAnimator(new DefaultItemAnimator());
                medicine_home_recycler.setAdapter(recylaerViewAdapter2);
            }else {
                sort_by.setVisibility(View.GONE);
                spinnerLinerSort.setVisibility(View.GONE);
                getList(title, from, to);
            }
            item_name.setText("" + title);

            nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // True only at the exact bottom: a 2400px child in an 1800px viewport fires
                    // when scrollY reaches 600.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))//condition will be true when scrollview scroll to bottpm
                    {
                        // from takes the old to before to grows, so pages follow each other
                        // without a gap or overlap.
                        from = to;
                        to = to +10;
                        progress_dialog.setVisibility(View.VISIBLE);
                        getList(title, from, to);
                    }
                }
            });
        }else {
            // Alternative brands supplied by the caller: the sort controls are shown and the list
            // is not fetched or paged.
            if (bestSellingProducts != null && bestSellingProducts.size()>0){
                progress_dialog.setVisibility(View.GONE);
                item_name.setText(resources.getString(R.string.alternative_brands));
                sort_by.setVisibility(View.VISIBLE);
                spinnerLinerSort.setVisibility(View.VISIBLE);
                for (int i=0; i<bestSellingProducts.size(); i++){
                    if (bestSellingProducts.get(i).getUnitPrices().size()<=0){
                        bestSellingProducts.remove(i);
                        i--;
                    }
                }
                // The sorted copy is rebuilt from the pruned list so that both lists hold the same
                // products.
                bestSellingProductListSortBy.clear();
                bestSellingProductListSortBy.addAll(bestSellingProducts);
                Collections.sort(bestSellingProductListSortBy, new Comparator<BestSellingProduct>() {
                    @Override
                    public int compare(BestSellingProduct product, BestSellingProduct product2) {
                        // Orders by the first unit price's value; the pruning above guarantees
                        // get(0) exists.
                        return product.getUnitPrices().get(0).getPrice().compareTo(product2.getUnitPrices().get(0).getPrice());
                    }
                });
                recylaerViewAdapter2 = new MedicineUpdateListAdapterSpecialItem(bestSellingProducts, getContext());
                GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(), 2);
                medicine_home_recycler.setLayoutManager(layoutManager2);
                medicine_home_recycler.setItemAnimator(new DefaultItemAnimator());
                medicine_home_recycler.setAdapter(recylaerViewAdapter2);

            }else {
                // No list was passed, so the grid starts from the current, possibly empty, list
                // and the first page of related medicines is requested by generic name.
                sort_by.setVisibility(View.VISIBLE);
                spinnerLinerSort.setVisibility(View.VISIBLE);
                item_name.setText("" + generic_name);
                for (int i=0; i<bestSellingProducts.size(); i++){
                    if (bestSellingProducts.get(i).getUnitPrices().size()<=0){
                        bestSellingProducts.remove(i);
                        i--;
                    }
                }
                bestSellingProductListSortBy.clear();
                bestSellingProductListSortBy.addAll(bestSellingProducts);
                Collections.sort(bestSellingProductListSortBy, new Comparator<BestSellingProduct>() {
                    @Override
                    public int compare(BestSellingProduct product, BestSellingProduct product2) {
                        return product.getUnitPrices().get(0).getPrice().compareTo(product2.getUnitPrices().get(0).getPrice());
                    }
                });
                recylaerViewAdapter2 = new MedicineUpdateListAdapterSpecialItem(bestSellingProducts, getContext());
                GridLayoutManager layoutManager2 = new GridLayoutManager(getContext(), 2);
                medicine_home_recycler.setLayoutManager(layoutManager2);
                medicine_home_recycler.setItemAnimator(new DefaultItemAnimator());
                medicine_home_recycler.setAdapter(recylaerViewAdapter2);
                // Null brand, id and dosage select the paged generic endpoint inside
                // getMedicineDetails.
                getMedicineDetails(generic_name, null, null, null, from, to);
                nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()))//condition will be true when scrollview scroll to bottpm
                        {
                            from = to;
                            to = to +10;
                            progress_dialog.setVisibility(View.VISIBLE);
                            getMedicineDetails(generic_name, null, null, null, from, to);
                        }
                    }
                });
            }
        }
        sort_by.setText(resources.getString(R.string.sort_by));
        // The selection listener below matches the literal "Price", so the entry text and that
        // check must stay identical.
        List<String> unit = new ArrayList<>();
        unit.add("Top Sales");
        unit.add("Price");

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                R.layout.spinner_item, unit) {
        };
        adapter.setDropDownViewResource(R.layout.adapter_custom_spinner_items_unit);
        spinnerSort.setAdapter(adapter);
        // Tapping anywhere on the surrounding layout opens the spinner's drop-down.
        spinnerLinerSort.setOnClickListener(view12 -> {
            spinnerSort.performClick();
        });
        spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Swaps the adapter's data to the price-sorted copy or back to server order; both
                // casts expect ArrayList instances.
                if (spinnerSort.getSelectedItem().toString().equals("Price")){
                    recylaerViewAdapter2.filterList((ArrayList<BestSellingProduct>) bestSellingProductListSortBy);
                }else {
                    recylaerViewAdapter2.filterList((ArrayList<BestSellingProduct>) bestSellingProducts);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });
        back_btn_see_all.setOnClickListener(view1 -> Listener.onNaviDrawerClick());
        cart_btn.setOnClickListener(view1 -> Listener.onGoMyCartFragmentClick());
        // The cart button stays inactive until updateView runs, which happens below only if the
        // cart already holds items.
        cart_btn.setClickable(false);

        if (MedicineMainActivity.cartMedicineList.size()>0){
            // The badge shows the number of cart entries, formatted as a decimal string.
            updateView(String.format("%d", MedicineMainActivity.cartMedicineList.size()));
        }

        return view;
    }

    /**
     * Fetches one page of medicines for a title and rebuilds the grid from the whole accumulated
     * list.
     */
    private void getList(String title, int from, int to){
        RetrofitClient.getInstance().getApi().getAllMedicine(title, from,to)
                .enqueue(new Callback<SeeAllMedicineResponse>() {
                    @Override
                    public void onResponse(Call<SeeAllMedicineResponse> call, Response<SeeAllMedicineResponse> response) {
                        // The progress bar is hidden only on success; a 401 logs the user out, and
                        // other error codes leave the screen unchanged.
                        if (response.isSuccessful()) {
                            progress_dialog.setVisibility(View.GONE);
                            SeeAllMedicineResponse seeAllMedicineResponse = response.body();

                            // New items are appended, so earlier pages stay visible and the list
                            // grows by one page per scroll-to-bottom.
                            bestSellingProducts.addAll(seeAllMedicineResponse.getMedicines());
                            for (int i=0; i<bestSellingProducts.size(); i++){
                                if (bestSellingProducts.get(i).getUnitPrices().size()<=0){
                                    bestSellingProducts.remove(i);
                                    i--;
                                }
                            }
                            // A new adapter and layout manager are made on every page instead of
                            // notifying the old adapter, so the grid is rebuilt from scratch each
                            // time.
                            recylaerViewAdapter2 = new MedicineUpdateListAdapterSpecialItem(bestSellingProducts, getContext());
                            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                            medicine_home_recycler.setLayoutManager(layoutManager);
                            medicine_home_recycler.setItemAnimator(new DefaultItemAnimator());
                            medicine_home_recycler.setAdapter(recylaerViewAdapter2);
                        }else if (response.code() == 401) {
                            // A 401 means the session is no longer accepted, so the user is told
                            // to log in again and logged out globally.
                            Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                            MainAppointmentActivity.logOutGlobal(getContext());
                        }
                    }

                    @Override
                    public void onFailure(Call<SeeAllMedicineResponse> call, Throwable t) {
                        // Any transport failure, such as no connectivity, is handed to the host
                        // activity to handle.
                        Listener.onNetworkFail();
                    }
                });
    }
    /**
     * Shows the cart button with the given count and makes it clickable; it needs onCreateView to
     * have run so the static views are set.
     */
    public static void updateView(String item_c){
        cart_btn.setVisibility(View.VISIBLE);
        item.setText(item_c);
        cart_btn.setClickable(true);
    }
    /**
     * Picks an endpoint by which optional keys are given: dosage_id first, then id, otherwise the
     * paged generic list using from and to.
     */
    private void getMedicineDetails(String generic_name, String brand_name, String id, String dosage_id, int from, int to){
        Call<MedicineDetailsResponce> call;
        // id+"" turns the id into a string for the request; the language is fixed to "en".
        if (dosage_id != null ) call = RetrofitClient.getInstance().getApi().getMedicineDetails(generic_name, brand_name, id+"", dosage_id, "en");
        else if (id != null ) call = RetrofitClient.getInstance().getApi().getMedicineDetails(generic_name, brand_name, id+"", "en");
        else call = RetrofitClient.getInstance().getApi().getAllGenericMedicine(generic_name, from, to);

        call.enqueue(new Callback<MedicineDetailsResponce>() {
            @Override
            public void onResponse(Call<MedicineDetailsResponce> call, Response<MedicineDetailsResponce> response) {
                if (response.isSuccessful()) {
                    progress_dialog.setVisibility(View.GONE);
                    MedicineDetailsResponce responce = response.body();
                    // Related medicines from the response are appended to the master list, and the
                    // same pruning, sorted-copy rebuild and adapter reset as above follow.
                    bestSellingProducts.addAll(responce.getRelatedMedicines());
                    for (int i=0; i<bestSellingProducts.size(); i++){
                        if (bestSellingProducts.get(i).getUnitPrices().size()<=0){
                            bestSellingProducts.remove(i);
                            i--;
                        }
                    }
                    // The sorted copy is rebuilt after each page so the "Price" option covers
                    // every page loaded so far.
                    bestSellingProductListSortBy.clear();
                    bestSellingProductListSortBy.addAll(bestSellingProducts);
                    Collections.sort(bestSellingProductListSortBy, new Comparator<BestSellingProduct>() {
                        @Override
                        public int compare(BestSellingProduct product, BestSellingProduct product2) {
                            return product.getUnitPrices().get(0).getPrice().compareTo(product2.getUnitPrices().get(0).getPrice());
                        }
                    });

                    recylaerViewAdapter2 = new MedicineUpdateListAdapterSpecialItem(bestSellingProducts, getContext());
                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
                    medicine_home_recycler.setLayoutManager(layoutManager);
                    medicine_home_recycler.setItemAnimator(new DefaultItemAnimator());
                    medicine_home_recycler.setAdapter(recylaerViewAdapter2);
                }else if (response.code() == 401) {
                    // As in getList, a 401 ends the session through the appointment screen's
                    // global logout.
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                }
            }

            @Override
            public void onFailure(Call<MedicineDetailsResponce> call, Throwable t) {
                // Network failures go to the host through the listener, and the progress bar keeps
                // its current visibility.
                Listener.onNetworkFail();
            }
        });
    }
}
