/*
 * Runs the checkout step of a diagnostic order. It gathers a purchase date from a date picker and
 * a payment choice, and lets the user pick a saved address from a server list. It then passes the
 * amount, the date and AllCommon.addressId to the host activity through PlaceOrderListener. The
 * address list is fetched in onStart and shown in a non-cancelable dialog, where addresses can be
 * added, edited or deleted through RetrofitClient calls. One shared loading dialog is shown before
 * each request and dismissed on every callback path. Choosing a district refills the searchable
 * area spinner.
 */
package com.calrador.daktar.daktarbondhu.view.diagnostics;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.AddressListAdapterLab;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.getAddress.Address;
import com.calrador.daktar.daktarbondhu.retrofit.getAddress.AllAddressResponse;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.calrador.daktar.daktarbondhu.view.medicine.MedicineSearchFragment;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlaceOrderFragment extends Fragment {

    /**
     * Payment radios: radio2 is checked by default, and radio1 opens the online payment notice
     * dialog; both listeners leave payment_method as "cash".
     */
    private RadioButton radio1, radio2;
    Button fab;
    CardView add_order_btn;
    ImageView back_btn_checkout;
    /**
     * Address chosen in the address dialog; reset to null each time that dialog is rebuilt, and
     * not read by the place-order button, which uses AllCommon.addressId instead.
     */
    Address addressSelect;
    /**
     * Dialogs are rebuilt on each use, except loading, which is created once in onCreateView and
     * reused by every network call.
     */
    Dialog loading, addressDialog, addAddressDialog, onlineDialog;
    LinearLayout payment_option_on_checkout, date_pick, no_address_linear;
    TextView date_Show, ln_place_order, address_edit;
    /**
     * Host activity cast in onAttach; receives the order data and the back click.
     */
    PlaceOrderListener Listener;
    /**
     * Address label sent when saving. Set from an edited address and by the add address dialog's radio buttons.
     */
    private String level = "Home";
    Spinner spinner_district;
    LinearLayout spinnerLiner;
    SearchableSpinner searchableSpinner;
    List<Address> addresses = new ArrayList<>();
    /**
     * Stays null when the fragment has no arguments and is then passed as null to
     * onPlaceOrderClick.
     */
    Integer payableAmount;
    AddressListAdapterLab recylaerViewAdapter;
    /**
     * Static, so it is shared by every instance of this fragment; onCreateView resets it to
     * "cash".
     */
    public static String payment_method = "cash";
    /**
     * Static phone taken from the last successful address list response; used to prefill the
     * number field when adding a new address.
     */
    public static String phone;
    /**
     * Date in yyyy-MM-dd form sent with the order; it stays null until a date is picked, and the
     * order button refuses to proceed while it is null.
     */
    private String parchasDate;
    Calendar calendar;
    /**
     * Locale.US keeps the digits ASCII for the server; Calendar months are zero-based, so a picked
     * monthOfYear of 2 prints as "03".
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    /**
     * Display-only format with no locale given, so the month abbreviation follows the device's
     * default language.
     */
    SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd-MMM");
    private String date2;
    RecyclerView address_recycler;
    private FirebaseAnalytics firebaseAnalytics;


    public interface PlaceOrderListener {
        void onPlaceOrderClick(Integer payableAmount,String parchasDate,Integer addressId);
        void onBackFoundTestListClicked();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement PlaceOrderListener fails here, during attach, rather
            // than later on a click.
            Listener = (PlaceOrderListener) context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString() +" must implement OnImageClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            // getInt returns 0 when the bundle exists but has no "payableAmount" key.
            payableAmount = getArguments().getInt("payableAmount");
        }
    }

    /**
     * Area names offered once any real district is selected; the same list is used for every
     * district.
     */
    String[] areas = { "Adabor","Airport","Ashulia","Badda","Banani","Bangshal","Cantonment","Chawkbazar",
            "Dakshinkhan","Darus Salam","Demra","Dhamrai","Dhanmondi","Dohar","Gendaria","Gulshan","Hatirjheel",
            "Hazaribagh","JAtrabari","Kadomtoli","KAfrul","Kalabagan","Kamrangirchar","Keraniganj Model",
            "Khilgaon","Khilkhet","Kotwali","Lalbagh","Mirpur","Mohammadpur","Motijheel","Mugda","Nawabgonj",
            "New Mrket","Pallabi","Paltan Model","Ramna Model","Rampura","Rupnagar","Sabujbagh","Savar","Shah Ali",
            "Shahbagh","Shahjahanpur","Shampur","Sher-E-Bangla Nagar","South Keraniganj","Sutrapur","Tejgaon",
            "Tejgaon Industrial Area","Turag","Uttara East","Uttara West","Uttarkhan","Vashantek","Vatara","Wari"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_place_order, container, false);

        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        radio1 = view.findViewById(R.id.radio1);
        radio2 = view.findViewById(R.id.radio2);
        add_order_btn = view.findViewById(R.id.add_order_btn);
        back_btn_checkout = view.findViewById(R.id.back_btn_checkout);
        payment_option_on_checkout = view.findViewById(R.id.payment_option_on_checkout);
        ln_place_order = view.findViewById(R.id.ln_place_order);
        date_pick = view.findViewById(R.id.date_pick);
        date_Show = view.findViewById(R.id.date_show);
        address_edit = view.findViewById(R.id.address_edit);
        spinner_district = view.findViewById(R.id.spinner_status);
        spinnerLiner = view.findViewById(R.id.spinnerLiner);
        searchableSpinner = view.findViewById(R.id.searchableSpinner);

        // Must run before onStart, because getAllAddress shows this dialog right away.
        initialLoadingDialog();

        // In prescription mode the payment section is hidden with INVISIBLE, so it keeps its
        // layout space, and the button is relabelled.
        if(MedicineSearchFragment.ImageUrl_main1 != null){
            payment_option_on_checkout.setVisibility(View.INVISIBLE);
            ln_place_order.setText("Submit Prescription");
        }
        radio2.setChecked(true);
        payment_method = "cash";

        // Reuses the cached list when it has entries; otherwise it refetches, and a successful
        // fetch opens the dialog itself.
        address_edit.setOnClickListener(v -> {
            if(addresses.size()>0){
                viewAddressDialog(addresses);
            }else{
                getAllAddress();
            }

        });
        radio1.setOnClickListener(view1 -> {
            payment_method = "cash";
            onlineDialog();
        });

        radio2.setOnClickListener(view1 -> {
            payment_method = "cash";
        });

        // This one Calendar is shared with dateSetListener, so the picker reopens on the last
        // chosen day.
        calendar = Calendar.getInstance();

        date_pick.setOnClickListener(view2 -> {
            new DatePickerDialog(getContext(), dateSetListener, calendar
                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        });

        back_btn_checkout.setOnClickListener(view2 -> {
            Listener.onBackFoundTestListClicked();
        });

        // The date is checked before the address, so with both missing the user sees only the date
        // prompt.
        add_order_btn.setOnClickListener(view3 -> {
            if(parchasDate != null){
                if(AllCommon.addressId != null){
                    Listener.onPlaceOrderClick(payableAmount,parchasDate,AllCommon.addressId);
                }else{
                    Toast.makeText(getContext(), "Please add address.", Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(getContext(), "Please select date.", Toast.LENGTH_SHORT).show();
            }

        });

        // Index 0 is a placeholder; the listener below treats position 0 as no district.
        String[] status = new String[]{
                "Select District", "Dhaka"
        };

        ArrayAdapter<String> spinnerArrayAdapter1 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, status) {
        };
        spinnerArrayAdapter1.setDropDownViewResource(R.layout.adapter_custom_spinner_items_unit);
        spinner_district.setAdapter(spinnerArrayAdapter1);

        // Lets a tap anywhere on the surrounding row open the district dropdown.
        spinnerLiner.setOnClickListener(view4 -> {
            spinner_district.performClick();
        });

        spinner_district.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Going back to the placeholder clears both selections and leaves the area spinner
                // with only "Select Area".
                if (i == 0) {
                    district = null;
                    area = null;
                    updateArrayList(null);
                }else{
                    district = adapterView.getItemAtPosition(i).toString();
                    updateArrayList(areas);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        return view;
    }

    /**
     * Selected district and area names; null while the matching spinner shows its placeholder.
     */
    String district = null,area = null;
    /**
     * Builds a new list with "Select Area" at index 0, then replaces both the adapter and the
     * listener on each call. For example, passing the 57 area names gives 58 entries, and position
     * 1 maps to "Adabor".
     */
    private void updateArrayList(String[] strings) {
        List<String> list = new ArrayList<>();
        list.clear();
        list.add("Select Area");
        if(strings != null){
            for (String string:strings) {
                list.add(string);
            }
        }

        ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(getContext(), R.layout.spinner_item, list) {
        };
        spinnerArrayAdapter2.setDropDownViewResource(R.layout.adapter_custom_spinner_items_unit);
        searchableSpinner.setAdapter(spinnerArrayAdapter2);

        searchableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    area = null;
                }else{
                    area = adapterView.getItemAtPosition(i).toString();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Updates the shared calendar, then derives both the server date and the short label from it,
     * so the two always describe the same day.
     */
    final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            parchasDate = simpleDateFormat.format(calendar.getTime());
            date2 = simpleDateFormat2.format(calendar.getTime());
            date_Show.setText(date2);
        }
    };

    /**
     * Non-cancelable so a tap outside or the back key cannot hide it during a request; only
     * dismissProgressDialog closes it.
     */
    private void initialLoadingDialog() {
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Passing null adds a new address. A non-null address is edited: fields are prefilled and its
     * id goes with the request. The saved label is the level field, which takes the edited
     * address's label and changes when one of the dialog's radio buttons is clicked.
     */
    private void AddAddressDialog(Address address) {
        addAddressDialog = new Dialog(getContext());
        addAddressDialog.setContentView(R.layout.add_address);
        addAddressDialog.setCancelable(true);
        addAddressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addAddressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout close_address_dialog = addAddressDialog.findViewById(R.id.close_address_dialog);


        RadioButton radio0 = addAddressDialog.findViewById(R.id.radio0);
        RadioButton radio1 = addAddressDialog.findViewById(R.id.radio1);
        RadioButton radio2 = addAddressDialog.findViewById(R.id.radio2);

        EditText address_number_edt = addAddressDialog.findViewById(R.id.address_number_edt);
        EditText address_edt = addAddressDialog.findViewById(R.id.address_edt);

        CardView add_address_btn = addAddressDialog.findViewById(R.id.add_address_btn);
        TextView ln_save_reports = addAddressDialog.findViewById(R.id.ln_save_reports);

        // Editing: prefills the fields and takes the label from the address. Only the radio that
        // matches the current label stays clickable, so clicks on the others fire no listener and
        // level keeps that label. A label other than the three names leaves all radios clickable.
        if(address != null){
            address_edt.setText(address.getAddress());
            address_number_edt.setText(address.getPhone());
            level = address.getAddressName();
            if(address.getAddressName().equals("Home")){
                radio0.setClickable(true);
                radio1.setClickable(false);
                radio2.setClickable(false);
            }else if(address.getAddressName().equals("Work")){
                radio0.setClickable(false);
                radio1.setClickable(true);
                radio2.setClickable(false);
            }else if(address.getAddressName().equals("Other")){
                radio0.setClickable(false);
                radio1.setClickable(false);
                radio2.setClickable(true);
            }
            ln_save_reports.setText("Update Address");
        }else {
            // A new address starts with the phone number from the last list response, when there
            // is one.
            if(phone != null){
                address_number_edt.setText(phone);
            }
        }



        radio0.setOnClickListener(view -> {
            level = "Home";
        });

        radio1.setOnClickListener(view -> {
            level = "Work";
        });

        radio2.setOnClickListener(view -> {
            level = "Other";
        });

        close_address_dialog.setOnClickListener(view -> {
            addAddressDialog.dismiss();
        });

        add_address_btn.setOnClickListener(view -> {
            // Checks run in order: address non-empty, number non-empty, number at least 11
            // characters after trimming. For example, a 10-character entry is rejected and an
            // 11-character one passes; the characters themselves are not checked.
            String address_str = address_edt.getText().toString().trim();
            String address_number_str = address_number_edt.getText().toString().trim();

            if (TextUtils.isEmpty(address_str)) {
                address_edt.setError("Address is required");
                address_edt.requestFocus();
                return;
            }
            if (TextUtils.isEmpty(address_number_str)) {
                address_number_edt.setError("Number is required");
                address_number_edt.requestFocus();
                return;
            }
            if (address_number_str.length() < 11) {
                address_number_edt.setError("Number is not valid!");
                address_number_edt.requestFocus();
                return;
            }

            // Dismissed in every branch of the callback below, including the failure branch.
            loading.show();

            Call<SuccessResponse> call;
            // Including the id makes the request update that address; without it the overload
            // creates a new one.
            if(address != null){
                String id1 = String.valueOf(address.getId());
                call = RetrofitClient.getInstance().getApi().addAddress(id1,level, address_str, address_number_str,null);
            }else{
                call = RetrofitClient.getInstance().getApi().addAddress(level, address_str, address_number_str,null);
            }

            call.enqueue(new Callback<SuccessResponse>() {
                @Override
                public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                    // On success it logs an analytics event with ButtonId 206, then refetches the
                    // list, which rebuilds and reopens the address dialog.
                    if (response.isSuccessful()) {

                        dismissProgressDialog();

                        Bundle bundle4 = new Bundle();
                        int save_address_from_checkout = 206;
                        bundle4.putInt("ButtonId", save_address_from_checkout);
                        firebaseAnalytics.logEvent("Save_address_from_checkout", bundle4);

                        getAllAddress();
                    }else if(response.code() == 401){
                        dismissProgressDialog();
                        Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                        MainAppointmentActivity.logOutGlobal(getContext());
                    } else {
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(Call<SuccessResponse> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
                }
            });
            // Runs right after enqueue, before any reply, so on a failed request the typed values
            // are not kept.
            addAddressDialog.dismiss();
        });
        addAddressDialog.show();
    }

    /**
     * Informational dialog for the online option; its okay card only dismisses it.
     */
    private void onlineDialog() {
        onlineDialog = new Dialog(getContext());
        onlineDialog.setContentView(R.layout.online_payment);
        onlineDialog.setCancelable(true);
        onlineDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        onlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CardView okay = onlineDialog.findViewById(R.id.okay);

        okay.setOnClickListener(view -> {
            onlineDialog.dismiss();
        });

        onlineDialog.show();
    }

    /**
     * The isShowing check lets callbacks call this without tracking state, and the catch absorbs
     * dismiss errors such as a detached window.
     */
    private void dismissProgressDialog() {
        if (loading != null && loading.isShowing()) {
            try {
                loading.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refetches each time the fragment starts, and a successful fetch opens the address dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        getAllAddress();
    }

    /**
     * On success it empties and refills the shared addresses list in place, keeping the instance
     * the adapter holds. It also updates the static phone and opens the address dialog only while
     * the fragment still has a context.
     */
    private void getAllAddress() {
        loading.show();
        RetrofitClient.getInstance().getApi().getAddressList().enqueue(new Callback<AllAddressResponse>() {
            @Override
            public void onResponse(Call<AllAddressResponse> call, Response<AllAddressResponse> response) {
                if (response.isSuccessful()) {
                    addresses.clear();
                    AllAddressResponse addressResponse = response.body();
                    addresses.addAll(addressResponse.getAddress());
                    if(addressResponse.getPhone() != null){
                        phone = addressResponse.getPhone();
                    }
                    if(getContext() != null){
                        viewAddressDialog(addresses);
                    }

                    dismissProgressDialog();
                }else if(response.code() == 401){
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<AllAddressResponse> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Dismisses any dialog still showing so that only one copy is on screen, then builds a fresh
     * one. It is non-cancelable, so the back key does not close it; selecting an address dismisses
     * it.
     */
    private void viewAddressDialog(List<Address> addresses) {
        addressSelect = null;
        if (addressDialog != null && addressDialog.isShowing()) {
            addressDialog.dismiss();
        }
        addressDialog = new Dialog(getContext());
        addressDialog.setContentView(R.layout.dialog_address);
        addressDialog.setCancelable(false);
        addressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        fab = addressDialog.findViewById(R.id.fab);
        no_address_linear = addressDialog.findViewById(R.id.no_address_linear);
        address_recycler = addressDialog.findViewById(R.id.address_recycler);

        // With an empty list no adapter is made, and the recycler and empty-state views keep their
        // layout defaults.
        if(addresses.size()>0){
            address_recycler.setVisibility(View.VISIBLE);
            no_address_linear.setVisibility(View.GONE);
            // Item click deletes the address, edit opens the add dialog prefilled, and select
            // writes the address text into address_edit and closes the dialog.
            recylaerViewAdapter = new AddressListAdapterLab(0, addresses, getContext(), new AddressListAdapterLab.OnItemClickListener() {
                @Override
                public void onItemClick(Address address) {
                    MyAddressDelete(address);
                }

                @Override
                public void onEditClick(Address address) {

                    AddAddressDialog(address);

                }

                @Override
                public void onSelectClick(Address selected) {
                    addressSelect = selected;
                    address_edit.setText(addressSelect.getAddress());
                    addressDialog.dismiss();
                }
            });
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            address_recycler.setLayoutManager(mLayoutManager);
            address_recycler.setItemAnimator(new DefaultItemAnimator());
            address_recycler.setAdapter(recylaerViewAdapter);
        }

        // Opens the add dialog in new-address mode.
        fab.setOnClickListener(view -> {
            AddAddressDialog(null);
        });

        addressDialog.show();
    }

    /**
     * On success it clears AllCommon.addressId whichever address was removed. It drops the address
     * from the local list, then either refreshes the adapter or, when the list is empty, shows the
     * empty state.
     */
    private void MyAddressDelete(Address address) {
        loading.show();
        RetrofitClient.getInstance().getApi().deleteAddress(address.getId()).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if (response.isSuccessful()) {
                    SuccessResponse successResponse = response.body();

                    dismissProgressDialog();

                    Toast.makeText(getContext(), "success: " + successResponse.getMessage(), Toast.LENGTH_SHORT).show();

                    AllCommon.addressId = null;
                    addresses.remove(address);
                    if(addresses.size() > 0){
                        // The cast holds because addresses is created as an ArrayList and only
                        // changed in place.
                        recylaerViewAdapter.filterList((ArrayList<Address>) addresses);
                    }else {
                        address_recycler.setVisibility(View.GONE);
                        no_address_linear.setVisibility(View.VISIBLE);
                    }



                }else if(response.code() == 401){
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the saved token into AllCommon.token on every resume, so a token written while
        // the fragment was paused is picked up.
        SharedPreferences prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        AllCommon.token = prefs.getString("token", null);
    }
}
