/*
 * Hosts the appointment-history screens in one container. It starts with the history list and
 * swaps in the upcoming-consultation view when an appointment is chosen. The saved token is copied
 * into the shared AllCommon.token before any fragment is added. The activity is the callback
 * target for the list, adapter, consultation, preview, prescription and JavaScript payment
 * listeners. Fragments are found again by the tags "historyListFragment" and
 * "upComingConsultationFragment", so a payment result goes to whichever of them is on screen.
 */
package com.calrador.daktar.daktarbondhu.view.appointmentHistory;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.AppointmentHistoryListAdapter2;
import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.MyAppointment;
import com.calrador.daktar.daktarbondhu.retrofit.paymentSucess.PaymentSucessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Prescription;
import com.calrador.daktar.daktarbondhu.utils.JavaScriptInterface;
import com.calrador.daktar.daktarbondhu.view.appointment.Appointment;
import com.calrador.daktar.daktarbondhu.view.home.NewVideoActivity;
import com.calrador.daktar.daktarbondhu.view.prescription.PrescriptionViewFragment;

public class AppointmentHistory extends AppCompatActivity
    implements
    HistoryListFragment.AppointmentHistoryListener,
    AppointmentHistoryListAdapter2.AppointmentHistoryAdapterListener,
    UpComingConsultationFragment.UpComeingAppointmentListener,
    ConsultationPreviewFragment.ConsultationPreviewListener,
    PrescriptionViewFragment.PrescriptionViewListener,
    JavaScriptInterface.appointmentPaymentHistoryListener {
   /**
    * Both fields are reassigned on each navigation, and each transaction is used for exactly one
    * commit.
    */
   FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_history_list);
        // Code that reads the static AllCommon.token depends on this activity having been created
        // first; a missing "token" key leaves it null.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        AllCommon.token = prefs.getString("token", null);
        HistoryListFragment fragment = new HistoryListFragment();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The list is added with the tag that appointmentPaymentSuccess looks up. It is added with
        // no back-stack entry, so pressing back on the list leaves the activity.
        fragmentTransaction.add(R.id.fragment_container, fragment, "historyListFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void bookAppointment() {
        startActivity(new Intent(AppointmentHistory.this, Appointment.class));
        // Finishing removes the history screen, so back from the booking screen does not return
        // here.
        finish();
    }

    @Override
    public void onBackAppointmentHisClicked() {
        onBackPressed();
    }

    @Override
    public void onNetworkFail() {
        Toast.makeText(
            AppointmentHistory.this, "Please Check Your Internet Connection !",
            Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void showConsultation(MyAppointment appointment) {

        Bundle args = new Bundle();
        args.putParcelable("myAppointment", appointment);
        // The appointment travels both as a fragment argument and through the static
        // AllCommon.myAppointment, so readers of either get the same object.
        AllCommon.myAppointment = appointment;

        UpComingConsultationFragment fragment2 = new UpComingConsultationFragment();
        fragment2.setArguments(args);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, fragment2, "upComingConsultationFragment");
        // Replacing and adding to the back stack means onBackPressed pops back to the list instead
        // of closing the activity. The back callbacks above and below rely on this.
        fragmentTransaction.addToBackStack(String.valueOf(fragment2));
        fragmentTransaction.commit();
    }
    @Override
    public void appointmentPaymentSuccess(PaymentSucessResponse response) {
        // Both lookups use the tags given when the fragments were attached. The visibility checks
        // pick the one the user paid from; paying from the list opens the consultation view for
        // the new appointment.
        HistoryListFragment historyListFragment = (HistoryListFragment) getSupportFragmentManager().findFragmentByTag("historyListFragment");
        UpComingConsultationFragment upComingConsultationFragment = (UpComingConsultationFragment) getSupportFragmentManager().findFragmentByTag("upComingConsultationFragment");

        if (historyListFragment !=null && historyListFragment.isVisible()) {
            // The dialogs are static fields of the fragment class, so they are dismissed without
            // going through the fragment instance.
            HistoryListFragment.bkashDialog.dismiss();
            HistoryListFragment.paymentDiolog.dismiss();

            AllCommon.presVideoLink = response.getAppointmentDetails().getWhatNextVideo();

             // The appointment is rebuilt from the response's id, date, time, doctor and patient,
             // then shown in the same way as a tapped list item.
             MyAppointment myAppointment = new MyAppointment(
                response.getAppointmentDetails().getId(),
                response.getAppointmentDetails().getDate(),
                response.getAppointmentDetails().getTime(),
                response.getAppointmentDetails().getDoctor(),
                response.getAppointmentDetails().getPatient()
            );
            showConsultation(myAppointment);
        } else if (upComingConsultationFragment !=null && upComingConsultationFragment.isVisible()) {
            // Here the consultation is already on screen, so only its payment dialog and controls
            // are hidden.
            UpComingConsultationFragment.bkashDialog.dismiss();
            UpComingConsultationFragment.selectRelative.setVisibility(View.INVISIBLE);
            UpComingConsultationFragment.pay_now_Relative.setVisibility(View.INVISIBLE);
        }
        // This toast is shown whichever branch ran, including when neither fragment is visible.
        Toast.makeText(this, "Your payment has been success.", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onPrescriptionClicked(Prescription prescription) {

    }

    @Override
    public void onBackFromConsultationViewClicked() {
        onBackPressed();
    }




    @Override
    public void playYoutuveVideoClick(String videoId) {
        // The video id is passed in the "video" extra, and this activity stays below the video
        // screen.
        startActivity(new Intent(AppointmentHistory.this, NewVideoActivity.class).putExtra("video",videoId));
    }
}
