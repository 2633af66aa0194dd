/*
 * Shows the signed-in user's diagnostic test orders as a list, opens a full-screen detail dialog
 * for a chosen order, and downloads and opens lab report PDFs. onCreate puts the stored token into
 * AllCommon, builds the dialogs, asks for storage write permission, localizes two labels and then
 * fetches the orders. The order adapter calls back into showFullMyTest, and the report adapter
 * calls back into downloadReport. A download is saved by writeResponseBodyToDisk into the public
 * Downloads folder and then opened by viewDownloadedPDF through a FileProvider URI. Both dialogs
 * are created once per activity and reused on every request or detail view.
 */
package com.calrador.daktar.daktarbondhu.view.diagnostics;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.DiagnosReportListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.LabTestAdapter;
import com.calrador.daktar.daktarbondhu.adapter.MyOrderTestListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.ApiInterface;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.mydiagnosticTest.MyDiagnosticsTestResponse;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.mydiagnosticTest.OrderItem;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.mydiagnosticTest.Result;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.MedicineOrderResponse;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.room.TestModel;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements both adapter listeners, so the order list and report list adapters receive this
 * activity and call back into it for detail and download actions.
 */
public class MyOrderDiagnosticsListActivity extends AppCompatActivity implements MyOrderTestListAdapter.PresListner, DiagnosReportListAdapter.DownloadReportListener {

    public static final String TAG = "MyOrderDiagnosticsListActivity";

    /**
     * Request code passed to requestPermissions in onCreate and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 1;

    List<MedicineOrderResponse> medicineOrderResponses = new ArrayList<>();
    /**
     * Orders from the latest successful fetch, in reversed server order; the same list object is
     * handed to the order adapter.
     */
    List<Result> myTests = new ArrayList<>();
    private List<OrderItem> orderitem =new ArrayList<>();

    MyOrderTestListAdapter myOrderMedicineListAdapter;
    RecyclerView order_recycle;
    /**
     * loading covers the order-list request; testDialog is built once and refilled by each
     * showFullMyTest call.
     */
    Dialog loading, testDialog;
    TextView ln_my_order, no_order;

    ImageView copy_text;

    /**
     * These detail views are looked up again on every showFullMyTest call, so they always point
     * into the dialog's current content.
     */
    RecyclerView my_cart_recycler;
    TextView totalSub, meterial, meterialTxt, collection, mrpTotal, lab, address_details, address_number, schedule;
    LinearLayout report_linear;
    RecyclerView report_recycler;
    ImageView lab_image;
    /**
     * Static, so it holds the database instance obtained by the most recently created activity.
     */
    public static MyCartMedicineDB cartMedicineDB;
    private FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_diagnostics_list);
        // The token is null when none was saved; it is placed in AllCommon before getMyTestList
        // runs.
        SharedPreferences sharedPreferences = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        AllCommon.token = sharedPreferences.getString("token", null);
        cartMedicineDB = MyCartMedicineDB.getInstance(this);
        // Must run before getMyTestList, which calls loading.show() and would otherwise find
        // loading null.
        initLoadingDialog();
        // Check if the permission is granted, if not, request it
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted, request it
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Explain to the user why permission is needed, if necessary
                Toast.makeText(this, "Permission is needed to save the downloaded PDF", Toast.LENGTH_SHORT).show();
            } else {
                // Request the permission
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
            }
        }
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        ln_my_order = findViewById(R.id.ln_my_order);
        no_order = findViewById(R.id.no_order);
        order_recycle = findViewById(R.id.order_recycle);

        // paper init
        Paper.init(this);

        //change language

        String language = Paper.book().read("language");
        // Strings are read from the locale-adjusted context so the header texts follow the
        // language saved with Paper rather than the device setting.
        Context contextHome = LocaleHelper.setLocale(this, language);
        Resources resourcesHome = contextHome.getResources();

        ln_my_order.setText(resourcesHome.getString(R.string.my_diagnostic_order));
        no_order.setText(resourcesHome.getString(R.string.you_have_no_medicine_order));


        // Called last because its callback uses no_order and order_recycle, which are only found
        // above.
        getMyTestList();
    }

    // Response callback in the activity
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request is handled, and neither a grant nor a denial triggers further
        // work here.
        switch (requestCode) {
            case REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission was granted; nothing else to do here
                }
                return;
            }
        }
    }

    //getMyTest
    private void getMyTestList() {
        // Every branch of onResponse and onFailure below dismisses this dialog, so it never stays
        // on screen after the call ends.
        loading.show();
        RetrofitClient.getInstance()
                .getApi()
                .geMyTestAmarLab()
                .enqueue(new Callback<MyDiagnosticsTestResponse>() {
                    @Override
                    public void onResponse(Call<MyDiagnosticsTestResponse> call,
                                           Response<MyDiagnosticsTestResponse> response) {
                        // A successful response is expected to carry a body; its results replace
                        // the lists' previous contents, so repeated fetches do not duplicate
                        // orders.
                        if (response.isSuccessful()) {
                            loading.dismiss();
                            medicineOrderResponses.clear();
                            myTests.clear();
                            MyDiagnosticsTestResponse myDiagnosticsTestResponse = response.body();
                            myTests.addAll(myDiagnosticsTestResponse.getResults());
                            Log.d("orders1 : ", myTests.toString());
                            // With zero orders no adapter is set and no_order keeps its layout
                            // visibility.
                            if (myTests.size() > 0) {
                                no_order.setVisibility(View.GONE);
                                // Reversing makes the last order in the response appear first,
                                // e.g. server order A, B, C is listed as C, B, A.
                                Collections.reverse(myTests);
                                myOrderMedicineListAdapter = new MyOrderTestListAdapter(myTests,
                                        MyOrderDiagnosticsListActivity.this);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                order_recycle.setLayoutManager(linearLayoutManager);
                                order_recycle.setItemAnimator(new DefaultItemAnimator());
                                order_recycle.setAdapter(myOrderMedicineListAdapter);
                            }
                        } else if (response.code() == 401) {
                            loading.dismiss();
                            Toast.makeText(MyOrderDiagnosticsListActivity.this, "please login again",
                                            Toast.LENGTH_SHORT)
                                    .show();
                            MainAppointmentActivity.logOutGlobal(MyOrderDiagnosticsListActivity.this);
                        } else {
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<MyDiagnosticsTestResponse> call, Throwable t) {
                        // Reached on network or conversion failure, not on HTTP error codes.
                        loading.dismiss();
                        Toast.makeText(MyOrderDiagnosticsListActivity.this, "Please Check Your Internet Connection !",
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds both dialogs; loading is not cancelable, so the user cannot dismiss it while the
     * request is running.
     */
    private void initLoadingDialog() {
        loading = new Dialog(this);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        Window window = loading.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The detail dialog is created here with the dialogScale style and only receives its
        // content in showFullMyTest.
        testDialog = new Dialog(this, R.style.dialogScale);
    }

    /**
     * Takes a View so it can act as a click handler; it only performs the normal back navigation.
     */
    public void backToHomeFromMyOM(View view) {
        onBackPressed();
    }


    @Override
    public void showFullMyTest(Result myTest, int position) {
        // Setting the content view again gives fresh views on every call, which the field
        // assignments below then replace.
        testDialog.setContentView(R.layout.dialog_order_test);
        testDialog.setCancelable(true);
        Window window = testDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView back_btn_order_medi = testDialog.findViewById(R.id.back_btn_order_medi);

        TextView order_head = testDialog.findViewById(R.id.order_head);
        // Concatenating with an empty string turns the id into text; a null id is shown as "null".
        order_head.setText("" + myTest.getOrder_id_char());
        copy_text = testDialog.findViewById(R.id.copy_text);
        my_cart_recycler = testDialog.findViewById(R.id.my_cart_recycler);
        totalSub = testDialog.findViewById(R.id.totalSub);
        collection = testDialog.findViewById(R.id.collection);
        meterialTxt = testDialog.findViewById(R.id.meterialTxt);
        meterial = testDialog.findViewById(R.id.meterial);
        mrpTotal = testDialog.findViewById(R.id.mrpTotal);
        lab = testDialog.findViewById(R.id.lab);
        address_details = testDialog.findViewById(R.id.address_details);
        address_number = testDialog.findViewById(R.id.address_number);
        schedule = testDialog.findViewById(R.id.schedule);
        lab_image = testDialog.findViewById(R.id.lab_image);

        report_linear = testDialog.findViewById(R.id.report_linear);

        report_recycler = testDialog.findViewById(R.id.report_recycler);


        // Each order item is copied into a TestModel, the type LabTestAdapter displays.
        List<TestModel> cart_order = new ArrayList<>();
        cart_order.clear();

        Integer test_id;
        Integer lab_id;
        String test_name;
        String description;
        String price;

        for (OrderItem orderItem : myTest.getOrderItems()) {
            test_id = orderItem.getTestId();
            lab_id = orderItem.getLabId();
            test_name = orderItem.getTestName();
            description = orderItem.getDescription();
            // The price is kept as a string here and parsed back to a double for the totals below.
            price = orderItem.getPrice().toString();

            TestModel testModel = new TestModel(test_id, lab_id, test_name, description, price);
            cart_order.add(testModel);
        }
        LabTestAdapter.OnItemClickListener onItemClickListener = new LabTestAdapter.OnItemClickListener() {
            @Override
            public void onItemDeleteClick(TestModel testModel) {

            }
        };
        LabTestAdapter labTestAdapter = new LabTestAdapter(0, cart_order, this, onItemClickListener);
        // A span count of 1 lays the tests out in a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        my_cart_recycler.setLayoutManager(gridLayoutManager);
        my_cart_recycler.setItemAnimator(new DefaultItemAnimator());
        my_cart_recycler.setAdapter(labTestAdapter);

        List<Integer> items_count = new ArrayList<>();
        Integer mrp = 0;
        double pricef;
        Integer price_int;
        // Each price is rounded to the nearest whole taka before summing, e.g. 499.5 becomes 500
        // and 250.4 becomes 250, giving mrp 750.
        for (TestModel model : cart_order) {
            pricef = Double.parseDouble(model.getPrice());
            price_int = (int) Math.round(pricef);

            mrp += price_int;
        }
        //fees
        Integer materialFee = 50;
        meterialTxt.setText("Material fee ");
        Integer collectionCharge = 300;


        mrpTotal.setText("৳ " + mrp);
        meterial.setText("৳ " + materialFee);
        collection.setText("৳ " + collectionCharge);

        // With the example above the total is 750 + 300 + 50 = 1100.
        int total_sub = mrp + collectionCharge + materialFee;
        totalSub.setText("৳ " + total_sub);


        // Lab name, branch and logo come from the first order item, so an order must contain at
        // least one item or get(0) throws.
        lab.setText(myTest.getOrderItems().get(0).getName() + "," + myTest.getOrderItems().get(0).getBranch());
        // The item's logo path is appended to this fixed base address to form the image URL.
        String labLogoPath = "https://api.lab-assets.example/";
        labLogoPath += myTest.getOrderItems().get(0).getLogo();

        // Picasso loads asynchronously, showing the placeholder until the logo arrives or if
        // loading fails.
        Picasso.get()
                .load(labLogoPath)
                .placeholder(R.drawable.test_image)
                .into(lab_image);
        address_details.setText(myTest.getAddress());

        address_number.setText(myTest.getAddress_phone());


        // The stored date is expected as yyyy-MM-dd and is shown as day, short month name, year
        // and weekday, followed by " ; " and the collection time, or nothing when the time is
        // null.
        String inputDateStr = myTest.getSampleCollectionDate();
        String outputFormat = "dd MMM, yyyy EEEE";
        Date date;
        String formattedDate;

        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            date = inputDateFormat.parse(inputDateStr);

            SimpleDateFormat outputDateFormat = new SimpleDateFormat(outputFormat);
            String customFormattedDate = outputDateFormat.format(date);
            schedule.setText(customFormattedDate + " ; " + (myTest.getSampleCollectionTime() != null ? myTest.getSampleCollectionTime() : ""));
        } catch (ParseException e) {
            // On a parse failure the schedule view keeps the text from the layout and only a
            // console message is printed.
            System.out.println("Invalid input date format. Please use yyyy-MM-dd format.");
        }

        // report
        List<OrderItem> ReportItem = new ArrayList<>();

        for (OrderItem orderreport : myTest.getOrderItems()) {
            if (orderreport.getReport() != null) {
                ReportItem.add(orderreport);
            }
        }

        // The report section is shown only when at least one item has a report.
        if (!ReportItem.isEmpty()) {
            report_linear.setVisibility(View.VISIBLE);
            DiagnosReportListAdapter diagnosticReportListAdapter = new DiagnosReportListAdapter(ReportItem, this);
            Context context = getApplicationContext();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            report_recycler.setLayoutManager(linearLayoutManager);
            report_recycler.setItemAnimator(new DefaultItemAnimator());
            report_recycler.setAdapter(diagnosticReportListAdapter);
        }else {
            report_linear.setVisibility(View.GONE);
        }

        // The copy button copies the order's numeric id, not the order_id_char text shown in the
        // header.
        copy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText("" + myTest.getId());
                Toast.makeText(MyOrderDiagnosticsListActivity.this, "Copied :)", Toast.LENGTH_SHORT).show();
            }
        });

        back_btn_order_medi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                testDialog.dismiss();
            }
        });


        // Shown only after every view has been filled, so the dialog never appears half populated.
        testDialog.show();

    }

    // Downloads a report PDF and opens it
    @Override
    public void downloadReport(OrderItem orderreport) {
        // A separate Retrofit instance with its own base URL is built on each download instead of
        // using RetrofitClient.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://diagnostic-reports.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);

        // The item's report value is passed to downloadPDF as the request path argument.
        Call<ResponseBody> call = apiInterface.downloadPDF(orderreport.getReport());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    // Slashes are replaced so the name cannot create subfolders, e.g. lab "Lab"
                    // and test "CBC/ESR" give "Lab_CBC_ESR".
                    String reportFileName = (orderreport.getName() + "_" + orderreport.getTestName()).replace("/", "_");
                    // The ".pdf" extension is added both inside writeResponseBodyToDisk and in the
                    // name passed to viewDownloadedPDF, so both refer to the same file.
                    boolean fileCreated = writeResponseBodyToDisk(response.body(), reportFileName);
                    if (fileCreated) {
                        Log.d("Download PDF", "File Downloaded");
                        Toast.makeText(MyOrderDiagnosticsListActivity.this, "File Downloaded", Toast.LENGTH_SHORT).show();
                        viewDownloadedPDF(reportFileName + ".pdf");
                    } else {
                        Log.d("Download PDF", "Failed to Download File");
                        Toast.makeText(MyOrderDiagnosticsListActivity.this, "Failed to Download File", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed call is only logged, with no message to the user.
                Log.e("Download PDF Error", t.getMessage());
            }
        });
    }


    // Method to view the downloaded PDF file
    private void viewDownloadedPDF(String fileName) {
        // Looks in the same public Downloads folder that writeResponseBodyToDisk writes to.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (file.exists()) {
            // Use FileProvider to get the content URI of the file
            Uri fileUri = FileProvider.getUriForFile(MyOrderDiagnosticsListActivity.this, getPackageName() + ".provider", file);

            // Create an intent to view the file
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the receiving PDF viewer open the content URI without its own
            // storage access.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "application/pdf");

            // Start the activity to view the PDF file
            startActivity(intent);
        } else {
            Toast.makeText(MyOrderDiagnosticsListActivity.this, "File not found", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Copies the body to Downloads under fileName plus ".pdf", overwriting any existing file of
     * that name, and returns true only after the whole stream has been written and flushed.
     */
    private static boolean writeResponseBodyToDisk(ResponseBody body, String fileName) {
        try {
            File futureStudioIconFile = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DOWNLOADS), fileName + ".pdf");

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // The body is streamed through this 4096-byte buffer, so the whole PDF is never
                // held in memory at once.
                byte[] fileReader = new byte[4096];

                body.contentLength();

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // read returns -1 only at the end of the stream; a read of 0 bytes keeps the
                    // loop going.
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                // A read, write or flush error returns false; the streams are still closed by the
                // finally block.
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // An IOException thrown while closing a stream lands here, so even a fully copied file
            // is reported as false.
            return false;
        }
    }
}
