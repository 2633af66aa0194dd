/*
 * Shows a patient's health records: on first creation it places InvestigationProfileListFragment
 * in fragment_container, then answers that fragment's back button and the list adapter's card
 * taps. Before the fragment is added, the session token saved under "token" in the "MY_PREFS_NAME"
 * preferences is copied into the shared AllCommon.token, which is null when no token was saved. A
 * card tap builds a fresh full-screen dialog, fills it from the tapped Report and shows it until
 * its close icon is tapped.
 */
package com.calrador.daktar.daktarbondhu.view.healthRecord;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.NewInvestigationListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.investigation.Report;
import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

/**
 * Health records: hosts InvestigationProfileListFragment (the report list and upload) and shows
 * one report's name, date and image when its card is tapped.
 */
public class InvestigationProfile extends AppCompatActivity implements
        InvestigationProfileListFragment.HealthRecordListListener,
        NewInvestigationListAdapter.InvestigationListAdapterListener {

    /**
     * Holds the newest report dialog; each card tap replaces it, and the close listener reads this
     * field only when clicked.
     */
    Dialog reportDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investigation_profile);
        Paper.init(this);
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        AllCommon.token = prefs.getString("token", null);

        // Only on first creation: after a configuration change the fragment manager brings back
        // the fragment it had, and adding another would stack a second list in the container.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, new InvestigationProfileListFragment(), InvestigationProfileListFragment.TAG);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onBackHRecordClicked() {
        onBackPressed();
    }

    /**
     * The list fragment starts the upload itself, so nothing is left to do here.
     */
    @Override
    public void onAddRecordClicked() {
    }

    @Override
    public void getInvestiDetails(Report investigationReport) {
        reportDialog = new Dialog(this);
        reportDialog.setContentView(R.layout.dialog_investigation_details);
        // MATCH_PARENT both ways makes the dialog fill the screen, and the white drawable replaces
        // the default dialog window background.
        reportDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        reportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        TextView report_name = reportDialog.findViewById(R.id.report_details_name);
        TextView report_date = reportDialog.findViewById(R.id.report_details_date);
        ImageView report_image = reportDialog.findViewById(R.id.report_details_image);
        ImageView close = reportDialog.findViewById(R.id.close_report_details);

        report_name.setText(investigationReport.getName());
        // With a null date the date view keeps the text the layout gives it.
        if (investigationReport.getCreatedAt() != null) {
            report_date.setText(investigationReport.getCreatedAt());
        }
        // Same host as the list rows, which also load the image from this relative path.
        Picasso.get().load("https://api.clinic-service.example/" + investigationReport.getImage()).into(report_image);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportDialog.dismiss();
            }
        });
        reportDialog.show();
    }
}
