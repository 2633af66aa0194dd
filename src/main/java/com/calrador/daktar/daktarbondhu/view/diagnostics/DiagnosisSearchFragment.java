/*
 * Shows lab tests in a two-column grid, loaded ten at a time, and lets the user narrow them by
 * typed name, by one filter (category, city or lab) or by a sort order. Each loader adds a page of
 * server results to the shared results list and rebuilds the grid from that list, so a fresh query
 * must clear the list and reset the offset before its first request. The bottom-scroll handler
 * picks its loader from the mode fields categoryStr, cityStr, labsStr, sortStr and testName, which
 * the search box, spinner and reset handlers set and clear. Expired logins log the user out, while
 * network failures and navigation go to the host activity through TestListListener. A static
 * method refreshes the cart badge from the local cart database.
 */
package com.calrador.daktar.daktarbondhu.view.diagnostics;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.AmarLabTestAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClientAmarLab;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.AmarLabResponce;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.Result;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiagnosisSearchFragment extends Fragment {
    /**
     * These six fields are static so that the static updateTestView can reach them without an
     * instance. Each onCreateView overwrites them with the newest view's widgets and cart
     * database, so updateTestView works only after a view has been created.
     */
    private static RecyclerView medicine_home_recycler;
    private static MyCartMedicineDB cartMedicineDB;
    ProgressBar progress_dialog;
    EditText searchEdit;
    LinearLayout cant_find_liner;

    /**
     * Mode fields read by the bottom-scroll and apply handlers; when all of them are null, those
     * handlers load the unfiltered list. testName holds the trimmed search text and the other
     * three hold the values sent for the chosen filter.
     */
    String testName, cityStr, categoryStr, labsStr;
    TextView cant_find;
    ImageView clear_text, serch_icon,back_btn_search_test;
    private static TextView item, item2;
    private static RelativeLayout cart_btn,cart_btn2;
    /**
     * Tests from every page loaded for the current query. Each loader adds its page here and
     * passes this same list to showResult.
     */
    List<Result> results = new ArrayList<>();
    /**
     * Offset of the last page requested. Bottom scrolling adds 10 per step, which matches the page
     * size of 10 that every request passes.
     */
    int to = 0;
    /**
     * Set by a touch on the matching filter spinner. Its selection listener ignores events until
     * then, so selections raised by setAdapter or the first layout do not change the mode.
     */
    private boolean isSpinnerTouched = false;
    private boolean isSpinnerTouched2 = false;
    private boolean isSpinnerTouched3 = false;

    LinearLayout filter,sortBtn;
    Dialog loadingFilter,loadingSort;
    NestedScrollView nestedScrollView;

    AmarLabTestAdapter amarLabTestAdapter;

    /**
     * Sort key sent to the ordering endpoint: "id" for Oldest, "-id" for Newest, or null when no
     * order is chosen.
     */
    String sortStr;
    private boolean isSortSpinnerTouched = false;

    /**
     * Host activity, cast in onAttach; it handles back navigation, opening the cart and network
     * failures.
     */
    TestListListener Listener;

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        try {
            // The host must implement TestListListener; otherwise attaching fails at once with a
            // ClassCastException, not later on the first callback.
            Listener = (TestListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnImageClickListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_test_list, container, false);
        medicine_home_recycler = view.findViewById(R.id.medicine_home_recycler);
        progress_dialog = view.findViewById(R.id.progress_dialog);
        nestedScrollView = view.findViewById(R.id.nestedScrollView);
        back_btn_search_test = view.findViewById(R.id.back_btn_search_test);
        filter = view.findViewById(R.id.filter);
        sortBtn = view.findViewById(R.id.sortBtn);
        searchEdit = view.findViewById(R.id.searchEdit);
        clear_text = view.findViewById(R.id.clear_text);
        serch_icon = view.findViewById(R.id.serch_icon);
        cant_find_liner = view.findViewById(R.id.cant_find_liner);
        cant_find = view.findViewById(R.id.cant_find);
        item2 = view.findViewById(R.id.item2);
        item = view.findViewById(R.id.item);
        cart_btn = view.findViewById(R.id.cart_btn);
        cart_btn2 = view.findViewById(R.id.cart_btn2);
        // Assigned here, before onResume runs updateTestView, which reads this static reference.
        cartMedicineDB = MyCartMedicineDB.getInstance(getContext());


        // Focuses the search box and forces the soft keyboard open so the user can type straight
        // away.
        searchEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Every keystroke restarts the name search at offset 0. isClear is true, so the
                // response for that page replaces whatever the list holds when it arrives, unless
                // the search text has changed by then.
                if (s.length() > 0) {
                    testName = searchEdit.getText().toString().trim();
                    // Text made only of spaces passes the length check but trims to empty, so it
                    // starts no search.
                    if (!testName.isEmpty()) {
                        results.clear();
                        to = 0;
                        searchTestByName(testName, to, true);
                    }
                    // The clear button takes the place of the search icon whenever the box holds
                    // any text, spaces included.
                    clear_text.setVisibility(View.VISIBLE);
                    serch_icon.setVisibility(View.GONE);
                } else {
                    clear_text.setVisibility(View.GONE);
                    medicine_home_recycler.setVisibility(View.VISIBLE);
                    serch_icon.setVisibility(View.VISIBLE);
                }

                // Any edit hides the not-found message; a new search shows it again if its result
                // comes back empty.
                cant_find_liner.setVisibility(View.GONE);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // Any exception from hiding the keyboard is printed and ignored, so the clear
                    // still goes ahead.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                }catch (Exception e){e.printStackTrace();}

                // Clearing the text fires onTextChanged with an empty string, which only swaps the
                // icons; loadUnfilteredList then nulls testName and fetches page 0.
                searchEdit.getText().clear();
                clear_text.setVisibility(View.GONE);
                serch_icon.setVisibility(View.VISIBLE);
                cant_find_liner.setVisibility(View.GONE);
                loadUnfilteredList();
            }
        });

        back_btn_search_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Listener.onBackFoundTestListClicked();
            }
        });

        // A list cached in AllCommon.results, if there is one, is shown at once. It stays on
        // screen until the first page below arrives and showResult swaps in a new adapter.
        if (AllCommon.results.size()>0)
            showResult(AllCommon.results);
        // The list starts again from the unfiltered first page whenever the view is built,
        // because the rebuilt dialogs start with no filter or sort chosen.
        loadUnfilteredList();

        cart_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Listener.onGoCartPage();
            }
        });
        cart_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Listener.onGoCartPage();
            }
        });

        // load the next page when scrolled to the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // True only when the scroll position equals the child's height minus the
                // viewport's height, that is, when the bottom of the content is in view. Example:
                // content 2400 px tall in a 1600 px viewport fires at scrollY 800.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    // Next page: offsets run 0, 10, 20 and so on in every mode, because every
                    // loader requests 10 items.
                    to += 10;

                    progress_dialog.setVisibility(View.VISIBLE);
                    // The first non-null mode field, checked in this order, decides which loader
                    // fetches the page; when all of them are null, the unfiltered list is paged.
                    if (categoryStr!=null){
                        getCategoryList(to,categoryStr);

                    } else if (cityStr!=null){
                        getBranchList(to,cityStr);

                    }else if (labsStr!=null){
                        getLabList(to,labsStr);

                    }else if (sortStr!=null){
                        getSortList(to,sortStr);

                    }else if (testName!=null){
                        // isClear is false, so this page is added to the list instead of replacing
                        // it.
                        searchTestByName(testName, to, false);
                    }else {
                        getList(to);
                    }

                }
            }

        });



        // The filter dialog and its three spinners are built once per view. The handlers below
        // capture the spinners and adapters as effectively final locals.
        loadingFilter=new Dialog(getContext());
        loadingFilter.setContentView(R.layout.dialog_test_filter);
        loadingFilter.setCancelable(true);
        loadingFilter.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingFilter.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Spinner spinner = loadingFilter.findViewById(R.id.spinner);
        Spinner spinner2 = loadingFilter.findViewById(R.id.spinner2);
        Spinner spinner3 = loadingFilter.findViewById(R.id.spinner3);
        TextView resetFilter = loadingFilter.findViewById(R.id.reset);
        LinearLayout spinnerLiner = loadingFilter.findViewById(R.id.spinnerLiner);
        LinearLayout spinnerLiner2 = loadingFilter.findViewById(R.id.spinnerLiner2);
        LinearLayout spinnerLiner3 = loadingFilter.findViewById(R.id.spinnerLiner3);
        LinearLayout cancelFilter = loadingFilter.findViewById(R.id.cancelLiner);
        Button applyFilter = loadingFilter.findViewById(R.id.apply);

        cancelFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; mode fields already changed by spinner picks keep
                // their values.
                loadingFilter.dismiss();
            }
        });
        resetFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingFilter.dismiss();
                results.clear();
                progress_dialog.setVisibility(View.VISIBLE);
                // Both results.clear() calls in this handler run before the getList(0) response,
                // because Retrofit delivers that callback later on the main thread. The page
                // therefore lands in an empty list.
                getList(0);

                // All modes are nulled so that later bottom-scroll paging continues the unfiltered
                // list.
                cityStr=null;
                categoryStr=null;
                labsStr=null;
                sortStr=null;
                testName=null;
                searchEdit.getText().clear();
                clear_text.setVisibility(View.GONE);
                serch_icon.setVisibility(View.VISIBLE);
                cant_find_liner.setVisibility(View.GONE);
                progress_dialog.setVisibility(View.VISIBLE);
                results.clear();
            }
        });


        // Labels only. The category listener maps each position to its query value, so reordering
        // this array needs the same change there.
        String[] categoryItems = new String[]{"Category","Skin","Sexual Wellness","Diabetes",
                "Covid","Kidney","Cancer","Bone"};

        // Position i here must match the lab value set for position i in spinner3's listener.
        String[] labItems = new String[]{"All Labs","IbnSina Regular","United","Dr. Lalpaths","Thyrocare",
        "Popular","Trauma Center","Islami Bank Hospital"};

        // Only one city is offered, so spinner2 can only report position 0.
        String[] cityItems = new String[]{"Dhaka"};


        // Each spinner shows its selected item with spinner_item2 and its dropdown rows with
        // adapter_custom_spinner_items_unit.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_item2, categoryItems) {
        };

        adapter.setDropDownViewResource(R.layout.adapter_custom_spinner_items_unit);
        spinner.setAdapter(adapter);

        spinnerLiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the surrounding row opens the spinner. performClick does not pass
                // through the spinner's touch listener, so this tap leaves isSpinnerTouched as it
                // was.
                spinner.performClick();
            }
        });


        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item2, cityItems) {
        };

        adapter2.setDropDownViewResource(R.layout.adapter_custom_spinner_items_unit);
        spinner2.setAdapter(adapter2);

        spinnerLiner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner2.performClick();
            }
        });



        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item2, labItems) {
        };

        adapter3.setDropDownViewResource(R.layout.adapter_custom_spinner_items_unit);
        spinner3.setAdapter(adapter3);

        spinnerLiner3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner3.performClick();
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingFilter.show();
            }
        });
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the spinner, so it still opens its dropdown;
                // the flag only marks that the next selection comes from the user.
                isSpinnerTouched = true;
                return false;
            }
        });

        spinner2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSpinnerTouched2 = true;
                return false;
            }
        });

        spinner3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSpinnerTouched3 = true;
                return false;
            }
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!isSpinnerTouched) {
                    // ignore selections not made by the user
                    return;
                }

                // Maps the label position to the category query value. Position 0 ("Category")
                // means no category; for example, position 2 ("Sexual Wellness") gives
                // "sexual-wellness".
                if (position==0){
                    categoryStr=null;
                }else if (position==1){
                    categoryStr="skin";
                }else if (position==2){
                    categoryStr="sexual-wellness";
                }else if (position==3){
                    categoryStr="diabetes";
                }else if (position==4){
                    categoryStr="covid";
                }else if (position==5){
                    categoryStr="kidney";
                }else if (position==6){
                    categoryStr="cancer";
                }else if (position==7){
                    categoryStr="bone";
                }
                // A category pick makes category the only mode. Nothing is fetched here; the Apply
                // button does that.
                cityStr=null;
                testName=null;
                labsStr=null;
                sortStr=null;
                // Setting the adapters again shows the other two spinners at their first item.
                // Their touched flags are cleared so that any selection event this raises is
                // ignored.
                spinner2.setAdapter(adapter2);
                spinner3.setAdapter(adapter3);
                adapter2.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
                isSpinnerTouched2 = false;
                isSpinnerTouched3 = false;
                // Clearing the text goes through onTextChanged, which only swaps the icons because
                // testName is already null.
                searchEdit.getText().clear();
                clear_text.setVisibility(View.GONE);
                serch_icon.setVisibility(View.VISIBLE);
                cant_find_liner.setVisibility(View.GONE);
                progress_dialog.setVisibility(View.VISIBLE);
                results.clear();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With nothing selected, every mode falls back to null, which means the unfiltered
                // list.
                categoryStr=null;
                cityStr=null;
                labsStr=null;
                sortStr=null;
                testName=null;
            }
        });
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!isSpinnerTouched2) {
                    // ignore selections not made by the user
                    return;
                }

                // Position 0 maps to "Dhaka"; the position 1 branch can only be reached if
                // cityItems has a second entry.
                if (position==0){
                    cityStr="Dhaka";
                }else if (position==1){
                    cityStr="Chattogram";
                }
                // A city pick clears the other modes. results is not cleared here; Apply clears it
                // before fetching.
                categoryStr=null;
                labsStr=null;
                testName=null;
                sortStr=null;
                spinner.setAdapter(adapter);
                spinner3.setAdapter(adapter3);
                adapter.notifyDataSetChanged();
                adapter3.notifyDataSetChanged();
                searchEdit.getText().clear();
                clear_text.setVisibility(View.GONE);
                serch_icon.setVisibility(View.VISIBLE);
                cant_find_liner.setVisibility(View.GONE);
                progress_dialog.setVisibility(View.VISIBLE);
                isSpinnerTouched = false;
                isSpinnerTouched3 = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                cityStr=null;
                categoryStr=null;
                labsStr=null;
                sortStr=null;
                testName=null;
            }
        });
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!isSpinnerTouched3) {
                    // ignore selections not made by the user
                    return;
                }

                // Unlike category and city, a lab pick fetches its first page at once. Values use
                // %20 in place of spaces; for example, position 6 ("Trauma Center") gives
                // "Trauma%20Center", and position 0 sends "all".
                if (position==0){
                    labsStr="all";
                    getLabList(0,labsStr);

                }else if (position==1){
                    labsStr="IbnSina%20Regular";
                    getLabList(0,labsStr);

                }else if (position==2){
                    labsStr="United";
                    getLabList(0,labsStr);

                }else if (position==3){
                    labsStr="Dr.%20Lalpaths";
                    getLabList(0,labsStr);

                }else if (position==4){
                    labsStr="Thyrocare";
                    getLabList(0,labsStr);

                }else if (position==5){
                    labsStr="Popular";
                    getLabList(0,labsStr);

                }else if (position==6){
                    labsStr="Trauma%20Center";
                    getLabList(0,labsStr);

                }else if (position==7){
                    labsStr="Islami%20Bank%20Hospital";
                    getLabList(0,labsStr);

                }
                cityStr=null;
                categoryStr=null;
                sortStr=null;
                testName=null;
                // The other two spinners are shown at their first item again, and their flags are
                // cleared so the resulting selection events change nothing.
                spinner2.setAdapter(adapter2);
                spinner.setAdapter(adapter);
                adapter2.notifyDataSetChanged();
                adapter.notifyDataSetChanged();
                isSpinnerTouched2 = false;
                isSpinnerTouched = false;
                searchEdit.getText().clear();
                clear_text.setVisibility(View.GONE);
                serch_icon.setVisibility(View.VISIBLE);
                cant_find_liner.setVisibility(View.GONE);
                progress_dialog.setVisibility(View.VISIBLE);
                // This clear still runs before the lab page requested above arrives, since that
                // callback comes later on the main thread, so the page fills an empty list.
                results.clear();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                cityStr=null;
                categoryStr=null;
                labsStr=null;
                sortStr=null;

            }
        });

        // Selects the current position again without animation. isSpinnerTouched is still false
        // here, so any selection event this raises is ignored.
        spinner.setSelection(spinner.getSelectedItemPosition(), false);

        applyFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Apply starts a fresh query. The list is emptied and the offset reset to 0, so
                // the next bottom scroll asks for offset 10.
                loadingFilter.dismiss();
                results.clear();
                to = 0;
                progress_dialog.setVisibility(View.VISIBLE);

                // Uses the same order as the scroll handler but leaves out the sort and name
                // modes: category, then city, then lab, otherwise the unfiltered list.
                if (categoryStr != null){
                    getCategoryList(0,categoryStr);

                }else if (cityStr != null){
                    getBranchList(0,cityStr);

                }else if (labsStr != null){
                    getLabList(0,labsStr);

                }else {
                    getList(0);
                }

            }
        });


        // The sort dialog is built the same way as the filter dialog, with a single spinner that
        // chooses the order.
        loadingSort=new Dialog(getContext());
        loadingSort.setContentView(R.layout.dialog_test_sort);
        loadingSort.setCancelable(true);
        loadingSort.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingSort.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Spinner spinners = loadingSort.findViewById(R.id.spinners);
        TextView resetFilters = loadingSort.findViewById(R.id.resets);
        LinearLayout spinnerLiners = loadingSort.findViewById(R.id.spinnerLiners);
        LinearLayout cancelFilters = loadingSort.findViewById(R.id.cancelLiners);
        Button applyFilters = loadingSort.findViewById(R.id.applys);

        cancelFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingSort.dismiss();
            }
        });
        resetFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingSort.dismiss();
                results.clear();
                // Resetting the order nulls only sortStr; the other mode fields keep their values.
                // Both clears run before the getList(0) response arrives.
                sortStr=null;
                progress_dialog.setVisibility(View.VISIBLE);
                getList(0);

                searchEdit.getText().clear();
                clear_text.setVisibility(View.GONE);
                serch_icon.setVisibility(View.VISIBLE);
                cant_find_liner.setVisibility(View.GONE);
                progress_dialog.setVisibility(View.VISIBLE);
                results.clear();
            }
        });


        // Position 0 ("Oldest") maps to "id" and position 1 ("Newest") maps to "-id" in the
        // listener below.
        String[] optionsItems = new String[]{"Oldest","Newest"};

        ArrayAdapter<String> adapters = new ArrayAdapter<String>(getContext(), R.layout.spinner_item2, optionsItems) {
        };

        adapters.setDropDownViewResource(R.layout.adapter_custom_spinner_items_unit);
        spinners.setAdapter(adapters);

        spinnerLiners.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before performClick because opening the spinner this way skips
                // its touch listener; a tap on the row counts as a user action here.
                isSortSpinnerTouched = true;
                spinners.performClick();
            }
        });

        spinners.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isSortSpinnerTouched = true;
                return false;
            }
        });

        // Like the filter spinners, this one acts only on a selection that follows a touch on it
        // or on its row. Such a selection sets sortStr and clears the other modes and the loaded
        // results.
        spinners.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (!isSortSpinnerTouched) {
                    // ignore selections not made by the user
                    return;
                }

                if (position==0){
                    sortStr="id";
                }else if (position==1){
                    sortStr="-id";
                }


                // No request is made here; Apply fetches the first sorted page.
                cityStr=null;
                categoryStr=null;
                labsStr=null;
                testName=null;

                searchEdit.getText().clear();
                clear_text.setVisibility(View.GONE);
                serch_icon.setVisibility(View.VISIBLE);
                cant_find_liner.setVisibility(View.GONE);
                progress_dialog.setVisibility(View.VISIBLE);
                results.clear();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                sortStr=null;

            }
        });

        applyFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingSort.dismiss();
                results.clear();
                progress_dialog.setVisibility(View.VISIBLE);

                // Fetches the first sorted page, or the unfiltered list when no order was picked.
                if (sortStr != null){
                    getSortList(0,sortStr);
                }else {
                    getList(0);
                }
            }
        });
        sortBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingSort.show();
            }
        });


        return view;
    }


    private void searchTestByName(String name, int offset, boolean isClear) {
        // Fetches up to 10 tests whose name matches, at the given offset, from the main API client
        // rather than the lab client. With isClear the page replaces the list, which is how the
        // first page of a new search is loaded; without it, the page is appended for later pages.
        Call<AmarLabResponce> call = RetrofitClient
                .getInstance()
                .getApi()
                .getSearchTest(name, 10, offset);
        call.enqueue(new Callback<AmarLabResponce>() {
            @Override
            public void onResponse(Call<AmarLabResponce> call, Response<AmarLabResponce> response) {
                if (response.isSuccessful()) {
                    // Drops a response whose search text is no longer current. Examples are the
                    // reply for "blo" arriving after the user has typed "blood", or any reply
                    // arriving after a spinner pick or reset has nulled testName.
                    if (!name.equals(testName)) {
                        return;
                    }
                    progress_dialog.setVisibility(View.GONE);
                    AmarLabResponce res = response.body();
                    // Replacing instead of appending means only this page is shown, whatever the
                    // list gained since the keystroke.
                    if (isClear) {
                        results.clear();
                    }
                    results.addAll(res.getResults());
                    // When the list is empty, the not-found message shows the searched name and
                    // the grid is hidden. The clear button stays visible so the search can be
                    // dismissed.
                    if (results.size() > 0) {
                        medicine_home_recycler.setVisibility(View.VISIBLE);
                        cant_find_liner.setVisibility(View.GONE);
                        showResult(results);
                    } else {
                        cant_find_liner.setVisibility(View.VISIBLE);
                        cant_find.setText("We could not find any test related to your search " + name);
                        clear_text.setVisibility(View.VISIBLE);
                        medicine_home_recycler.setVisibility(View.GONE);
                        serch_icon.setVisibility(View.GONE);
                    }
                } else if (response.code() == 401) {
                    progress_dialog.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    Toast.makeText(getContext(), "Can't connect to server!", Toast.LENGTH_SHORT).show();
                    progress_dialog.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<AmarLabResponce> call, Throwable t) {
                // Transport failures, such as having no connection, are reported to the host
                // activity.
                Listener.onNetworkFail();
            }
        });

    }

    private void getList(int offset) {
        // Fetches up to 10 tests with no filter from the main API client and appends them. Callers
        // that start over must clear results first, as every caller here does.
        Call<AmarLabResponce> call = RetrofitClient
                .getInstance()
                .getApi()
                .getAllTest(10, offset);
        call.enqueue(new Callback<AmarLabResponce>() {
            @Override
            public void onResponse(Call<AmarLabResponce> call, Response<AmarLabResponce> response) {
                if (response.isSuccessful()) {
                    progress_dialog.setVisibility(View.GONE);
                    AmarLabResponce res = response.body();
                    results.addAll(res.getResults());
                    showResult(results);
                } else if (response.code() == 401) {
                    progress_dialog.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else if (response.code() == 404) {
                    Toast.makeText(getContext(), "Can't connect to server!", Toast.LENGTH_SHORT).show();
                    Listener.onBackFoundTestListClicked();
                } else {
                    Toast.makeText(getContext(), "Can't connect to server!", Toast.LENGTH_SHORT).show();
                    progress_dialog.setVisibility(View.GONE);
                }
            }
            @Override
            public void onFailure(Call<AmarLabResponce> call, Throwable t) {
                Listener.onNetworkFail();
            }
        });

    }

    private void showResult(List<Result> results) {
        // Each call builds a new adapter over the given list and a two-column grid. The
        // getActivity() check skips all of this when the fragment has no activity, for example
        // when a response arrives after it was detached.
        if (getActivity()!=null) {

            amarLabTestAdapter = new AmarLabTestAdapter(results, getContext(),1);
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
            medicine_home_recycler.setLayoutManager(layoutManager);
            medicine_home_recycler.setItemAnimator(new DefaultItemAnimator());
            medicine_home_recycler.setAdapter(amarLabTestAdapter);
        }

    }


    //all api of amarLab
    private void getCategoryList(int offset,String catStr) {
        // Fetches one category page of 10 from the lab client at the given offset and appends it;
        // the error handling matches the other loaders.
        Call<AmarLabResponce> call = RetrofitClientAmarLab
                .getInstance()
                .getApi()
                .getCategoryTest(catStr, 10,offset);
        call.enqueue(new Callback<AmarLabResponce>() {

            @Override
            public void onResponse(Call<AmarLabResponce> call, Response<AmarLabResponce> response) {
                if (response.isSuccessful()) {
                    progress_dialog.setVisibility(View.GONE);
                    AmarLabResponce res = response.body();
                    results.addAll(res.getResults());
                    showResult(results);

                } else if (response.code() == 401) {
                    progress_dialog.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    Toast.makeText(getContext(), "Can't connect to server!", Toast.LENGTH_SHORT).show();
                    progress_dialog.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AmarLabResponce> call, Throwable t) {
                Listener.onNetworkFail();
            }
        });

    }

    private void getBranchList(int offset,String cityStr) {
        // Fetches tests for one city. The parameter shadows the cityStr field, so the request uses
        // the value passed in.
        Call<AmarLabResponce> call = RetrofitClientAmarLab
                .getInstance()
                .getApi()
                .getBranchLocationTest(cityStr, 10,offset);
        call.enqueue(new Callback<AmarLabResponce>() {
            @Override
            public void onResponse(Call<AmarLabResponce> call, Response<AmarLabResponce> response) {
                if (response.isSuccessful()) {
                    progress_dialog.setVisibility(View.GONE);
                    AmarLabResponce res = response.body();
                    results.addAll(res.getResults());
                    showResult(results);
                } else if (response.code() == 401) {
                    progress_dialog.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    Toast.makeText(getContext(), "Can't connect to server!", Toast.LENGTH_SHORT).show();
                    progress_dialog.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AmarLabResponce> call, Throwable t) {

                Listener.onNetworkFail();
            }
        });

    }

    private void getLabList(int offset,String labStr) {
        // labStr is sent exactly as the spinner handler stored it, with %20 in place of spaces.
        Call<AmarLabResponce> call = RetrofitClientAmarLab
                .getInstance()
                .getApi()
                .getBranchLabTest(labStr, 10,offset);
        call.enqueue(new Callback<AmarLabResponce>() {
            @Override
            public void onResponse(Call<AmarLabResponce> call, Response<AmarLabResponce> response) {
                if (response.isSuccessful()) {
                    progress_dialog.setVisibility(View.GONE);
                    AmarLabResponce res = response.body();
                    results.addAll(res.getResults());
                    showResult(results);
                } else if (response.code() == 401) {
                    progress_dialog.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    Toast.makeText(getContext(), "Can't connect to server!", Toast.LENGTH_SHORT).show();
                    progress_dialog.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AmarLabResponce> call, Throwable t) {
                Listener.onNetworkFail();
            }

        });


    }
    private void getSortList(int offset,String sortStr) {
        // Fetches one page in the order named by sortStr ("id" or "-id"). The parameter shadows
        // the field of the same name.
        Call<AmarLabResponce> call = RetrofitClientAmarLab
                .getInstance()
                .getApi()
                .getOrderingTest(sortStr, 10,offset);
        call.enqueue(new Callback<AmarLabResponce>() {
            @Override
            public void onResponse(Call<AmarLabResponce> call, Response<AmarLabResponce> response) {
                if (response.isSuccessful()) {
                    progress_dialog.setVisibility(View.GONE);
                    AmarLabResponce res = response.body();
                    results.addAll(res.getResults());
                    showResult(results);

                } else if (response.code() == 401) {
                    progress_dialog.setVisibility(View.GONE);
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    Toast.makeText(getContext(), "Can't connect to server!", Toast.LENGTH_SHORT).show();
                    progress_dialog.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<AmarLabResponce> call, Throwable t) {
                Listener.onNetworkFail();
            }
        });

    }

    /**
     * Drops the loaded results and every mode, then fetches the first unfiltered page. All mode
     * fields are nulled so that later bottom-scroll paging falls through to the unfiltered list.
     */
    private void loadUnfilteredList() {
        results.clear();
        // With the offset back at 0, the next bottom scroll requests offset 10.
        to = 0;
        cityStr=null;
        categoryStr=null;
        labsStr=null;
        sortStr=null;
        testName=null;
        getList(0);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the cart badge each time the fragment comes back to the foreground, for
        // example after returning from the cart page.
        updateTestView();

    }
    public static void updateTestView() {

        // Counts the rows returned by getUniqueTest and writes that count on both badges; for
        // example, three rows put "3" on item and item2. With no rows, the second badge and button
        // are hidden and the first button stops taking clicks.
        List AllItems = new ArrayList<>();
        AllItems.clear();
        AllItems.addAll(cartMedicineDB.diagnosisDao().getUniqueTest());

        if (AllItems.size() > 0){
            int count = AllItems.size();

            item2.setVisibility(View.VISIBLE);
            cart_btn2.setVisibility(View.VISIBLE);
            item2.setText(String.valueOf(count));
            item.setText(String.valueOf(count));

            cart_btn.setClickable(true);

        }else {
            item2.setVisibility(View.INVISIBLE);
            cart_btn2.setVisibility(View.GONE);

            cart_btn.setClickable(false);
        }
    }

    /**
     * Callbacks the host activity must provide; onAttach rejects any context that does not
     * implement them.
     */
    public interface TestListListener {
        void onBackFoundTestListClicked();
        void onGoCartPage();
        void onNetworkFail();
    }
}
