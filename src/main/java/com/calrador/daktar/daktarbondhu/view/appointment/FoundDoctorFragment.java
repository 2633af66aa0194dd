/*
 * Shows the doctors of the department named in AllCommon.department as a list, fetching them over
 * Retrofit or reusing the shared AllCommon.doctors cache. The host activity must implement
 * FoundDoctorListener, which is bound in onAttach and used for the back button and for network
 * failures. onCreateView sets up the views and a loading dialog, and onStart decides between the
 * cache and a fresh request. On each non-empty success, the result is copied into
 * AllCommon.doctors and AllCommon.department2 records which department that cache belongs to.
 */
package com.calrador.daktar.daktarbondhu.view.appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.DepartmentDoctorListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.departmentDoctor.DepartmentDoctorResponse;
import com.calrador.daktar.daktarbondhu.retrofit.departmentDoctor.Doctor;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FoundDoctorFragment extends Fragment{


    ImageView back_btn_found_doctor;

    RecyclerView doctor_recycler;
    TextView ln_doctor;
    /**
     * Host activity cast in onAttach; the back button and every onFailure callback call into it,
     * so it must be set before the view is used.
     */
    FoundDoctorListener Listener;

    Dialog loading;
    /**
     * Holds each response first; it is copied into AllCommon.doctors only when non-empty, so an
     * empty reply leaves the previous cache untouched.
     */
    List<Doctor> doctors = new ArrayList<>();


    /**
     * Callbacks the host activity must provide: onNetworkFail after a transport failure and
     * onBackFoundDoctorListenerListClicked for the back arrow.
     */
    public interface FoundDoctorListener {
        void onNetworkFail();
        void onBackFoundDoctorListenerListClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Make sure that container activity implement the callback interface
        try {
            // A host that does not implement the interface fails here at attach time rather than
            // later on the first click or network error.
            Listener = (FoundDoctorListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnImageClickListener");
        }
    }

    public FoundDoctorFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {

        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_found_doctor, container, false);


        doctor_recycler = (RecyclerView) v.findViewById(R.id.doctor_recycler);
        back_btn_found_doctor = (ImageView) v.findViewById(R.id.back_btn_found_doctor);
        ln_doctor = (TextView) v.findViewById(R.id.ln_doctor);
        // The header shows the department name taken from shared state, the same value later sent
        // as the request parameter.
        ln_doctor.setText(AllCommon.department);


        back_btn_found_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Listener.onBackFoundDoctorListenerListClicked();
            }
        });


        // Built once per view and made non-cancelable, so it stays up until a response branch,
        // onFailure or onDestroyView dismisses it.
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        return v;
    }


    /**
     * Guards against both a missing dialog and one already closed, so every callback branch and
     * onDestroyView can call it without checking.
     */
    private void dismissProgressDialog() {
        if (loading != null && loading.isShowing())
            loading.dismiss();
    }

    @Override
    public void onDestroyView() {
        // Closes the loading dialog before the view goes away, so a request still in flight does
        // not leave it attached to a dead window.
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The stored token is copied into the shared AllCommon.token on every start, before either
        // request path runs; it becomes null when no token is stored.
        SharedPreferences prefs = getContext().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        AllCommon.token = prefs.getString("token", null);

        try {
            // department2 is null until some earlier fetch returned doctors, in which case there
            // is no cache to compare against and the else branch fetches directly.
            if(AllCommon.department2 != null){
                // Fetch when the department changed or the cache is empty. For example, with
                // department2 "Cardiology" and department "Neurology" it fetches, but with both
                // "Cardiology" and five cached doctors it reuses the cache. A null department
                // makes equals throw, and the catch then fetches.
                if(!AllCommon.department.equals(AllCommon.department2) || AllCommon.doctors.size()<=0){
                    loading.show();

                    RetrofitClient.getInstance().getApi().getDepartmentDoctor(AllCommon.department).enqueue(new Callback<DepartmentDoctorResponse>() {
                        @Override
                        public void onResponse(Call<DepartmentDoctorResponse> call, Response<DepartmentDoctorResponse> response) {
                            // Returns when the fragment is no longer attached by the time the
                            // response arrives, so no view or Toast is touched without a context.
                            if (getContext() == null) return;
                            if (response.isSuccessful()) {
                                doctors.clear();
                                DepartmentDoctorResponse departmentdDoctorResponse = response.body();

                                doctors.addAll(departmentdDoctorResponse.getDoctors());

                                if(doctors.size()>0){
                                    // department2 is updated only on a non-empty success, so after a
                                    // failed, unauthorised or empty request the next start fetches again.
                                    AllCommon.department2 = AllCommon.department;
                                    AllCommon.doctors.clear();
                                    AllCommon.doctors.addAll(doctors);

                                    // The adapter is given the shared cache list, not the local
                                    // doctors list, so the cached and fetched paths display the
                                    // same object.
                                    DepartmentDoctorListAdapter adapter = new DepartmentDoctorListAdapter(AllCommon.doctors, getContext());

                                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                                    doctor_recycler.setLayoutManager(mLayoutManager);
                                    doctor_recycler.setItemAnimator(new DefaultItemAnimator());
                                    doctor_recycler.setAdapter(adapter);
                                }

                                dismissProgressDialog();

                            } else if (response.code() == 401) {
                                // A 401 means the token was rejected: the dialog is closed, the
                                // user is told, and logout is delegated to
                                // MainAppointmentActivity.logOutGlobal.
                                dismissProgressDialog();
                                Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                                MainAppointmentActivity.logOutGlobal(getContext());
                            }else {
                                dismissProgressDialog();

                            }
                        }

                        @Override
                        public void onFailure(Call<DepartmentDoctorResponse> call, Throwable t) {
                            dismissProgressDialog();
                            // Transport failures, as opposed to error status codes, are reported
                            // to the host activity; other non-401 error codes only close the
                            // dialog.
                            Listener.onNetworkFail();

                        }
                    });
                }
                else {
                    // load data from the cached AllCommon.doctors
                    DepartmentDoctorListAdapter adapter = new DepartmentDoctorListAdapter(AllCommon.doctors, getContext());

                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                    doctor_recycler.setLayoutManager(mLayoutManager);
                    doctor_recycler.setItemAnimator(new DefaultItemAnimator());
                    doctor_recycler.setAdapter(adapter);
                }
            }
            else {
                // No department has been cached yet, so the list is always requested.
                callDoctorList();

            }


        }
        catch (Exception e){
            e.printStackTrace();
            // Any exception in the cache check, such as a null department or a null cache list,
            // falls back to a plain request.
            callDoctorList();
        }



    }

    /**
     * Runs the same request and response handling as the fetch branch of onStart, without any
     * cache check. It is used on first load and after an exception.
     */
    private void callDoctorList() {
        loading.show();

        RetrofitClient.getInstance().getApi().getDepartmentDoctor(AllCommon.department).enqueue(new Callback<DepartmentDoctorResponse>() {
            @Override
            public void onResponse(Call<DepartmentDoctorResponse> call, Response<DepartmentDoctorResponse> response) {
                if (getContext() == null) return;
                if (response.isSuccessful()) {
                    doctors.clear();
                    DepartmentDoctorResponse departmentdDoctorResponse = response.body();
                    doctors.addAll(departmentdDoctorResponse.getDoctors());
                    if(doctors.size()>0){
                        // The cache is marked as belonging to this department only when doctors
                        // came back, so an empty reply causes another fetch on the next start.
                        AllCommon.department2 = AllCommon.department;
                        AllCommon.doctors.clear();
                        AllCommon.doctors.addAll(doctors);

                        DepartmentDoctorListAdapter adapter = new DepartmentDoctorListAdapter(AllCommon.doctors, getContext());

                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                        doctor_recycler.setLayoutManager(mLayoutManager);
                        doctor_recycler.setItemAnimator(new DefaultItemAnimator());
                        doctor_recycler.setAdapter(adapter);
                    }

                    dismissProgressDialog();

                } else if (response.code() == 401) {
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                }else {
                    dismissProgressDialog();

                }
            }

            @Override
            public void onFailure(Call<DepartmentDoctorResponse> call, Throwable t) {
                dismissProgressDialog();
                Listener.onNetworkFail();

            }
        });
    }
}
