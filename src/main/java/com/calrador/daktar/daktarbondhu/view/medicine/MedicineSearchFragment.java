/*
 * Medicine search screen. Each edit of the search box resets paging and sends a name search for
 * items 0 to 10. Results whose product has at least one unit price are added to a list that is
 * also published as AllCommon.commonBestSellingProducts. Scrolling the nested scroll view to the
 * bottom fetches the next window of ten. A generation counter makes replies from earlier queries
 * be ignored, and an empty first page shows a "could not find" panel with a request button. The
 * upload button checks storage or media permission, opens the image picker, resolves the picked
 * file path into a static field and asks the host to move on to the prescription screen.
 */
package com.calrador.daktar.daktarbondhu.view.medicine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.MedicineUpdateListAdapterSearch;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProduct;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.SearchMedicineResponse;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The host activity must implement MedicineSearchListener; navigation, requests and network errors
 * are all handed to it.
 */
public class MedicineSearchFragment extends Fragment {
    ImageView back_btn_medi_search;
    EditText searchEdit;
    ImageView clear_text;
    RecyclerView best_selling_recycler;
    ImageView serch_icon;
    TextView cant_find;
    LinearLayout cant_find_liner;
    LinearLayout mediImage;
    LinearLayout mediList;
    /**
     * Last non-blank trimmed query; the scroll listener reuses it to fetch later pages of the same
     * search.
     */
    String mediName;
    SharedPreferences sharedPreferences;
    MedicineUpdateListAdapterSearch recylaerViewAdapter;
    CardView pres_upload_card;
    ProgressBar progress_dialog;
    /**
     * Holds only the raw medicines of the latest reply and is cleared on every successful
     * response.
     */
    List<BestSellingProduct> orderMedicineUpdates = new ArrayList<>();
    /**
     * Accumulates filtered results across pages of one query and is cleared when a new query
     * starts. The same object is assigned to AllCommon.commonBestSellingProducts, so later clears
     * and appends show there too.
     */
    List<BestSellingProduct> bestSellingProducts = new ArrayList<>();
    Button upload_image, request_btn;
    private static final int GALLERY_REQUEST_CODE1 = 848;
    /**
     * Static so that updateView can reach the cart badge without an instance; onDestroyView nulls
     * it when the owning view goes away.
     */
    private static TextView item2;
    private static RelativeLayout cart_btn;
    private static final int PERMISSION_CODE = 8972;
    private boolean isPermissionGranted = false;
    /**
     * Public static picked image URI and file path, readable by other code without a reference to
     * this fragment.
     */
    public static Uri ImageUrl_main1;
    public static String part_image;
    private MultipartBody.Part partImage;
    MedicineSearchListener Listener;
    NestedScrollView nestedScrollView;
    /**
     * Paging window sent to the server as from/to. It starts at 0..10 and moves by ten per scroll
     * page, e.g. 0..10, then 10..20, then 20..30.
     */
    int from = 0;
    int to = 10;
    /**
     * Localized resources set up in onCreateView and reused by CantFind for its message.
     */
    Resources resources;
    /**
     * Bumped once per new query. A request remembers the value it started with and drops its reply
     * if the value has changed since.
     */
    private int searchGeneration = 0;
    TextView upload_the_prescription, have_a_doctor_prescription, no_product;

    public interface MedicineSearchListener {
        void onBackFromSearchFragment();

        void onGoMyCartFragmentClick();

        void onGoPrescriptionFragmentClick();

        /**
         * Receives the trimmed text currently in the search box, which may differ from the last
         * query actually sent.
         */
        void onRequestMedicine(String mediName);

        /**
         * Called from onFailure of any search request, whether first page or later page.
         */
        void onNetworkFail();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Throws if the host does not implement the listener, so every later Listener call can
            // assume it is set.
            Listener = (MedicineSearchFragment.MedicineSearchListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    public MedicineSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medicine_search, container, false);
        back_btn_medi_search = view.findViewById(R.id.back_btn_medi_search);
        clear_text = view.findViewById(R.id.clear_text);
        serch_icon = view.findViewById(R.id.serch_icon);
        searchEdit = view.findViewById(R.id.searchEdit);
        pres_upload_card = view.findViewById(R.id.pres_upload_card);
        best_selling_recycler = view.findViewById(R.id.best_selling_recycler);
        cant_find = view.findViewById(R.id.cant_find);
        cant_find_liner = view.findViewById(R.id.cant_find_liner);
        upload_image = view.findViewById(R.id.upload_image);
        request_btn = view.findViewById(R.id.request_btn);
        item2 = view.findViewById(R.id.item2);
        cart_btn = view.findViewById(R.id.cart_btn);
        progress_dialog = view.findViewById(R.id.progress_dialog);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        upload_the_prescription = view.findViewById(R.id.upload_the_prescription);
        have_a_doctor_prescription = view.findViewById(R.id.have_a_doctor_prescription);
        no_product = view.findViewById(R.id.no_product);
        Paper.init(getContext());
        // Reads the stored language from Paper; strings are then taken from the resources of the
        // context that LocaleHelper.setLocale returns.
        String language = Paper.book().read("language");
        resources = LocaleHelper.setLocale(getContext(), language).getResources();
        have_a_doctor_prescription.setText(resources.getString(R.string.have_a_doctor_s_prescription));
        upload_the_prescription.setText(resources.getString(R.string.upload_the_prescription_and_click_proceed));
        upload_image.setText(resources.getString(R.string.upload));
        no_product.setText(resources.getString(R.string.sorry_no_pro));
        searchEdit.setHint(resources.getString(R.string.search_here));
        // Focuses the box and forces the soft keyboard open so the user can type straight away.
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getContext().INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        // A cached list from an earlier search is bound to the adapter without the paging scroll
        // listener. The reset further down hides it again until the user types.
        if (AllCommon.commonBestSellingProducts != null) {
            if (AllCommon.commonBestSellingProducts.size() > 0) {
                showMedicineInList2(AllCommon.commonBestSellingProducts);
                best_selling_recycler.setVisibility(View.VISIBLE);
                cant_find_liner.setVisibility(View.GONE);
            }
        }

        searchEdit.addTextChangedListener(new TextWatcher() {

            // Fires on every keystroke, so each edit can send a request. E.g. typing "na" then
            // "nap" gives generations 1 and 2, and the "na" reply, carrying 1, is then discarded.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    // Text of only spaces has length above zero but trims to empty. It sends no
                    // request, yet still switches to the results layout below.
                    String query = searchEdit.getText().toString().trim();
                    if (!query.isEmpty()) {
                        mediName = query;
                        searchGeneration++;
                        // Clearing before the first page keeps results of the previous query from
                        // mixing with the new ones.
                        bestSellingProducts.clear();
                        from = 0;
                        to = 10;
                        searchMedicineByName(mediName, from, to, null);
                    }
                    clear_text.setVisibility(View.VISIBLE);
                    best_selling_recycler.setVisibility(View.VISIBLE);
                    serch_icon.setVisibility(View.GONE);
                    pres_upload_card.setVisibility(View.GONE);

                } else {
                    clear_text.setVisibility(View.GONE);
                    best_selling_recycler.setVisibility(View.GONE);
                    serch_icon.setVisibility(View.VISIBLE);
                    pres_upload_card.setVisibility(View.VISIBLE);
                }
                // Any earlier "not found" panel is hidden on every edit; the reply to the new
                // query may show it again.
                cant_find_liner.setVisibility(View.GONE);
            }


            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void afterTextChanged(Editable s) {
            }
        });

        clear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Clearing the text also fires onTextChanged with empty text. The explicit
                // visibility changes below also hide a progress spinner left from a page load.
                searchEdit.getText().clear();
                clear_text.setVisibility(View.GONE);
                best_selling_recycler.setVisibility(View.GONE);
                serch_icon.setVisibility(View.VISIBLE);
                pres_upload_card.setVisibility(View.VISIBLE);
                cant_find_liner.setVisibility(View.GONE);
                progress_dialog.setVisibility(View.GONE);
            }
        });

        back_btn_medi_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Listener.onBackFromSearchFragment();
            }
        });

        upload_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // checkPermission either sets the flag right away or only starts the system
                // dialog. On first use the flag is still false here, so the toast shows and the
                // user has to tap again after granting.
                checkPermission();
                if (isPermissionGranted) {
                    openGallery1();
                } else {
                    Toast.makeText(getContext(), "Please Allow Permission", Toast.LENGTH_SHORT).show();
                }
            }
        });

        cart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Listener.onGoMyCartFragmentClick();
            }
        });
        // Runs after the watcher is attached and puts the screen in the empty-query state. The
        // cart button starts disabled and is re-enabled by updateView when the cart has items.
        searchEdit.getText().clear();
        clear_text.setVisibility(View.GONE);
        best_selling_recycler.setVisibility(View.GONE);
        serch_icon.setVisibility(View.VISIBLE);
        pres_upload_card.setVisibility(View.VISIBLE);
        cant_find_liner.setVisibility(View.GONE);
        cart_btn.setClickable(false);

        request_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the current box text rather than mediName, so it follows whatever is typed
                // at the moment of the tap.
                Listener.onRequestMedicine(searchEdit.getText().toString().trim());
            }
        });

        // The cart count comes from MedicineMainActivity's static list, formatted as a plain
        // decimal string.
        if (MedicineMainActivity.cartMedicineList.size() > 0) {
            updateView(String.format("%d", MedicineMainActivity.cartMedicineList.size()));
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static views only if they still belong to this view. A newer instance that
        // already replaced them keeps its own references.
        if (getView() != null && getView().findViewById(R.id.item2) == item2) {
            item2 = null;
            cart_btn = null;
        }
    }

    /**
     * A null tag marks the first page of a query, and "nested" marks a page loaded by scrolling.
     * Only the first page may show the "not found" panel.
     */
    private void searchMedicineByName(String medName, int from, int to, String tag) {
        // Captured when the request starts and compared on reply, so only the latest query's
        // responses update the list.
        final int generation = searchGeneration;
        Call<SearchMedicineResponse> medicineUpdateCall = RetrofitClient
                .getInstance().getApi()
                .getSearchMedicine(medName, from, to);
        medicineUpdateCall.enqueue(new Callback<SearchMedicineResponse>() {
            @Override
            public void onResponse(Call<SearchMedicineResponse> call, Response<SearchMedicineResponse> response) {
                if (generation != searchGeneration) {
                    return;
                }
                // Other unsuccessful codes besides 401 fall through with no handling here.
                if (response.isSuccessful()) {
                    progress_dialog.setVisibility(View.GONE);
                    orderMedicineUpdates.clear();
                    SearchMedicineResponse searchMedicineResponse = response.body();
                    orderMedicineUpdates.addAll(searchMedicineResponse.getMedicines());
                    if (orderMedicineUpdates.size() > 0) {
                        // Medicines with an empty unit price list are skipped, so a page can add
                        // fewer than ten items.
                        for (BestSellingProduct b : orderMedicineUpdates) {
                            if (b.getUnitPrices().size() > 0) {
                                bestSellingProducts.add(b);
                            }
                        }
                        AllCommon.commonBestSellingProducts = new ArrayList<>();
                        AllCommon.commonBestSellingProducts = bestSellingProducts;
                        // Each page rebuilds the adapter over the whole accumulated list and
                        // registers the scroll listener again.
                        showMedicineInList(AllCommon.commonBestSellingProducts);
                    } else {
                        // An empty later page only hides the spinner. from/to have already
                        // advanced, so further scrolls ask for the windows after it.
                        progress_dialog.setVisibility(View.GONE);
                        // Only the first page of a search reports "not found"
                        if (tag == null) {
                            CantFind(medName);
                        }
                    }

                } else if (response.code() == 401) {
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                }
            }

            @Override
            public void onFailure(Call<SearchMedicineResponse> call, Throwable t) {
                Listener.onNetworkFail();
            }
        });
    }

    /**
     * Binds the list without the scroll listener, so scrolling a cached list loads no further
     * pages.
     */
    private void showMedicineInList2(List<BestSellingProduct> orderMedicineUpdateList) {

        recylaerViewAdapter = new MedicineUpdateListAdapterSearch(orderMedicineUpdateList, getContext(),1);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        best_selling_recycler.setLayoutManager(layoutManager);
        best_selling_recycler.setItemAnimator(new DefaultItemAnimator());
        best_selling_recycler.setAdapter(recylaerViewAdapter);
    }

    private void showMedicineInList(List<BestSellingProduct> orderMedicineUpdateList) {
        recylaerViewAdapter = new MedicineUpdateListAdapterSearch(orderMedicineUpdateList, getContext(),1);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        best_selling_recycler.setLayoutManager(layoutManager);
        best_selling_recycler.setItemAnimator(new DefaultItemAnimator());
        best_selling_recycler.setAdapter(recylaerViewAdapter);

        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page once scrolled to the bottom
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    from = to;
                    to = to + 10;
                    progress_dialog.setVisibility(View.VISIBLE);
                    searchMedicineByName(mediName, from, to, "nested");
                }
            }
        });
    }

    /**
     * Shows the message with the searched name appended, hides the results and upload card, and
     * keeps the clear button so the user can start over.
     */
    private void CantFind(String mediName) {
        cant_find_liner.setVisibility(View.VISIBLE);
        cant_find.setText(resources.getString(R.string.we_could_not_find) + " " + mediName);
        clear_text.setVisibility(View.VISIBLE);
        best_selling_recycler.setVisibility(View.GONE);
        serch_icon.setVisibility(View.GONE);
        pres_upload_card.setVisibility(View.GONE);
    }

    /**
     * Called from other classes with the cart count as text; it does nothing while no view of this
     * fragment is alive.
     */
    public static void updateView(String text) {
        if (item2 == null || cart_btn == null) {
            return;
        }
        item2.setVisibility(View.VISIBLE);
        item2.setText(text);
        cart_btn.setClickable(true);
    }

    private void checkPermission() {
        // Granted if either entry is granted. From Android 13 the read entry is replaced by
        // READ_MEDIA_IMAGES.
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions[1] = Manifest.permission.READ_MEDIA_IMAGES;
        }
        if (ContextCompat.checkSelfPermission(getContext(), permissions[0]) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getContext(), permissions[1]) == PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted = true;
        } else {
            // Only starts the request; the answer arrives in onRequestPermissionsResult, which
            // sets the flag.
            ActivityCompat.requestPermissions(getActivity(), permissions, PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_CODE:
                // Needs both results granted here. Otherwise checkPermission runs again, which
                // sets the flag if either one alone was granted, or asks again.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    isPermissionGranted = true;
                } else {
                    checkPermission();
                }
        }
    }

    private void openGallery1() {
        // The result comes back in onActivityResult, matched by GALLERY_REQUEST_CODE1.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, GALLERY_REQUEST_CODE1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == GALLERY_REQUEST_CODE1) {
                ImageUrl_main1 = data.getData();
                // Resolves the picked URI to a file path through the MediaStore DATA column,
                // stored in part_image.
                String[] projection = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContext().getContentResolver().query(ImageUrl_main1, projection, null, null
                        , null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    int indexImage = cursor.getColumnIndex(projection[0]);
                    part_image = cursor.getString(indexImage);
                    cursor.close();
                    // Moves to the prescription screen only when a path was found. A null path or
                    // a null cursor leaves the user on this screen with no message.
                    if (part_image != null) {
                        Listener.onGoPrescriptionFragmentClick();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the auth token from the "MY_PREFS_NAME" preferences on every resume. It becomes
        // null when no token is stored.
        AllCommon.token = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).
                getString("token", null);
    }
}
