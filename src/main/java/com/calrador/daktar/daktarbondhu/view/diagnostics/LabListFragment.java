/*
 * Lists the labs that offer tests found in the local diagnosis data, reloading in onResume from
 * Room's lab-with-tests relation and skipping labs with no tests. Tapping a lab in the horizontal
 * list saves its labId to preferences, sorts that lab's tests by name and shows them in a second,
 * vertical list. It also reveals the next button, which calls confirmLab on the host. When no lab
 * qualifies, both lists are emptied, the next button is hidden and a "no lab" message is shown.
 * The lab list and the next button are static and are cleared in onDestroyView only if they still
 * belong to this view.
 */
package com.calrador.daktar.daktarbondhu.view.diagnostics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.LabListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.LabListAdapter2;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.Result;
import com.calrador.daktar.daktarbondhu.room.LabModel;
import com.calrador.daktar.daktarbondhu.room.LabWithTest;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.room.TestModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LabListFragment extends Fragment {

    /**
     * Static horizontal list of labs; reassigned on each onCreateView.
     */
    private static RecyclerView medicine_home_recycler;
    RecyclerView recycler;
    ImageView back_btn_found_doctor;
    public static RelativeLayout next_btn;
    LabListListener Listener;
    Spinner spinner;
    LabListAdapter labListAdapter;
    MyCartMedicineDB cartMedicineDB;
    /**
     * labWithTests holds every lab row loaded from Room; labWithTests2 holds only those with at
     * least one test and is the list actually shown.
     */
    List<LabWithTest> labWithTests = new ArrayList<>();
    List<LabWithTest> labWithTests2 = new ArrayList<>();
    List<String> labs = new ArrayList<>();
    TextView no_lab;
    LinearLayout spinnerLiner;
    TextView test_name,test_dis;
    /**
     * Parcelable read from the arguments under "result"; it stays null when no arguments are
     * passed.
     */
    Result result;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            Listener = (LabListListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " must implement OnImageClickListener");
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional, so the read is guarded.
        if (getArguments() != null) {
            result = getArguments().getParcelable("result");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_lab_list, container, false);
        medicine_home_recycler = v.findViewById(R.id.medicine_home_recycler);
        back_btn_found_doctor = v.findViewById(R.id.back_btn_found_doctor);
        next_btn = v.findViewById(R.id.next_btn);
        recycler = v.findViewById(R.id.recycler);
        no_lab = v.findViewById(R.id.no_lab);
        // Must be set before onResume, which queries the diagnosis DAO.
        cartMedicineDB = MyCartMedicineDB.getInstance(getContext());
        back_btn_found_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onBackFoundTestListClicked();
            }
        });

        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.confirmLab();
            }
        });
        return v;
    }

    /**
     * Builds the lab list from the given labs, or switches to the empty state when there are none.
     */
    private void showTest(List<LabWithTest> labWithTestList) {
        if (labWithTestList.size() > 0) {
            // labs with the most tests first
            Collections.sort(labWithTestList,(lab1, lab2)-> Integer.compare(lab2.testModels.size(),lab1.testModels.size()));
            labListAdapter = new LabListAdapter(labWithTestList, getContext(), new LabListAdapter.OnItemClickListener() {
                @Override
                public void selectLab(List<TestModel> result,LabModel labModel) {
                    // The chosen lab's id is saved under "labId" for later steps; a new selection
                    // overwrites it.
                    SharedPreferences preferences = getContext().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("labId",labModel.getLabId());
                    editor.apply();

                    // Sorts the adapter's test list in place by String.compareTo, which is
                    // case-sensitive, so "Zinc" comes before "albumin".
                    Collections.sort(result, new Comparator<TestModel>() {
                        @Override
                        public int compare(TestModel o1, TestModel o2) {
                            return o1.getName().compareTo(o2.getName());
                        }
                    });
                    next_btn.setVisibility(View.VISIBLE);
                    // Any change reported by the test list makes the lab adapter run filterList.
                    LabListAdapter2 labListAdapter2 = new LabListAdapter2(result, getContext(), new LabListAdapter2.OnItemClickListener() {

                        @Override
                        public void modifyLab() {
                            labListAdapter.filterList();
                        }
                    });
                    // A vertical layout manager is set on each selection, so the test list
                    // replaces the one shown for a previously chosen lab.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recycler.setLayoutManager(linearLayoutManager);
                    recycler.setItemAnimator(new DefaultItemAnimator());
                    recycler.setAdapter(labListAdapter2);

                }
            });
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            medicine_home_recycler.setLayoutManager(linearLayoutManager);
            medicine_home_recycler.setItemAnimator(new DefaultItemAnimator());
            medicine_home_recycler.setAdapter(labListAdapter);
            no_lab.setVisibility(View.GONE);
        }else {
            // The shared position is reset and both adapters are removed, so no stale lab or test
            // stays visible.
            AllCommon.itemPosition=null;
            medicine_home_recycler.setAdapter(null);
            recycler.setAdapter(null);
            next_btn.setVisibility(View.GONE);
            no_lab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        View v = getView();
        // Each static field is cleared only if it is still this view's widget, so a newer
        // instance's references survive.
        if (v != null && v.findViewById(R.id.medicine_home_recycler) == medicine_home_recycler) {
            medicine_home_recycler = null;
        }
        if (v != null && v.findViewById(R.id.next_btn) == next_btn) {
            next_btn = null;
        }
        super.onDestroyView();
    }

    public interface LabListListener {
        void onBackFoundTestListClicked();
        void confirmLab();
        void onNetworkFail();

    }
    /**
     * Runs every time the fragment returns to the foreground, so changes made on other screens
     * show up here. Both lists are cleared first so repeat resumes do not duplicate labs.
     */
    @Override
    public void onResume() {
        super.onResume();
        labWithTests.clear();
        labWithTests2.clear();
        labWithTests.addAll(cartMedicineDB.diagnosisDao().getLabWithTest());
        for (LabWithTest labWithTests1 : labWithTests){
            // Labs whose test list is empty are never shown.
            if (labWithTests1.testModels.size()>0){
                labWithTests2.add(labWithTests1);
            }
        }
        showTest(labWithTests2);
    }
}
