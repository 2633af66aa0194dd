/*
 * Shows hospital departments in a two-column grid. On each start it reuses the process-wide
 * AllCommon.departments cache when that cache is non-empty. Otherwise it fetches the list behind a
 * non-cancelable loading dialog, shows it, and fills the cache only if the cache is still empty.
 * Back clicks and network failures go to the host through DepartmentListener, which onAttach
 * requires the host to implement. A 401 reply logs the user out.
 */
package com.calrador.daktar.daktarbondhu.view.appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.DepartmentListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.department.Department;
import com.calrador.daktar.daktarbondhu.retrofit.department.DepartmentResponse;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepartmentFragment extends Fragment {

    /**
     * Host activity, set in onAttach; it receives back clicks and network failures.
     */
    DepartmentListener Listener;
    ImageView back_btn_department;
    TextView ln_department;
    RecyclerView department_recycler;

    Dialog loading;

    /**
     * Holds only the latest response; this same list object is what the adapter displays after a
     * fetch.
     */
    List<Department> departments = new ArrayList<>();


    public interface DepartmentListener {

        void onBackDepartmentListClicked();

        void onNetworkFail();


    }

    public DepartmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that lacks the interface makes attach fail with a ClassCastException naming
            // that host.
            Listener = (DepartmentFragment.DepartmentListener) context;
        } catch (ClassCastException castException) {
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
        View view = inflater.inflate(R.layout.fragment_department2, container, false);

        department_recycler = view.findViewById(R.id.department_recycler);
        back_btn_department = (ImageView) view.findViewById(R.id.back_btn_department);
        ln_department = (TextView) view.findViewById(R.id.ln_department);
        // Paper is initialised before reading the saved "language"; the title is taken from the
        // resources of that locale.
        Paper.init(getContext());
        String language = Paper.book().read("language");
        Context context = LocaleHelper.setLocale(getContext(), language);
        Resources resources = context.getResources();
        ln_department.setText(resources.getString(R.string.departments));


        back_btn_department.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onBackDepartmentListClicked();


            }
        });


        // Created in onCreateView because onStart may show it immediately on a cache miss.
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return view;
    }

    /**
     * Checks for null and for visibility, so every callback branch can call it even if the dialog
     * is not showing.
     */
    private void dismissProgressDialog(){
        if(loading != null && loading.isShowing()){
            loading.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Cache hit: no request is sent and the dialog is never shown.
        if (AllCommon.departments.size() > 0) {
            addListInView(AllCommon.departments);
        } else {

            loading.show();

            RetrofitClient.getInstance().getApi().getDepartment().enqueue(new Callback<DepartmentResponse>() {
                @Override
                public void onResponse(Call<DepartmentResponse> call, Response<DepartmentResponse> response) {
                    if (response.isSuccessful()) {

                        // Cleared first so the local list holds only this response. The cache is
                        // filled here only while it is still empty, since another request started
                        // on an earlier start may already have filled it.
                        departments.clear();

                        DepartmentResponse departmentResponse = response.body();
                        departments.addAll(departmentResponse.getDepartments());
                        if (AllCommon.departments.size() == 0) {
                            AllCommon.departments.addAll(departments);
                        }

                        // For example, a reply with 6 departments fills a grid of 3 rows of 2; the
                        // dialog is dismissed after the grid is set.
                        addListInView(departments);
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
                public void onFailure(Call<DepartmentResponse> call, Throwable t) {
                    dismissProgressDialog();
                    // The grid keeps whatever it showed before; the host decides how to report the
                    // failure.
                    Listener.onNetworkFail();

                }
            });
        }
    }

    /**
     * Attaches a new adapter over the given list on each call. With span 2, 5 departments give 3
     * rows, the last holding one item.
     */
    private void addListInView(List<Department> departments) {
        DepartmentListAdapter adapter = new DepartmentListAdapter(departments, getContext());
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        department_recycler.setLayoutManager(layoutManager);
        department_recycler.setItemAnimator(new DefaultItemAnimator());
        department_recycler.setAdapter(adapter);

    }
}
