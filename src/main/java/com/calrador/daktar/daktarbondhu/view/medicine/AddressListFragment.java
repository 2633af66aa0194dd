/*
 * Fragment that lists the user's saved addresses from the server and lets the user add one through
 * a dialog or delete one from the list. Each server call shows a shared, non-cancelable loading
 * dialog and dismisses it in every callback branch; a 401 reply shows a re-login toast and runs
 * the global log-out. onStart reloads the list, and a successful add triggers another reload. The
 * static phone and AllCommon.addressId follow the fetched list: addressId points to the first
 * address, or is null when none remain.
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
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.AddressListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.getAddress.Address;
import com.calrador.daktar.daktarbondhu.retrofit.getAddress.AllAddressResponse;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressListFragment extends Fragment {
    private FirebaseAnalytics firebaseAnalytics;

    /**
     * The label sent with a new address. It keeps the last radio choice and is reset to the
     * default when the add dialog is rebuilt.
     */
    private String level = "Home";

    RecyclerView address_recycler;
    ImageView back_btn_address;

    /**
     * Host activity, cast in onAttach; the back button forwards to it.
     */
    AddressListListener Listener;
    /**
     * Rebuilt on each non-empty fetch; the delete path updates it through filterList instead.
     */
    AddressListAdapter recylaerViewAdapter;
    /**
     * Created in onCreateView; getAllAddress in onStart relies on it already existing, which holds
     * because onStart runs after onCreateView.
     */
    Dialog loading;

    Button fab;
    Dialog addAddressDialog;

    LinearLayout no_address_linear;

    /**
     * Backing list for the adapter: cleared and refilled on each successful fetch, and shrunk
     * locally on delete.
     */
    List<Address> addresses = new ArrayList<>();

    /**
     * Static, so the last phone number returned by an address fetch outlives this fragment
     * instance; it prefills the add dialog's number field. A response with a null phone leaves the
     * previous value in place.
     */
    public static String phone;

    public AddressListFragment() {
    }

    public interface AddressListListener {
        void onBackFromAddressListFragment();
    }


    /**
     * Casts the host Context to AddressListListener; a host that does not implement it makes
     * attachment fail with a ClassCastException that names the host.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Listener = (AddressListListener) context;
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

        View view = inflater.inflate(R.layout.fragment_address_list, container, false);

        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        fab = view.findViewById(R.id.fab);
        no_address_linear = view.findViewById(R.id.no_address_linear);

        address_recycler = view.findViewById(R.id.address_recycler);

        back_btn_address = view.findViewById(R.id.back_btn_address);


        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddAddressDialog();
            }
        });

        back_btn_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onBackFromAddressListFragment();
            }
        });

        // Must run here so that the loading dialog exists before onStart calls getAllAddress.
        initialLoadingDialog();

        return view;
    }

    private void initialLoadingDialog() {
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);

        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void dismissProgressDialog() {
        // The guard lets every callback call this whether or not the dialog is currently showing.
        if (loading != null && loading.isShowing())
            loading.dismiss();
    }

    /**
     * Builds a new, cancelable add-address dialog each time the fab is tapped and resets level to
     * "Home". The radio buttons only change level; submit never reads them directly. Submit trims
     * both fields, requires each to be non-empty, and posts level, address and number with null as
     * the fourth argument.
     */
    private void AddAddressDialog() {
        addAddressDialog = new Dialog(getContext());
        addAddressDialog.setContentView(R.layout.add_address);

        addAddressDialog.setCancelable(true);
        addAddressDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addAddressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout closeDialogLayout = (LinearLayout) addAddressDialog.findViewById(R.id.close_address_dialog);
        RadioButton homeRadio = (RadioButton) addAddressDialog.findViewById(R.id.radio0);
        RadioButton workRadio = (RadioButton) addAddressDialog.findViewById(R.id.radio1);
        RadioButton otherRadio = (RadioButton) addAddressDialog.findViewById(R.id.radio2);
        EditText address_number_edt = (EditText) addAddressDialog.findViewById(R.id.address_number_edt);
        EditText address_edt = (EditText) addAddressDialog.findViewById(R.id.address_edt);
        CardView addAddressButton = (CardView) addAddressDialog.findViewById(R.id.add_address_btn);
        level = "Home";

        homeRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                level = "Home";
            }
        });

        workRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                level = "Work";
            }
        });

        otherRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                level = "Other";
            }
        });

        closeDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addAddressDialog.dismiss();
            }
        });
        // Prefills the number field with the phone from the last address fetch, if there was one.
        if (phone != null) {
            address_number_edt.setText(phone);
        }
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String address = address_edt.getText().toString().trim();
                String number = address_number_edt.getText().toString().trim();

                // The address is checked first, so when both fields are empty only the address
                // error shows and focus goes there.
                if (address.isEmpty()) {
                    address_edt.setError("Address is required");
                    address_edt.requestFocus();
                    return;
                }

                if (number.isEmpty()) {
                    address_number_edt.setError("Number is required");
                    address_number_edt.requestFocus();
                    return;
                }


                // Shows loading while the request runs; each callback branch below dismisses it.
                loading.show();
                Call<SuccessResponse> call = RetrofitClient.getInstance()
                        .getApi().addAddress(level, address, number, null);
                call.enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        if (response.isSuccessful()) {

                            Bundle bundle = new Bundle();
                            bundle.putInt("ButtonId", 216);
                            firebaseAnalytics.logEvent("Save_address_from_address", bundle);

                            dismissProgressDialog();
                            // Refreshes from the server instead of inserting the new address
                            // locally, which also resets AllCommon.addressId to the first address.
                            getAllAddress();
                        } else {
                            // A 401 is handled as an expired session: a toast, then the global
                            // log-out.
                            if (response.code() == 401) {
                                dismissProgressDialog();
                                Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                                MainAppointmentActivity.logOutGlobal(getContext());
                            } else {
                                dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        dismissProgressDialog();

                        Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
                    }
                });
                // Runs right after enqueue, so the form closes while the request is still pending
                // and its input is not kept if the call fails.
                addAddressDialog.dismiss();
            }
        });
        addAddressDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this fragment fetches the addresses again.
        getAllAddress();
    }

    /**
     * Fetches the full list, replaces addresses with it and stores any returned phone. For
     * example, a reply with three addresses sets AllCommon.addressId to the first one's id and
     * builds a new adapter. Error replies dismiss loading, and a 401 also logs out. A network
     * failure shows a toast only while the fragment still has a Context.
     */
    private void getAllAddress() {
        loading.show();
        Call<AllAddressResponse> call = RetrofitClient.getInstance()
                .getApi().getAddressList();
        call.enqueue(new Callback<AllAddressResponse>() {
            @Override
            public void onResponse(Call<AllAddressResponse> call, Response<AllAddressResponse> response) {
                if (response.isSuccessful()) {
                    addresses.clear();
                    AllAddressResponse allAddressResponse = response.body();
                    addresses.addAll(allAddressResponse.getAddress());
                    if (allAddressResponse.getPhone() != null) {
                        phone = allAddressResponse.getPhone();
                    }
                    // A non-empty result rebuilds the adapter. An empty result shows the empty
                    // state and clears the shared selection.
                    if (addresses.size() > 0) {
                        address_recycler.setVisibility(View.VISIBLE);
                        no_address_linear.setVisibility(View.GONE);
                        AllCommon.addressId = addresses.get(0).getId();

                        // Item clicks delete the tapped address through MyAddressDelete; the edit
                        // callback is empty, so edit taps do nothing here.
                        recylaerViewAdapter = new AddressListAdapter(1, addresses, getContext(), new AddressListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(Address modal) {
                                MyAddressDelete(modal);
                            }

                            @Override
                            public void onEditClick(Address model) {

                            }
                        });

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                        address_recycler.setLayoutManager(mLayoutManager);
                        address_recycler.setItemAnimator(new DefaultItemAnimator());

                        address_recycler.setAdapter(recylaerViewAdapter);
                    } else {
                        AllCommon.addressId = null;
                        // Notifies an adapter left from an earlier fetch, because addresses has
                        // just been cleared.
                        if (recylaerViewAdapter != null) {
                            recylaerViewAdapter.notifyDataSetChanged();
                        }
                        address_recycler.setVisibility(View.GONE);
                        no_address_linear.setVisibility(View.VISIBLE);
                    }
                    dismissProgressDialog();
                } else {
                    if (response.code() == 401) {
                        dismissProgressDialog();
                        Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                        MainAppointmentActivity.logOutGlobal(getContext());
                    } else {
                        dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<AllAddressResponse> call, Throwable t) {
                dismissProgressDialog();
                // Guarded because the failure can arrive after the fragment has detached and lost
                // its Context.
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Deletes one address on the server and, on success, removes it from the local list without
     * fetching again. AllCommon.addressId then moves to the new first address: deleting the first
     * of two addresses makes the second one selected. Deleting the last address switches to the
     * empty layout and leaves addressId null.
     */
    private void MyAddressDelete(Address modal) {
        loading.show();
        Call<SuccessResponse> call = RetrofitClient.getInstance()
                .getApi().deleteAddress(modal.getId());
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if (response.isSuccessful()) {
                    SuccessResponse res = response.body();
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "success: " + res.getMessage(), Toast.LENGTH_SHORT).show();
                    AllCommon.addressId = null;
                    addresses.remove(modal);
                    if (addresses.size() > 0) {
                        AllCommon.addressId = addresses.get(0).getId();
                        // The cast holds because addresses is only ever the ArrayList created in
                        // its field initialiser.
                        recylaerViewAdapter.filterList((ArrayList<Address>) addresses);
                    } else {
                        address_recycler.setVisibility(View.GONE);
                        no_address_linear.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (response.code() == 401) {
                        dismissProgressDialog();
                        Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                        MainAppointmentActivity.logOutGlobal(getContext());
                    } else {
                        dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
