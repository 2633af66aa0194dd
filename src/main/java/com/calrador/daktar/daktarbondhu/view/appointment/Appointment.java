package com.calrador.daktar.daktarbondhu.view.appointment;

import android.content.Intent;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;

/**
 * The booking flow opened from a notification, a prescription or the history. Extra "type"
 * "doctor" with "doctor" (the doctor's id) opens that doctor's profile, "department" with
 * "department" (its name) opens its doctors; anything else starts at the departments. Opened from
 * a notification ("fromNotification"), back from the first step goes home.
 */
public class Appointment extends MainAppointmentActivity {

    @Override
    protected void openFirstFragment() {
        String type = getIntent().getStringExtra("type");
        String doctor = getIntent().getStringExtra("doctor");
        String department = getIntent().getStringExtra("department");

        if ("doctor".equals(type) && doctor != null) {
            AllCommon.doctorId = Integer.valueOf(doctor.trim());
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, new AppointmentFragment2(), "appointmentFragment");
            fragmentTransaction.commit();
        } else if ("department".equals(type) && department != null) {
            AllCommon.department = department;
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, new FoundDoctorFragment(), "foundDoctorFragment");
            fragmentTransaction.commit();
        } else {
            super.openFirstFragment();
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("fromNotification", false)
                && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            startActivity(new Intent(this, MainHomeActivity.class));
            finish();
            return;
        }
        super.onBackPressed();
    }
}
