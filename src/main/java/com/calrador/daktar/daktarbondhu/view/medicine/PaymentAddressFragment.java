/*
 * Runs the checkout step of a medicine order: it lists the user's saved delivery addresses, lets
 * the user add, edit or delete them through the server API, collects an optional instruction and a
 * repeat-order flag, and passes the final order action to the host activity. onAttach binds the
 * host as a PaymentAddressListener. onCreateView localises the texts, wires the widgets and builds
 * the shared loading dialog, which onStart then needs when it calls getAllAddress. Results travel
 * through static fields: AllCommon receives remarks, needs_reminder, addressId and token, while
 * phone and payment_method are static and read across calls. When
 * MedicineSearchFragment.ImageUrl_main1 is set, the screen hides the payment options and submits a
 * prescription instead.
 */
package com.calrador.daktar.daktarbondhu.view.medicine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.AddressListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.getAddress.Address;
import com.calrador.daktar.daktarbondhu.retrofit.getAddress.AllAddressResponse;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PaymentAddressFragment extends Fragment {

    TextView ln_checkout, details, additional, ln_place_order, delivery_address, no_address_text;
    TextInputLayout textinputLayout;
    ImageView back_btn_checkout;
    private FirebaseAnalytics firebaseAnalytics;
    LinearLayout no_address_linear, payment_option_on_checkout;
    /**
     * Static, so they are shared by every instance and reassigned on each onCreateView; the
     * add-address dialog declares locals with the same names that refer to its own label buttons,
     * not these.
     */
    private static RadioButton radio1, radio2;
    static Resources resources;
    /**
     * phone is filled by getAllAddress when the server returns one and later pre-fills the
     * dialog's number field. payment_method is reset to "cash" on each view creation and decides
     * which analytics event the place-order button logs.
     */
    public static String phone, payment_method = "cash";
    PaymentAddressListener Listener;
    /**
     * The same list instance is handed to the adapter, so clearing, refilling or removing from it
     * here changes what the adapter holds; it is created as an ArrayList, which the cast in
     * MyAddressDelete depends on.
     */
    List<Address> addresses = new ArrayList<>();
    RecyclerView address_recycler;
    AddressListAdapter recylaerViewAdapter;
    /**
     * Label sent with an address save; it keeps its last value between dialog openings and is
     * reset to "Home" only for a fresh dialog or an address labelled "Home".
     */
    private String level = "Home";
    Dialog successDialog, onlineDialog, loading, addAddressDialog;
    Button fab;
    CardView add_order_btn;
    EditText messege;
    CheckBox checkBox;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {

            // The host activity must implement PaymentAddressListener, because every order and
            // back action is forwarded to it; any other host fails here with a ClassCastException
            // carrying the context's name.
            Listener = (PaymentAddressListener) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnImageClickListener");
        }
    }

    public interface PaymentAddressListener {
        void onPlaceOrderClick();

        void onPlaceOrderPrescriptionClick();

        void onBackFromPaymentAddressFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_payment_address, container, false);

        ln_checkout = root.findViewById(R.id.ln_checkout);
        delivery_address = root.findViewById(R.id.delivery_address);
        no_address_text = root.findViewById(R.id.no_address_text);
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        fab = root.findViewById(R.id.fab);
        no_address_linear = root.findViewById(R.id.no_address_linear);
        address_recycler = root.findViewById(R.id.address_recycler);
        radio1 = root.findViewById(R.id.radio1);
        radio2 = root.findViewById(R.id.radio2);
        add_order_btn = root.findViewById(R.id.add_order_btn);
        back_btn_checkout = root.findViewById(R.id.back_btn_checkout);
        payment_option_on_checkout = root.findViewById(R.id.payment_option_on_checkout);
        ln_place_order = root.findViewById(R.id.ln_place_order);
        messege = root.findViewById(R.id.messege);
        textinputLayout = root.findViewById(R.id.textinputLayout);
        additional = root.findViewById(R.id.additional);
        details = root.findViewById(R.id.details);
        checkBox = root.findViewById(R.id.checkBox);

        // Paper must be initialised before the saved "language" entry is read; the localised
        // Resources are kept in a static field so the dialog methods can use the same language.
        Paper.init(getContext());
        String language = Paper.book().read("language");
        resources = LocaleHelper.setLocale(getContext(), language).getResources();
        ln_checkout.setText(resources.getString(R.string.checkout));
        details.setText(resources.getString(R.string.our_representative_will_confirm_the_next_order));
        checkBox.setText(resources.getString(R.string.i_want_to_buy_this_again));

        delivery_address.setText(resources.getString(R.string.delivery_address));

        no_address_text.setText(resources.getString(R.string.you_have_no_any_address_yet));
        fab.setText(resources.getString(R.string.add_address));
        ln_place_order.setText(resources.getString(R.string.place_order));
        additional.setText(resources.getString(R.string.any_instraction));
        textinputLayout.setHint(resources.getString(R.string.write_here));

        // The outer hint is the same in both branches; only the inner field hint changes, and only
        // while the field has focus.
        messege.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    textinputLayout.setHint(resources.getString(R.string.write_here));
                    messege.setHint(resources.getString(R.string.write_your_message));

                } else {
                    textinputLayout.setHint(resources.getString(R.string.write_here));
                }
            }
        });
        // The length filter stops input at 255 characters, so the watcher below can show its error
        // only when the text has reached that cap exactly; the check counts characters, not words.
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(255);
        messege.setFilters(filterArray);
        messege.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() == 255) {
                    textinputLayout.setError("255 word limit");
                } else {
                    textinputLayout.setError(null);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Must run before onStart, because getAllAddress and every other network call show this
        // dialog and would fail on a null field.
        initialLoadingDialog();

        // A prescription image from the search screen switches this screen to prescription mode:
        // the payment choice is hidden and the button reads as a submission.
        if (MedicineSearchFragment.ImageUrl_main1 != null) {
            payment_option_on_checkout.setVisibility(View.GONE);
            ln_place_order.setText("Submit Prescription");
        }

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddAddressDialog(null, null, null);
            }
        });

        // Cash is preselected, so payment_method is never null when the place-order handler reads
        // it unless another class changes the static field.
        radio2.setChecked(true);
        payment_method = "cash";

        // This button only opens the online payment notice; payment_method stays "cash" whichever
        // button is tapped.
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payment_method = "cash";
                onlineDialog();
            }
        });
        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payment_method = "cash";
            }
        });

        back_btn_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onBackFromPaymentAddressFragment();
            }
        });

        add_order_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A remark is stored only when the field has text; an empty field leaves any
                // earlier AllCommon.remarks value as it was.
                if (!messege.getText().toString().equals(null) && (!messege.getText().toString().equals(""))) {
                    AllCommon.remarks = messege.getText().toString();
                }
                // Both the image URL and the image part must be present for the prescription path;
                // if only the URL is set, the code falls through to the normal order path even
                // though the payment options are hidden.
                if (MedicineSearchFragment.ImageUrl_main1 != null && MedicineSearchFragment.part_image != null) {
                    Listener.onPlaceOrderPrescriptionClick();

                } else {
                    // Cash logs ButtonId 208 under the cash event, and any other non-null method
                    // logs 207 under the online event; the host's onPlaceOrderClick is called
                    // after either.
                    if (payment_method != null) {
                        Bundle bundle = new Bundle();
                        if (payment_method.equals("cash")) {
                            bundle.putInt("ButtonId", 208);
                            firebaseAnalytics.logEvent("cash_payment_medicine", bundle);
                        } else {
                            bundle.putInt("ButtonId", 207);
                            firebaseAnalytics.logEvent("online_payment_medicine", bundle);
                        }
                        Listener.onPlaceOrderClick();
                    } else {
                        Toast.makeText(getContext(), "Select Payment Method First", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Reset on each view creation so a reminder choice from an earlier checkout does not carry
        // over; the listener then keeps the flag and the details text in step with the checkbox.
        AllCommon.needs_reminder = false;
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AllCommon.needs_reminder = true;
                    details.setVisibility(View.VISIBLE);
                } else {
                    AllCommon.needs_reminder = false;
                    details.setVisibility(View.GONE);

                }
            }
        });

        return root;
    }

    /**
     * Not cancelable, so the user cannot close it by hand; each network call shows it and closes
     * it through dismissProgressDialog.
     */
    private void initialLoadingDialog() {
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Opens in one of three modes: editing when address is given, pre-filling from the combined
     * openPopup string when only that is given, or a fresh "Home" entry otherwise. The number
     * field may then be overwritten by the static phone or by phoneNumber. Saving creates or
     * updates through the API and reloads the list.
     */
    private void AddAddressDialog(final Address address, String openPopup, String phoneNumber) {

        addAddressDialog = new Dialog(getContext());
        addAddressDialog.setContentView(R.layout.add_address);
        addAddressDialog.setCancelable(true);
        addAddressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addAddressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout close_address_dialog = addAddressDialog.findViewById(R.id.close_address_dialog);
        RadioButton radio0 = addAddressDialog.findViewById(R.id.radio0);
        // These locals hide the static radio1 and radio2 fields for the rest of this method, so
        // the listeners below act on the dialog's label buttons.
        RadioButton radio1 = addAddressDialog.findViewById(R.id.radio1);
        RadioButton radio2 = addAddressDialog.findViewById(R.id.radio2);
        EditText address_number_edt = addAddressDialog.findViewById(R.id.address_number_edt);
        EditText address_number_edt2 = addAddressDialog.findViewById(R.id.address_number_edt2);
        EditText address_edt = addAddressDialog.findViewById(R.id.address_edt);
        CardView add_address_btn = addAddressDialog.findViewById(R.id.add_address_btn);
        TextView ln_save_reports = addAddressDialog.findViewById(R.id.ln_save_reports);
        TextView ln_lable = addAddressDialog.findViewById(R.id.level);
        TextInputLayout tnput = addAddressDialog.findViewById(R.id.delivery_address_Tinput);
        TextInputLayout phoneInput = addAddressDialog.findViewById(R.id.delivery_number_Tinput);
        TextInputLayout delivery_number_Tinput2 = addAddressDialog.findViewById(R.id.delivery_number_Tinput2);

        radio0.setText(resources.getString(R.string.home));
        radio1.setText(resources.getString(R.string.work));
        radio2.setText(resources.getString(R.string.other));
        ln_save_reports.setText(resources.getString(R.string.save_address));
        ln_lable.setText(resources.getString(R.string.label));
        tnput.setHint(resources.getString(R.string.delivery_address_heading));
        phoneInput.setHint(resources.getString(R.string.contact_number));
        delivery_number_Tinput2.setHint(resources.getString(R.string.alternative_number));

        if (address != null) {
            address_edt.setText(address.getAddress());
            address_number_edt.setText(address.getPhone());
            if(address.getAlternativePhone() != null) address_number_edt2.setText(address.getAlternativePhone());
            // Only the three known labels set the radio buttons and level; any other name leaves
            // the layout's default checks and the previous level.
            switch (address.getAddressName()) {
                case "Home":
                    radio0.setChecked(true);
                    radio1.setChecked(false);
                    radio2.setChecked(false);
                    level = "Home";
                    break;
                case "Work":
                    radio0.setChecked(false);
                    radio1.setChecked(true);
                    radio2.setChecked(false);
                    level = "Work";
                    break;
                case "Other":
                    radio0.setChecked(false);
                    radio1.setChecked(false);
                    radio2.setChecked(true);
                    level = "Other";
                    break;
            }
            ln_save_reports.setText(resources.getString(R.string.update_adress));
        }else if(openPopup != null) {
            // The escaped "+88" is taken literally. Example: "Road 2, Block C+8801000000000"
            // splits into "Road 2, Block C" and "01000000000", which fill the address and number
            // fields; without "+88" the whole string stays in element 0 and no number is set.
            String[] SingleString = openPopup.split("\\+88");
            if(SingleString.length>1){
                address_number_edt.setText(SingleString[1]);
            }
            if(!SingleString[0].contains("None")){
                address_edt.setText(SingleString[0]);
            }
        } else {
            radio0.setChecked(true);
            radio1.setChecked(false);
            radio2.setChecked(false);
            level = "Home";
        }
        // The static phone, set by the last successful address fetch, takes precedence over
        // phoneNumber and overwrites any number filled in above, except when editing an existing
        // address. When it contains "None", the field keeps whatever was there.
        if (phone != null) {
            // Editing an existing address keeps that address's own number even when phone is
            // known.
            if(address == null && !phone.contains("None"))address_number_edt.setText(phone);
        } else if (phoneNumber != null && !phoneNumber.contains("None")) {
            // Keeps the last 11 characters, so "+8801000000000" (14 characters) becomes
            // "01000000000", the length the save check requires.
            if(phoneNumber.length()>11){
                address_number_edt.setText(phoneNumber.substring(phoneNumber.length() - 11));
            }else {
                address_number_edt.setText(phoneNumber);
            }
        }

        // level changes only on a click; if the user saves without touching the buttons, the value
        // set by pre-filling or a previous dialog is sent.
        radio0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                level = "Home";
            }
        });
        radio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                level = "Work";
            }
        });
        radio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                level = "Other";
            }
        });

        close_address_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAddressDialog.dismiss();
            }
        });

        add_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order (address present, number present, number at least 11
                // characters after trimming) and stop at the first failure with the dialog left
                // open; the alternative number is optional and may be sent empty.
                String delivery_address = address_edt.getText().toString().trim();
                String contact_number = address_number_edt.getText().toString().trim();
                String second_phone = address_number_edt2.getText().toString().trim();

                if (delivery_address.isEmpty()) {
                    address_edt.setError("Address is required");
                    address_edt.requestFocus();
                    return;
                }
                if (contact_number.isEmpty()) {
                    address_number_edt.setError("Number is required");
                    address_number_edt.requestFocus();
                    return;
                }
                if (contact_number.length() < 11) {
                    address_number_edt.setError("Number is not valid!");
                    address_number_edt.requestFocus();
                    return;
                }
                // The loading dialog stays up until a response or failure arrives, while the form
                // dialog is dismissed right after the request is queued, so server errors appear
                // as toasts after the form has closed.
                loading.show();
                Call<SuccessResponse> call;
                // An existing address id selects the update overload of addAddress; without it the
                // same endpoint name creates a new address.
                if (address != null) {
                    String id = String.valueOf(address.getId());
                    call = RetrofitClient.getInstance().getApi().addAddress(id, level, delivery_address, contact_number, second_phone);
                } else {
                    call = RetrofitClient.getInstance().getApi().addAddress(level, delivery_address, contact_number, second_phone);
                }
                call.enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        // A successful save reloads the whole list, which rebuilds the adapter and
                        // resets AllCommon.addressId to the first address.
                        if (response.isSuccessful()) {
                            dismissProgressDialog();
                            Bundle bundle = new Bundle();
                            bundle.putInt("ButtonId", 206);
                            firebaseAnalytics.logEvent("Save_address_from_checkout", bundle);
                            getAllAddress();
                        } else if (response.code() == 401) {
                            dismissProgressDialog();
                            Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                            MainAppointmentActivity.logOutGlobal(getContext());
                        } else {
                            try {
                                // The server's error body is expected to be JSON with a "message"
                                // key; a missing body or non-JSON text shows the exception's
                                // message instead.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(getContext(), jObjError.getString("message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        dismissProgressDialog();
                        Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
                    }
                });
                addAddressDialog.dismiss();
            }
        });
        addAddressDialog.show();
    }

    /**
     * Purely informational: closing it by its okay button or by cancelling changes no state.
     */
    private void onlineDialog() {

        onlineDialog = new Dialog(getContext());
        onlineDialog.setContentView(R.layout.online_payment);
        onlineDialog.setCancelable(true);
        onlineDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        onlineDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CardView oky = onlineDialog.findViewById(R.id.okay);
        oky.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlineDialog.dismiss();
            }
        });
        onlineDialog.show();

    }

    /**
     * Guards against a dialog that was never created or is already closed, and swallows errors
     * from dismissing after its window is gone, since callbacks can arrive after the screen has
     * changed.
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

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment becomes visible, so returning to this screen reloads the
        // addresses from the server.
        getAllAddress();

    }

    private void getAllAddress() {
        loading.show();
        Call<AllAddressResponse> call = RetrofitClient.getInstance().getApi().getAddressList();
        call.enqueue(new Callback<AllAddressResponse>() {
            @Override
            public void onResponse(Call<AllAddressResponse> call, Response<AllAddressResponse> response) {
                if (response.isSuccessful()) {
                    // Clearing before adding keeps repeated fetches from duplicating entries in
                    // the list the adapter shares.
                    addresses.clear();
                    AllAddressResponse example = response.body();
                    addresses.addAll(example.getAddress());
                    // A missing phone in the response keeps the value from an earlier fetch.
                    if (example.getPhone() != null) phone = example.getPhone();

                    if (addresses.size() > 0) {
                        address_recycler.setVisibility(View.VISIBLE);
                        no_address_linear.setVisibility(View.GONE);
                        // The first address becomes the selected delivery address by default.
                        AllCommon.addressId = addresses.get(0).getId();
                        // A new adapter is built on each fetch; tapping an item deletes that
                        // address at once, and its edit action reopens the dialog in edit mode.
                        recylaerViewAdapter = new AddressListAdapter(0, addresses, getContext(), new AddressListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(Address item) {
                                MyAddressDelete(item);
                            }

                            @Override
                            public void onEditClick(Address item) {
                                AddAddressDialog(item, null, null);
                            }
                        });
                        LinearLayoutManager horizontalLayoutManager2 = new LinearLayoutManager(getContext());
                        address_recycler.setLayoutManager(horizontalLayoutManager2);
                        address_recycler.setItemAnimator(new DefaultItemAnimator());
                        address_recycler.setAdapter(recylaerViewAdapter);
                    } else {
                        // With no saved addresses the add dialog opens straight away, pre-filled
                        // from the address and phone held in AllCommon.
                        AddAddressDialog(null, AllCommon.address, AllCommon.phone);
                    }
                    dismissProgressDialog();
                } else if (response.code() == 401) {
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
     * Deletes on the server and, on success, updates the local list in place rather than fetching
     * it again.
     */
    private void MyAddressDelete(Address address) {
        loading.show();
        Call<SuccessResponse> call = RetrofitClient.getInstance().getApi().deleteAddress(address.getId());
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if (response.isSuccessful()) {
                    SuccessResponse addAddress = response.body();
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "success: " + addAddress.getMessage(), Toast.LENGTH_SHORT).show();
                    // Cleared first so that when the last address is removed the selection stays
                    // null; otherwise the first remaining address becomes the selection.
                    AllCommon.addressId = null;
                    addresses.remove(address);
                    if (addresses.size() > 0) {
                        AllCommon.addressId = addresses.get(0).getId();
                        // The cast holds because the field is created as an ArrayList and is only
                        // cleared, refilled or shrunk in place.
                        recylaerViewAdapter.filterList((ArrayList<Address>) addresses);
                    } else {
                        address_recycler.setVisibility(View.GONE);
                        no_address_linear.setVisibility(View.VISIBLE);
                    }
                } else if (response.code() == 401) {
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
        SharedPreferences mPrefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        // Reloads the token on each resume from the "MY_PREFS_NAME" preferences; it becomes null
        // when no token is stored there.
        AllCommon.token = mPrefs.getString("token", null);
    }
}
