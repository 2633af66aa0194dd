/*
 * Lists the user's investigation reports fetched from the server in a single column, and uploads a
 * new report image picked from the gallery. On every start, getListFromApi replaces the shared
 * reports list and rebuilds the adapter. The add button first runs checkPermission, then opens the
 * picker. onActivityResult turns the chosen content Uri into a file path, and setPic shows a
 * preview dialog that asks for a test name. Saving posts a multipart request and then reloads the
 * list. One non-cancelable loading dialog is shown around each request and closed through
 * dismissProgressDialog, and a 401 reply logs the user out through MainAppointmentActivity.
 */
package com.calrador.daktar.daktarbondhu.view.healthRecord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.NewInvestigationListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.investigation.InvestigationResponse;
import com.calrador.daktar.daktarbondhu.retrofit.investigation.Report;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InvestigationProfileListFragment extends Fragment {
    public static final String TAG = "HealthRecordListFragment";

    private CardView add_report_btn;
    private ImageView back_btn_health_report;
    private RecyclerView investigation_recycler;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Cleared and refilled in place on each successful fetch, then reversed; the same instance is
     * handed to each new adapter.
     */
    private List<Report> reports = new ArrayList<>();

    /**
     * Assigned in onAttach from the host context and used by the back button.
     */
    HealthRecordListListener healthRecordListClickListener;

    NewInvestigationListAdapter investigationListAdapter;
    /**
     * addReportDialog is built anew in setPic for each picked image; the upload callback dismisses
     * it on success.
     */
    Dialog invastigationDialog, addReportDialog;
    /**
     * Created in onCreateView, so getListFromApi, which calls show on it from onStart, relies on
     * the view having been created first.
     */
    Dialog loading;

    /**
     * Built from part_image only when the save button is tapped.
     */
    private MultipartBody.Part partImage;
    /**
     * Filesystem path read from the MediaStore DATA column in onActivityResult; it is null when
     * the cursor has no row.
     */
    private String part_image;
    /**
     * Request codes that onActivityResult and onRequestPermissionsResult match against to
     * recognise their own results.
     */
    private static final int GALLERY_REQUEST_CODE1 = 848;
    private static final int PERMISSION_CODE = 8972;
    /**
     * Once set to true it stays true for this fragment instance, since no shown code sets it back
     * to false.
     */
    private boolean isPermissionGranted = false;
    /**
     * Content Uri returned by the picker; the save handler uploads only when it is non-null.
     */
    private Uri ImageUrl_main1 = null;
    TextView ln_investigation_profile, ln_add_more_reports;

    /**
     * Returns a fragment with an empty arguments bundle; the two parameters are not stored.
     */
    public static InvestigationProfileListFragment newInstance(String param1, String param2) {
        InvestigationProfileListFragment fragment = new InvestigationProfileListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement HealthRecordListListener; otherwise attaching fails
            // with a ClassCastException that names the context.
            healthRecordListClickListener = (HealthRecordListListener) context;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health_record_list, container, false);

        add_report_btn = view.findViewById(R.id.add_report_btn);
        back_btn_health_report = view.findViewById(R.id.back_btn_health_report);
        investigation_recycler = view.findViewById(R.id.investigation_recycler);

        ln_investigation_profile = view.findViewById(R.id.ln_investigation_profile);
        ln_add_more_reports = view.findViewById(R.id.ln_add_more_reports);

        // Paper must be initialised before the saved "language" value can be read.
        Paper.init(getContext());
        String language = Paper.book().read("language");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Labels come from the resources of the context that LocaleHelper.setLocale returns for
        // the saved language, not from the fragment's own resources.
        Context con = LocaleHelper.setLocale(getContext(), language);
        Resources resources = con.getResources();

        ln_investigation_profile.setText(resources.getString(R.string.investigation_profile));
        ln_add_more_reports.setText(resources.getString(R.string.add_more_reports));

        // Made non-cancelable, so the user cannot close it; only dismissProgressDialog does.
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        add_report_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId", 33);
                mFirebaseAnalytics.logEvent("AddReport", bundle);

                // checkPermission returns before the user answers any system prompt, so on a first
                // tap the flag is still false here and the toast is shown; picking works on a
                // later tap once access is granted.
                checkPermission();
                if (isPermissionGranted) {
                    openGallery1();
                } else {
                    Toast.makeText(getContext(), "Please Allow Permission", Toast.LENGTH_SHORT).show();
                }
            }
        });

        back_btn_health_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                healthRecordListClickListener.onBackHRecordClicked();
            }
        });

        return view;
    }

    /**
     * Checks for null and for showing, so every callback branch can call it without tracking
     * whether the dialog is open.
     */
    private void dismissProgressDialog() {
        if (loading != null && loading.isShowing())
            loading.dismiss();
    }

    private void openGallery1() {
        // The picked image comes back to onActivityResult under GALLERY_REQUEST_CODE1.
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");
        startActivityForResult(gallery, GALLERY_REQUEST_CODE1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();
        // Cancelled picks and other request codes are ignored, leaving the previous Uri and path
        // in place.
        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE1) {
            ImageUrl_main1 = data.getData();
            // The upload needs a real File, so the DATA column is queried to map the content Uri
            // to a path; a null cursor or a null path means no dialog is shown.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContext().getContentResolver().query(ImageUrl_main1, filePathColumn, null, null, null);

            if (cursor != null) {
                String picturePath = null;
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    picturePath = cursor.getString(columnIndex);
                }
                cursor.close();
                part_image = picturePath;
                if (picturePath != null) {
                    setPic(picturePath);
                }
            }
        }
    }

    /**
     * Builds a new save dialog on each call, with its own views and listeners bound to this pick.
     */
    private void setPic(String picturePath) {
        addReportDialog = new Dialog(getContext());
        addReportDialog.setContentView(R.layout.dialog_report_save);
        addReportDialog.setCancelable(false);
        addReportDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addReportDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView report_img = addReportDialog.findViewById(R.id.report_img);
        final EditText enter_report_name = addReportDialog.findViewById(R.id.enter_report_name);
        LinearLayout close_send_report_dilog = addReportDialog.findViewById(R.id.close_save_report_dilog);

        TextView ln_required = (TextView) addReportDialog.findViewById(R.id.ln_required);
        TextView ln_save_reports = (TextView) addReportDialog.findViewById(R.id.ln_save_reports);

        // Runs the same locale lookup as onCreateView, because the dialog inflates its own layout
        // with default-language text.
        String language = Paper.book().read("language");

        Context con = LocaleHelper.setLocale(getContext(), language);
        Resources resources = con.getResources();

        ln_required.setText(resources.getString(R.string.required));
        ln_save_reports.setText(resources.getString(R.string.save_reports));
        enter_report_name.setHint(resources.getString(R.string.enter_test_name));

        // This local variable shadows the field and refers to the dialog's save button, not the
        // list screen's add button.
        CardView add_report_btn = addReportDialog.findViewById(R.id.add_report_btn);

        add_report_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so a name made only of spaces counts as empty: an error is
                // shown on the field and no request is sent.
                String enter_name = enter_report_name.getText().toString().trim();
                if (enter_name.isEmpty()) {
                    enter_report_name.setError("Name is required");
                    enter_report_name.requestFocus();
                    return;
                } else {

                    Bundle bundle = new Bundle();
                    bundle.putInt("ButtonId", 34);
                    mFirebaseAnalytics.logEvent("SaveReport", bundle);

                    // The test name is sent as a text/plain part beside the image part.
                    RequestBody testName = RequestBody.create(MediaType.parse("text/plain"), enter_name);

                    // Without a picked Uri the tap only logs the analytics event and sends
                    // nothing.
                    if (ImageUrl_main1 != null) {
                        File file = new File(part_image);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                        // The server receives the file under the form field "image", using the
                        // file's own name.
                        partImage = MultipartBody.Part.createFormData("image", file.getName(), requestFile);

                        // Each branch of the callback below dismisses this dialog.
                        loading.show();
                        RetrofitClient.getInstance().getApi().saveReport(testName, partImage).enqueue(new Callback<SuccessResponse>() {
                            @Override
                            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                                // On success the toast shows the HTTP reason phrase from
                                // response.message(), not the body. The list is then reloaded so
                                // the new report appears.
                                if (response.isSuccessful()) {
                                    dismissProgressDialog();
                                    try {
                                        String name = response.message();
                                        Toast.makeText(getContext(), "success: " + name, Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {

                                    }
                                    addReportDialog.dismiss();
                                    getListFromApi();
                                } else {
                                    // A 401 means the session is no longer accepted, so the user
                                    // is logged out globally instead of being shown an error code.
                                    if (response.code() == 401) {
                                        dismissProgressDialog();
                                        Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                                        MainAppointmentActivity.logOutGlobal(getContext());
                                    } else {
                                        dismissProgressDialog();
                                        Toast.makeText(getContext(), "Error Code: " + response.code(), Toast.LENGTH_SHORT).show();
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
            }
        });

        // Builds the preview shown in the dialog; this is separate from the upload, which sends
        // the original file.
        File bmFile = new File(picturePath);
        String bmpImagePath = bmFile.getAbsolutePath();
        // The image is decoded for the preview, sampled down to no larger than the screen.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions into outWidth and outHeight, without allocating
        // pixels. If the file can't be read they are -1, the loop doesn't run and the second
        // decode yields null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bmpImagePath, options);
        int maxSize = Math.max(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        options.inSampleSize = 1;
        // Doubles the sample size until both sides fit within the larger screen side. Example: a
        // 4000x3000 photo on a 1080x2340 screen gives maxSize 2340. At size 1, 4000 > 2340, so it
        // becomes 2. At size 2, 2000 and 1500 both fit, so the image decodes at about 2000x1500.
        while (options.outWidth / options.inSampleSize > maxSize || options.outHeight / options.inSampleSize > maxSize) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap reportImage = BitmapFactory.decodeFile(bmpImagePath, options);
        report_img.setImageBitmap(reportImage);

        close_send_report_dilog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addReportDialog.dismiss();
            }
        });

        addReportDialog.show();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs each time the fragment becomes visible, so returning to the screen refetches the
        // list.
        getListFromApi();
    }

    private void getListFromApi() {
        loading.show();
        RetrofitClient.getInstance().getApi().getInvestigationReport().enqueue(new Callback<InvestigationResponse>() {
            @Override
            public void onResponse(Call<InvestigationResponse> call, Response<InvestigationResponse> response) {
                // The fragment may have been detached before the reply arrives. Then the dialog is
                // closed and the list is left alone, since the adapter and layout manager need a
                // context.
                if (getContext() == null) {
                    dismissProgressDialog();
                    return;
                }
                if (response.isSuccessful()) {
                    dismissProgressDialog();
                    // Clearing before addAll keeps repeated fetches from duplicating rows.
                    // Reversing flips the server order, so [A, B, C] is shown as C, B, A.
                    reports.clear();
                    InvestigationResponse body = response.body();
                    reports.addAll(body.getReports());
                    Collections.reverse(reports);

                    // A fresh adapter and layout manager are set on each fetch. A grid with span
                    // count 1 lays out as a single column.
                    investigationListAdapter = new NewInvestigationListAdapter(reports, getContext());
                    GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
                    investigation_recycler.setLayoutManager(layoutManager);
                    investigation_recycler.setItemAnimator(new DefaultItemAnimator());
                    investigation_recycler.setAdapter(investigationListAdapter);

                } else {
                    if (response.code() == 401) {
                        dismissProgressDialog();
                        Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                        MainAppointmentActivity.logOutGlobal(getContext());
                    } else {
                        dismissProgressDialog();
                        Toast.makeText(getContext(), "Error Code: " + response.code(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<InvestigationResponse> call, Throwable t) {
                dismissProgressDialog();
                // The dialog is dismissed first because it needs no context check; the toast needs
                // a live context.
                if (getContext() == null) return;
                Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On API 33 and later the read permission is swapped for READ_MEDIA_IMAGES. Holding either
     * permission counts as granted. Otherwise both are requested, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    private void checkPermission() {
        String permission1 = android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
        String permission2 = android.Manifest.permission.READ_EXTERNAL_STORAGE;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission2 = android.Manifest.permission.READ_MEDIA_IMAGES;
        }

        if (ContextCompat.checkSelfPermission(getContext(), permission1) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getContext(), permission2) == PackageManager.PERMISSION_GRANTED) {
            isPermissionGranted = true;
        } else {
            requestPermissions(new String[]{permission1, permission2}, PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE) {
            // Both requested permissions must be granted to set the flag. Otherwise
            // checkPermission runs again, which passes if either is now held and requests again if
            // not.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = true;
            } else {
                checkPermission();
            }
        }
    }

    /**
     * The host activity implements this interface, and the fragment calls onBackHRecordClicked
     * from its back button.
     */
    public interface HealthRecordListListener {
        void onBackHRecordClicked();

        void onAddRecordClicked();
    }
}
