/*
 * Fetches the signed-in user's prescriptions from the API when the screen opens and lists them in
 * a RecyclerView. When the list adapter reports a chosen row through showFullPres, the activity
 * fills a full-screen dialog with that prescription's doctor and patient header and seven section
 * lists, all backed by list fields that are shared across calls and refilled each time. A separate
 * capture path runs checkPermission, then takeScreenshot, then openScreenshot: it draws the open
 * prescription dialog into a JPEG in external storage and shows that image in a zoomable dialog.
 * That path reads presDialog, so a prescription dialog must have been built before it runs.
 */
package com.calrador.daktar.daktarbondhu.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.AdviceListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.ChiefComplainsListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.DiagnosisListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.FindingsListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.InvestigationRequestListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.MedicineListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.PRescriptionRootTempotaryListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.PastHistoryListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.PrescriptionRootViewAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.ChiefComplain;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.History;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Medicine;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Prescription;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.PrescriptionResponse;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.jsibbold.zoomage.ZoomageView;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the adapter's PresListner so that the row list can hand a chosen Prescription back to
 * this activity for the detail dialog.
 */
public class PrescriptionActivity extends AppCompatActivity implements PRescriptionRootTempotaryListAdapter.PresListner {
    /**
     * Request code passed to requestPermissions and checked again in onRequestPermissionsResult,
     * so that only this activity's storage request starts a capture.
     */
    private static final int PERMISSION_CODE = 8972;
    RecyclerView pres_recycle;
    /**
     * Filled from each successful API response and given to the row adapter; it is cleared before
     * each refill.
     */
    List<Prescription> prescriptions = new ArrayList<>();
    /**
     * Built in initLoadingDialog, which onCreate calls before apiPresShow, because apiPresShow
     * shows this dialog straight away.
     */
    Dialog loading;
    /**
     * Set to true on each of the three paths that go on to call takeScreenshot.
     */
    private boolean isPermissionGranted = false;

    PrescriptionRootViewAdapter presAdapter;

    /**
     * Rebuilt on every showPresDialog call; takeScreenshot captures this dialog's window, so it
     * has to exist and be showing first.
     */
    Dialog presDialog;
    /**
     * Section data for the detail dialog; these lists are fields reused across dialogs, so
     * showPresDialog clears them before adding the next prescription's entries.
     */
    List<ChiefComplain> chiefComplains = new ArrayList<>();
    ChiefComplainsListAdapter chiefComplainsListAdapter;
    FindingsListAdapter findingsListAdapter;
    PastHistoryListAdapter pastHistoryListAdapter;
    DiagnosisListAdapter diagnosisListAdapter;

    InvestigationRequestListAdapter investigationRequestListAdapter;

    AdviceListAdapter adviceListAdapter;

    MedicineListAdapter medicineListAdapter;

    List<String> investigations = new ArrayList<>();
    List<String> advices = new ArrayList<>();
    List<String> findings = new ArrayList<>();
    List<History> pastHistories = new ArrayList<>();
    List<String> diagnoses = new ArrayList<>();
    List<Medicine> medicines = new ArrayList<>();
    /**
     * Preview dialog for the saved screenshot, built anew in each openScreenshot call.
     */
    Dialog invastigationDialog;
    /**
     * Hidden on each grant path just before a capture and made visible again once the preview
     * dialog is set up.
     */
    ImageView download;
    TextView ln_prescription,no_prescription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription);
        initLoadingDialog();
        SharedPreferences sharedPreferences = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        String token = sharedPreferences.getString("token", null);
        new Constant().pageLoad(PrescriptionActivity.this, "PrescriptionActivity");
        AllCommon.token = token;

        pres_recycle = (RecyclerView) findViewById(R.id.pres_recycle);
        // language change
        Paper.init(this);

        ln_prescription=(TextView)findViewById(R.id.ln_prescription);
        no_prescription=(TextView)findViewById(R.id.no_prescription);

        // Builds a context whose resources follow the language saved in Paper; Paper.init above
        // must run before Paper.book() is read.
        Context context = LocaleHelper.setLocale(PrescriptionActivity.this, Paper.book().read("language"));
        Resources resources = context.getResources();

        // Labels are taken from the localized resources rather than from the activity, so these
        // two texts follow the saved language.
        ln_prescription.setText(resources.getString(R.string.prescriptions));
        no_prescription.setText(resources.getString(R.string.you_have_no_prescription));


        apiPresShow();

    }


    /**
     * The loading dialog cannot be cancelled by the user, so each branch of the API callbacks has
     * to dismiss it itself.
     */
    private void initLoadingDialog() {
        loading = new Dialog(this);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Enqueues the request asynchronously; Retrofit on Android runs these callbacks on the main
     * thread, so the views can be changed inside them. Success fills the list, 401 logs out, and
     * any other code or failure only closes the loading dialog, with a toast on failure.
     */
    private void apiPresShow() {
        loading.show();
        Call<PrescriptionResponse> call = RetrofitClient.getInstance().getApi().getPrescription();
        call.enqueue(new Callback<PrescriptionResponse>() {
            @Override
            public void onResponse(Call<PrescriptionResponse> call, Response<PrescriptionResponse> response) {
                if (response.isSuccessful()) {
                    loading.dismiss();
                    // Clearing first keeps a repeat call from appending a second copy of the
                    // prescriptions.
                    prescriptions.clear();
                    PrescriptionResponse prescriptionResponse = response.body();
                    prescriptions.addAll(prescriptionResponse.getPrescriptions());
                    // With an empty list, no_prescription stays visible and no adapter is attached
                    // to the recycler.
                    if (prescriptions.size() > 0) {

                        no_prescription.setVisibility(View.GONE);
                        // This is a local variable of a different adapter type and is separate
                        // from the presAdapter field.
                        PRescriptionRootTempotaryListAdapter presAdapter = new PRescriptionRootTempotaryListAdapter(prescriptions, PrescriptionActivity.this);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                        pres_recycle.setLayoutManager(mLayoutManager);
                        pres_recycle.setItemAnimator(new DefaultItemAnimator());
                        pres_recycle.setAdapter(presAdapter);

                    }
                } else if (response.code() == 401) {
                    // A 401 means the server rejected the session, so the user is told and sent
                    // through MainAppointmentActivity.logOutGlobal.
                    loading.dismiss();
                    Toast.makeText(PrescriptionActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(PrescriptionActivity.this);

                } else {
                    // Other HTTP codes only close the loading dialog and show no message.
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PrescriptionResponse> call, Throwable t) {
                // Runs when no HTTP response was obtained, for example when the connection fails.
                loading.dismiss();
                Toast.makeText(PrescriptionActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Called by the row adapter when a prescription is chosen; it opens that prescription's full
     * view.
     */
    @Override
    public void showFullPres(Prescription prescription) {
        showPresDialog(prescription);
    }

    /**
     * Loads the seven section lists from the prescription, builds a new full-screen dialog, writes
     * the header text, attaches one adapter per section, formats the creation date and finally
     * shows the dialog.
     */
    private void showPresDialog(Prescription prescription) {

        // All seven shared lists are cleared first; because they are fields, skipping this would
        // stack the previous prescription's entries under the new ones.
        chiefComplains.clear();
        findings.clear();
        pastHistories.clear();
        diagnoses.clear();
        medicines.clear();
        investigations.clear();
        advices.clear();


        chiefComplains.addAll(prescription.getChiefComplain());
        findings.addAll(prescription.getFindings());
        pastHistories.addAll(prescription.getHistory());
        diagnoses.addAll(prescription.getDiagnosis());
        medicines.addAll(prescription.getMedicine());
        investigations.addAll(prescription.getInvestigationRequest());
        advices.addAll(prescription.getAdvice());

        // A new Dialog is made on every call rather than reusing the old one, so no earlier views
        // or adapters carry over.
        presDialog = new Dialog(this);
        presDialog.setContentView(R.layout.prescription_list_row_model_new);
        presDialog.setCancelable(false);
        // The window fills the screen in both directions, and its transparent background lets the
        // layout's own background show through.
        presDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        presDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This later call overrides the setCancelable(false) above, so back or an outside touch
        // closes the dialog.
        presDialog.setCancelable(true);
        //====================Prescription Header

        TextView doctor_name = presDialog.findViewById(R.id.doctor_name);
        TextView doctor_speciality = presDialog.findViewById(R.id.doctor_speciality);
        TextView doctor_degree = presDialog.findViewById(R.id.doctor_degree);
        TextView doctor_designation = presDialog.findViewById(R.id.doctor_designation);
        TextView doctor_college = presDialog.findViewById(R.id.doctor_college);
        TextView doctor_regno = presDialog.findViewById(R.id.doctor_regno);
        TextView patient_id = presDialog.findViewById(R.id.patient_id);
        TextView patient_name = presDialog.findViewById(R.id.patient_nam);
        TextView patient_sex = presDialog.findViewById(R.id.patient_sex);
        TextView patient_age = presDialog.findViewById(R.id.patient_age);
        TextView patient_weight = presDialog.findViewById(R.id.patient_weight);
        TextView patient_address = presDialog.findViewById(R.id.patient_address);
        TextView patient_phone = presDialog.findViewById(R.id.patient_phone);
        TextView pres_date = presDialog.findViewById(R.id.pres_date);


        RecyclerView chief_complaints_recycler = presDialog.findViewById(R.id.chief_complaints_recycler);
        RecyclerView medicine_recycler = presDialog.findViewById(R.id.medicine_recycler);
        RecyclerView past_history_recycler = presDialog.findViewById(R.id.past_history_recycler);
        RecyclerView investigation_request_recycler = presDialog.findViewById(R.id.investigation_request_recycler);
        RecyclerView findings_recycler = presDialog.findViewById(R.id.findings_recycler);
        RecyclerView diagnosis_recycler = presDialog.findViewById(R.id.diagnosis_recycler);
        TextView followup_visit_recycler = presDialog.findViewById(R.id.followup_visit_recycler);
        RecyclerView advice_recycler = presDialog.findViewById(R.id.advice_recycler);



        // The follow-up text is set only when it is non-null; otherwise the view keeps whatever
        // text the layout gives it.
        if (prescription.getFollowUp() != null) {
            try {
                followup_visit_recycler.setText(prescription.getFollowUp());
            } catch (Exception e) {

            }
        }


        doctor_name.setText(""+prescription.getDoctor().getName());

        // The speciality line is hidden when the description is null or empty, and its text is set
        // only when the description is non-null.
        if (prescription.getDoctor().getDescription() == null || prescription.getDoctor().getDescription().isEmpty()) {
            doctor_speciality.setVisibility(View.GONE);
        }

        if (prescription.getDoctor().getDescription() != null) {
            doctor_speciality.setText(prescription.getDoctor().getDescription());
        }

        doctor_degree.setText( prescription.getDoctor().getDegree());

        doctor_designation.setText(prescription.getDoctor().getDesignation());

            doctor_college.setText(prescription.getDoctor().getInstitution());


        // Each header value is joined to a fixed label by string concatenation, so a null value
        // shows as the text null.
        doctor_regno.setText("BMDC-Reg:" + prescription.getDoctor().getBmdcRegNo());





        patient_id.setText("Patient Id: " + prescription.getPatient().getId());
        patient_name.setText("Name: " + prescription.getActualPatientName());


        patient_sex.setText("Sex: " + prescription.getGender());

        patient_age.setText("Age: " + prescription.getPatientAge());


        // Weight is always set to a single space, whatever the prescription holds.
        patient_weight.setText(" ");
        patient_address.setText(" " + prescription.getPatient().getAddress());
        patient_phone.setText(" " + prescription.getPatient().getPhone());


        //====================chiefComplains list
        chiefComplainsListAdapter = new ChiefComplainsListAdapter(chiefComplains, this);
        // Each recycler gets its own LinearLayoutManager, because a layout manager can be attached
        // to only one RecyclerView at a time.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        chief_complaints_recycler.setLayoutManager(mLayoutManager);
        chief_complaints_recycler.setItemAnimator(new DefaultItemAnimator());
        chief_complaints_recycler.setAdapter(chiefComplainsListAdapter);

        //====================findings list
        findingsListAdapter = new FindingsListAdapter(findings, this);
        RecyclerView.LayoutManager findingsLayoutManager = new LinearLayoutManager(getApplicationContext());
        findings_recycler.setLayoutManager(findingsLayoutManager);
        findings_recycler.setItemAnimator(new DefaultItemAnimator());
        findings_recycler.setAdapter(findingsListAdapter);

        //===================past history list
        pastHistoryListAdapter = new PastHistoryListAdapter(pastHistories, this);
        RecyclerView.LayoutManager pastHistoryLayout = new LinearLayoutManager(getApplicationContext());
        past_history_recycler.setLayoutManager(pastHistoryLayout);
        past_history_recycler.setItemAnimator(new DefaultItemAnimator());
        past_history_recycler.setAdapter(pastHistoryListAdapter);

        //====================Diagnosis list
        diagnosisListAdapter = new DiagnosisListAdapter(diagnoses, this);
        RecyclerView.LayoutManager diagnosisLayoutManager = new LinearLayoutManager(getApplicationContext());
        diagnosis_recycler.setLayoutManager(diagnosisLayoutManager);
        diagnosis_recycler.setItemAnimator(new DefaultItemAnimator());
        diagnosis_recycler.setAdapter(diagnosisListAdapter);

        //=====================Medicine List
        medicineListAdapter = new MedicineListAdapter(medicines, this);
        RecyclerView.LayoutManager medicineLayout = new LinearLayoutManager(getApplicationContext());
        medicine_recycler.setLayoutManager(medicineLayout);
        medicine_recycler.setItemAnimator(new DefaultItemAnimator());
        medicine_recycler.setAdapter(medicineListAdapter);


        //====================Lab Test list
        investigationRequestListAdapter = new InvestigationRequestListAdapter(investigations, this);
        RecyclerView.LayoutManager investigationRequestLayoutManager = new LinearLayoutManager(getApplicationContext());
        investigation_request_recycler.setLayoutManager(investigationRequestLayoutManager);
        investigation_request_recycler.setItemAnimator(new DefaultItemAnimator());
        investigation_request_recycler.setAdapter(investigationRequestListAdapter);


        //====================Advice list
        adviceListAdapter = new AdviceListAdapter(advices, this);
        RecyclerView.LayoutManager adviceLayoutManager = new LinearLayoutManager(getApplicationContext());
        advice_recycler.setLayoutManager(adviceLayoutManager);
        advice_recycler.setItemAnimator(new DefaultItemAnimator());
        advice_recycler.setAdapter(adviceListAdapter);



        // Converts the stored creation date from year-month-day digits to day, full month name and
        // year, with the month name in the device's default locale.
        String inputPattern = "yyyy-MM-dd";
        String outputPattern = "dd MMMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        String str;

        try {
            // parse(String) reads from the start of the text and may stop early, so trailing text
            // after the date part does not cause an error.
            Date date = inputFormat.parse(prescription.getCreatedAt());
            SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            // An unparseable date leaves the line reading only Date: with nothing after it.
            str = "";
        }
        pres_date.setText("Date:" + str);

        // The dialog is shown only after every view and adapter has been filled, so it opens
        // complete.
        presDialog.show();
    }



    /**
     * Names the file after the current time, draws the prescription dialog's root view through its
     * drawing cache, writes it as a full-quality JPEG to the root of external storage, then opens
     * the preview. Any Throwable is printed and swallowed, so a failure shows no preview and no
     * message.
     */
    private void takeScreenshot() {
        Date now = new Date();
        CharSequence fileDate = DateFormat.format("yyyy-MM-dd_hh-mm-ss", now);

        try {
            // image name
            String mPath = Environment.getExternalStorageDirectory().toString() + "/" + fileDate + ".jpg";

            // create bitmap screen capture
            View v1 = presDialog.getWindow().getDecorView().getRootView();
            v1.setDrawingCacheEnabled(true);
            // The cached bitmap is copied before the cache is switched off, because disabling the
            // cache can release the bitmap it held.
            Bitmap bitmap = Bitmap.createBitmap(v1.getDrawingCache());
            v1.setDrawingCacheEnabled(false);
            File imageFile = new File(mPath);
            FileOutputStream outputStream = new FileOutputStream(imageFile);
            try {
                int quality = 100;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                outputStream.flush();
            } finally {
                // Closing in finally releases the file stream even if compress or flush throws.
                outputStream.close();
            }
            openScreenshot(imageFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the saved image in a full-screen cancellable dialog with a zoomable image view and a
     * close control, and makes the download view visible again.
     */
    private void openScreenshot(File imageFile) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(imageFile);

        invastigationDialog = new Dialog(this);
        invastigationDialog.setContentView(R.layout.dialog_screen_shoot);
        invastigationDialog.setCancelable(false);
        invastigationDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        invastigationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        invastigationDialog.setCancelable(true);

        LinearLayout closeInvestigationDialog = (LinearLayout) invastigationDialog.findViewById(R.id.close_save_report_dialog_in_investigation);
        ZoomageView inDialogImage = invastigationDialog.findViewById(R.id.in_image_dialog);

        // The bitmap is decoded only when the file exists; otherwise the dialog opens with an
        // empty image view.
        if (imageFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
            inDialogImage.setImageBitmap(myBitmap);
        }

        download.setVisibility(View.VISIBLE);
        closeInvestigationDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invastigationDialog.dismiss();
            }
        });

        invastigationDialog.show();
    }

    /**
     * Click handler for the back control; it behaves like the system back action.
     */
    public void backToHomeFromPrescription(View view) {
        onBackPressed();
    }


    /**
     * Below API 33 it checks write and read external storage; from API 33 the second entry becomes
     * READ_MEDIA_IMAGES. A permission request is made only when both checks fail, so if either
     * permission is already granted the capture starts at once.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(PrescriptionActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(PrescriptionActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                // request permission
                ActivityCompat.requestPermissions(PrescriptionActivity.this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
                },PERMISSION_CODE);
            } else {
                isPermissionGranted = true;
                download.setVisibility(View.GONE);
                takeScreenshot();
            }
            // Returning here means the code below runs only on API 33 and above, so the SDK check
            // that follows is always true when it is reached.
            return;
        }

        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions[1] = Manifest.permission.READ_MEDIA_IMAGES;
        }

        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
            // request permission
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_CODE);
        } else {
            isPermissionGranted = true;
            download.setVisibility(View.GONE);
            takeScreenshot();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = true;
                download.setVisibility(View.GONE);
                takeScreenshot();
            } else {
                Toast.makeText(this, "Need Permission", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
