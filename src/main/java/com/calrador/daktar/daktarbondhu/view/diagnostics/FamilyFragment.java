/*
 * Collects the patient details for a diagnostic booking, either the user's own profile held in
 * AllCommon or a family member kept in the local Room database. A family member can be added,
 * ticked or deleted in a list. Each change to the family table rebuilds the list through
 * addAllandShow, so adapter positions always index the freshly loaded familyModels. The finish
 * button checks the name, age, phone and gender, writes them to the "MY_PREFS_NAME" shared
 * preferences, and hands control to the host through FamilyListListener. The host activity must
 * implement FamilyListListener, and onAttach enforces this.
 */
package com.calrador.daktar.daktarbondhu.view.diagnostics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.FamilyListAdapter;
import com.calrador.daktar.daktarbondhu.room.FamilyModel;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;

import java.util.ArrayList;
import java.util.List;

public class FamilyFragment extends Fragment {

    MyCartMedicineDB cartMedicineDB;
    RecyclerView recycler;
    FamilyListAdapter familyListAdapter;
    ImageView back_btn_found_doctor;
    Button add_mamber,finishbtn;
    RadioButton myself,family,male,female,other;
    RadioGroup radioGroup;
    /**
     * Host activity cast in onAttach, used for the back step and the forward step to the address
     * screen.
     */
    FamilyListListener familyListListener;
    EditText patient_name,patient_age,patient_phone;

    /**
     * Rows of the family table in query order, kept parallel to the names given to the adapter, so
     * a click position maps straight to a model.
     */
    List<FamilyModel> familyModels = new ArrayList<>();
    /**
     * Members ticked in the list; it is emptied after each insert, when the list is rebuilt with a
     * new adapter.
     */
    List<FamilyModel> familyModels2 = new ArrayList<>();
    /**
     * Records the mode last tapped, "myself" or "family"; it starts as "myself" to match the form
     * that showMySelfDetails fills on creation.
     */
    String btn = "myself";
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time with ClassCastException rather than at the first click
            // if the host lacks the interface.
            familyListListener = (FamilyListListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()+ " must implement OnImageClickListener");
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
        View v = inflater.inflate(R.layout.fragment_family, container, false);
        back_btn_found_doctor = v.findViewById(R.id.back_btn_found_doctor);
        myself = v.findViewById(R.id.myself);
        family = v.findViewById(R.id.family);
        recycler = v.findViewById(R.id.recycler);
        male = v.findViewById(R.id.male);
        female = v.findViewById(R.id.female);
        other = v.findViewById(R.id.other);
        add_mamber = v.findViewById(R.id.add_mamber);
        radioGroup = v.findViewById(R.id.radioGroup);
        finishbtn = v.findViewById(R.id.finishbtn);
        patient_name = v.findViewById(R.id.patient_name);
        patient_age = v.findViewById(R.id.patient_age);
        patient_phone = v.findViewById(R.id.patient_phone);

        // The database handle must exist before addAllandShow, which queries it straight away.
        cartMedicineDB = MyCartMedicineDB.getInstance(getContext());
        addAllandShow();
        SharedPreferences prefs = getContext().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        // Reads the saved token into the shared AllCommon holder; it becomes null if no token was
        // ever stored.
        AllCommon.token = prefs.getString("token",null);
        showMySelfDetails();

        back_btn_found_doctor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                familyListListener.onBackFoundTestListClicked();
            }
        });

        // Switching to "myself" unchecks family by hand, hides the member list and add button, and
        // refills the form from the profile.
        myself.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn = "myself";
                family.setChecked(false);
                recycler.setVisibility(View.GONE);
                add_mamber.setVisibility(View.GONE);
                showMySelfDetails();
            }
        });

        // Switching to "family" shows the list and add button, empties the fields and defaults the
        // gender to male for a new entry.
        family.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn = "family";
                myself.setChecked(false);
                recycler.setVisibility(View.VISIBLE);
                add_mamber.setVisibility(View.VISIBLE);
                patient_age.setText("");
                patient_name.setText("");
                patient_phone.setText("");
                male.setChecked(true);
                female.setChecked(false);
                other.setChecked(false);
            }
        });

        add_mamber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = patient_name.getText().toString().trim();
                String age = patient_age.getText().toString().trim();
                // The checks run in order and only the first failure is flagged; a phone number is
                // neither required nor stored for a member.
                if (name.isEmpty()){
                    patient_name.setError("Enter name");
                }else if (age.isEmpty()){
                    patient_age.setError("Enter age");
                }else {
                    int radioGId = radioGroup.getCheckedRadioButtonId();
                    RadioButton radioB = (RadioButton) v.findViewById(radioGId);
                    // A checked id of -1 means no gender radio in radioGroup is selected;
                    // otherwise the stored sex is the chosen radio's label text.
                    if (radioGId == -1){
                        Toast.makeText(getContext(),"Nothing selected",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        String sex = radioB.getText().toString();
                        FamilyModel familyModel = new FamilyModel(name,age,sex);
                        // The insert runs on the calling thread before the list is reloaded below.
                        cartMedicineDB.familyDao().insert(familyModel);

                        // Clears the entry for the next member but leaves the phone field as it
                        // is.
                        patient_age.setText("");
                        patient_name.setText("");
                        male.setChecked(true);
                        female.setChecked(false);
                        other.setChecked(false);
                        addAllandShow();
                        familyModels2.clear();
                    }
                }
            }
        });
        finishbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = patient_name.getText().toString().trim();
                String age = patient_age.getText().toString().trim();
                String phone = patient_phone.getText().toString().trim();
                // The checks run in order: empty name, empty age, an age of exactly "0", then a
                // phone of more than 10 characters. For example, an 11-character "01700000000"
                // passes, while a 10-character "1700000000" falls to the phone error in the final
                // branch.
                if (name.isEmpty()){
                    patient_name.setError("Enter name");
                }else if (age.isEmpty()){
                    patient_age.setError("Enter age");
                }else if (age.equals("0")){
                    patient_age.setError("Enter age Properly");
                }else if (phone != null && phone.length() > 10){
                    int radioGId = radioGroup.getCheckedRadioButtonId();
                    RadioButton radioB = (RadioButton) v.findViewById(radioGId);
                    if (radioGId == -1){
                        Toast.makeText(getContext(),"Nothing selected",Toast.LENGTH_SHORT).show();
                    }
                    else {
                        String sex = radioB.getText().toString();
                        Integer patient_age1 = Integer.parseInt(age);
                        // Name, gender and phone are stored as strings and the age as an int;
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so the next screen can read them immediately.
                        SharedPreferences.Editor editor = getContext().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
                        editor.putString("pName", name);
                        editor.putString("pGender", sex);
                        editor.putString("pPhone", phone);
                        editor.putInt("pAge", patient_age1);
                        editor.apply();
                        // Navigation happens only after every check passes and the preferences are
                        // written.
                        familyListListener.patientToAddress();

                    }
                }else {
                    patient_phone.setError("Enter validate phone number");
                }
            }
        });

        return v;
    }

    /**
     * Reloads every family row, builds the parallel list of names, and installs a new adapter
     * whose callbacks turn positions back into models from familyModels.
     */
    private void addAllandShow() {
        familyModels.clear();
        familyModels.addAll(cartMedicineDB.familyDao().getAll());
        List<String> familyPersones = new ArrayList<>();
        for (FamilyModel model : familyModels){
            familyPersones.add(model.getName());
        }
        familyListAdapter = new FamilyListAdapter(familyPersones, getContext(), new FamilyListAdapter.OnItemClickListener() {
            @Override
            public void onItemCheckClick(Integer position) {
                familyModels2.add(familyModels.get(position));
            }
            @Override
            public void onItemRemoveClick(Integer position) {
                // List.remove(Object) drops the first element equal to the model, so unticking
                // removes only one entry.
                familyModels2.remove(familyModels.get(position));
            }
            @Override
            public void onItemDeleteClick(Integer position) {
                // The model is read from familyModels before addAllandShow clears and reloads it.
                // Once the row is deleted, the reload drops it, and positions stay aligned with
                // the adapter.
                familyModels2.remove(familyModels.get(position));
                cartMedicineDB.familyDao().delete((familyModels.get(position)));
                addAllandShow();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recycler.setLayoutManager(linearLayoutManager);
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(familyListAdapter);
    }
    /**
     * Implemented by the host activity to move back from this screen or on to the address step.
     */
    public interface FamilyListListener {
        void onBackFoundTestListClicked();

        void patientToAddress();
    }
    /**
     * Fills the form from the user's own profile in AllCommon. A gender other than exactly "Male",
     * "Female" or "Other" leaves the radios unchanged.
     */
    private void showMySelfDetails(){
        patient_name.setText(AllCommon.name);
        patient_age.setText(AllCommon.age);
        if (AllCommon.sex != null){
            if (AllCommon.sex.equals("Male")){
                male.setChecked(true);
                female.setChecked(false);
                other.setChecked(false);
            }else if (AllCommon.sex.equals("Female")){
                male.setChecked(false);
                female.setChecked(true);
                other.setChecked(false);
            }else if (AllCommon.sex.equals("Other")){
                male.setChecked(false);
                female.setChecked(false);
                other.setChecked(true);
            }
        }
        if (AllCommon.phone != null){
            // strip the +88 country code from a full-length number
            if (AllCommon.phone.length() == 14){
                // For example, "+8801700000000" is 14 characters and splits into "" and
                // "01700000000", so the 11-digit local part is shown. A 14-character value without
                // "+88" yields one part and is shown whole.
                String[] parts = AllCommon.phone.split("\\+88");
                if (parts.length > 1){
                    patient_phone.setText(parts[1]);
                }else {
                    patient_phone.setText(AllCommon.phone);
                }
            }else {
                patient_phone.setText(AllCommon.phone);
            }
        }

    }
}
