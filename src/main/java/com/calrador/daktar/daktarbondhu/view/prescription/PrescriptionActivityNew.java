/*
 * Hosts the prescription screens in one fragment container. If the launching Intent carries a
 * "Prescription" extra, that prescription is shown straight away; otherwise the history list
 * fragment is shown. The activity implements the listener interfaces of both fragments and of the
 * list adapter, so their clicks come back here and navigation happens in one place. The saved
 * login token is copied into AllCommon.token before any fragment is added.
 */
package com.calrador.daktar.daktarbondhu.view.prescription;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.AppointmentHistoryListAdapter3;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Prescription;
import com.calrador.daktar.daktarbondhu.view.appointment.Appointment;

public class PrescriptionActivityNew extends AppCompatActivity implements PrescriptionViewFragment.PrescriptionViewListener, PrescriptionHistoryListFragment.AppointmentHistoryListener, AppointmentHistoryListAdapter3.AppointmentHistoryAdapterListener {
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_new);
        // Same private preferences file and "token" key that WelcomeScreen reads; the value is
        // null when no token was ever saved.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        AllCommon.token = prefs.getString("token", null);

        // The view fragment is added without a back-stack entry, so pressing back leaves the
        // activity instead of showing an empty container.
        if (getIntent().getSerializableExtra("Prescription") != null) {
            Prescription prescription = (Prescription) getIntent().getSerializableExtra("Prescription");
            Bundle args = new Bundle();
            // The Intent extra key is "Prescription" but the fragment argument key is lowercase
            // "prescription", matching what showConsultation passes.
            args.putSerializable("prescription", prescription);
            PrescriptionViewFragment prescriptionViewFragment = new PrescriptionViewFragment();
            prescriptionViewFragment.setArguments(args);

            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, prescriptionViewFragment);
            fragmentTransaction.commit();
        } else {
            // No prescription was passed, so the list fragment is the root of the container, again
            // without a back-stack entry.
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            PrescriptionHistoryListFragment prescriptionHistoryListFragment = new PrescriptionHistoryListFragment();
            fragmentTransaction.add(R.id.fragment_container, prescriptionHistoryListFragment);
            fragmentTransaction.commit();

        }

    }

    @Override
    public void bookAppointment() {
        startActivity(new Intent(PrescriptionActivityNew.this, Appointment.class));
        // Finished so that backing out of the appointment screen does not return to this one.
        finish();
    }

    @Override
    public void onBackAppointmentHisClicked() {
        // Delegates to system back: with only the root fragment present this closes the activity,
        // and after showConsultation it pops back to the list.
        onBackPressed();

    }

    @Override
    public void onNetworkFail() {
        Toast.makeText(this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
    }



    @Override
    public void showConsultation(Prescription prescription) {

        Bundle args = new Bundle();
        args.putSerializable("prescription", prescription);

        PrescriptionViewFragment prescriptionViewFragment = new PrescriptionViewFragment();
        prescriptionViewFragment.setArguments(args);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // replace rather than add, so the list is removed from the container; addToBackStack lets
        // back restore it. The back-stack name is just the fragment's toString label.
        fragmentTransaction.replace(R.id.fragment_container, prescriptionViewFragment);
        fragmentTransaction.addToBackStack(String.valueOf(prescriptionViewFragment));
        fragmentTransaction.commit();
    }
}
