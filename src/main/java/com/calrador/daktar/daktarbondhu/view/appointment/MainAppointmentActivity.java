/*
 * Hosts the booking steps, with one fragment at a time in fragment_container. Each list or
 * fragment calls back through one of the listener interfaces; the activity stores the choice in
 * AllCommon and pushes the next fragment with showStep, so back walks through the steps in
 * reverse. Both payment paths end in showSuccess: the SSLCommerz path posts the transaction fields
 * already held in AllCommon, and the bKash path loads a checkout page whose script answers through
 * the JavaScript bridge. A result that arrives while the state is saved waits in pendingSuccess
 * until the next resume. A 401 from the server signs the user out through logOutGlobal.
 */
package com.calrador.daktar.daktarbondhu.view.appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Common.PaymentRequest;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.DepartmentDoctorListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.DepartmentListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.ScheduleTimeListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.department.Department;
import com.calrador.daktar.daktarbondhu.retrofit.departmentDoctor.Doctor;
import com.calrador.daktar.daktarbondhu.retrofit.paymentSucess.PaymentSucessResponse;
import com.calrador.daktar.daktarbondhu.utils.JavaScriptInterface;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.calrador.daktar.daktarbondhu.view.home.NewVideoActivity;
import com.calrador.daktar.daktarbondhu.view.new_login.LoginActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Host of the doctor booking steps in fragment_container: departments, the doctors of one
 * department, a doctor's profile with dates and times, confirm and pay, success. It keeps the
 * choices the lists hand over in AllCommon (department, doctorId, appointmentTime), saves an
 * SSLCommerz payment through patient/payment/ and opens the bKash checkout page.
 */
public class MainAppointmentActivity extends AppCompatActivity implements
        DepartmentFragment.DepartmentListener,
        DepartmentListAdapter.DepartmentListAdapterListener,
        FoundDoctorFragment.FoundDoctorListener,
        DepartmentDoctorListAdapter.DepartmentDoctorListAdapterListener,
        AppointmentFragment2.BookAppointmentListener,
        ScheduleTimeListAdapter.ScheduleTimeListAdapterListener,
        FinalAppointmentFragment2.FinalAppointmentListener,
        SuccessFragment.SuccessAppointmentListener,
        JavaScriptInterface.appointmentPaymentHistoryListener {

    FragmentManager fragmentManager;
    /**
     * Reassigned for every transaction and never reused after its commit.
     */
    FragmentTransaction fragmentTransaction;
    /**
     * loading blocks input during the payment save; bkashDialog holds the checkout web view and is
     * reused for every bKash payment.
     */
    Dialog loading, bkashDialog;
    FirebaseAnalytics mFirebaseAnalytics;
    AppEventsLogger logger;
    /**
     * Built by onBkashPaymentClicked just before makeBkashPayment, which hands it to the bridge.
     */
    PaymentRequest paymentRequest;
    WebView mWebView;
    ProgressBar progressBar;
    /**
     * A success result that arrived after the state was saved, when a fragment commit would throw;
     * onPostResume shows it.
     */
    private PaymentSucessResponse pendingSuccess;

    @Override
    protected void onPostResume() {
        // onPostResume runs after the fragments resume and the state is no longer saved, so the
        // commit in showSuccess is allowed here.
        super.onPostResume();
        if (pendingSuccess != null) {
            PaymentSucessResponse response = pendingSuccess;
            // Cleared before showing, so a parked result is shown once.
            pendingSuccess = null;
            showSuccess(response);
        }
    }

    /**
     * Signs the user out from anywhere: the stored token is removed and the sign-in screen opens
     * on a new task, so no signed-in screen stays behind it.
     */
    public static void logOutGlobal(Context context) {
        // A null context makes this a no-op.
        if (context == null) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
        // Putting null removes the key from the preferences; apply writes in the background, while
        // the static token is cleared at once.
        editor.putString("token", null);
        editor.apply();
        AllCommon.token = null;

        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the activity, and together with CLEAR_TASK it
        // finishes every activity of the task, so back cannot return to a signed-in screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_appointment);
        Paper.init(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logger = AppEventsLogger.newLogger(this);

        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        // Loads the token before any step can make a request.
        AllCommon.token = prefs.getString("token", null);

        loading = new Dialog(this);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bkashDialog = new Dialog(this);
        bkashDialog.setContentView(R.layout.dialog_bkah_payment);
        bkashDialog.setCancelable(false);
        // MATCH_PARENT in both directions makes the checkout dialog fill the screen.
        bkashDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bkashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragments itself; adding the first
        // one again would stack a duplicate.
        if (savedInstanceState == null) {
            openFirstFragment();
        }
    }

    /**
     * The booking starts at the department list. Appointment starts it further on.
     */
    protected void openFirstFragment() {
        // Added without a back-stack entry, so back from the first step leaves the activity.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, new DepartmentFragment(), "departmentFragment");
        fragmentTransaction.commit();
    }

    /**
     * Shows a step on top of the current one, so back returns to the previous step.
     */
    void showStep(Fragment fragment, String tag) {
        fragmentTransaction = fragmentManager.beginTransaction();
        // The tag is also the back-stack entry name, so each step can be found by tag.
        fragmentTransaction.replace(R.id.fragment_container, fragment, tag);
        fragmentTransaction.addToBackStack(tag);
        fragmentTransaction.commit();
    }

    private void dismissProgressDialog() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void getDepartmentDoctor(Department department) {
        // The department name is stored before the doctor list step is shown.
        AllCommon.department = department.getDepartment();
        logger.logEvent("DepartmentSelect");
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 25);
        mFirebaseAnalytics.logEvent("DepartmentSelect", bundle);
        showStep(new FoundDoctorFragment(), "foundDoctorFragment");
    }

    @Override
    public void getDepartmentDoctorDetails(Doctor doctor) {
        // The doctor's id is stored before the profile step is shown.
        AllCommon.doctorId = doctor.getId();
        logger.logEvent("DoctorSelect");
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 26);
        mFirebaseAnalytics.logEvent("DoctorSelect", bundle);
        showStep(new AppointmentFragment2(), "appointmentFragment");
    }

    @Override
    public void getDoctorTime(String time) {
        // Only records the chosen slot; the step changes when onBookAppointmentClicked is called.
        AllCommon.appointmentTime = time;
    }

    @Override
    public void onBookAppointmentClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 27);
        mFirebaseAnalytics.logEvent("BookAppointmentClicked", bundle);
        showStep(new FinalAppointmentFragment2(), "finalAppointmentFragment");
    }

    @Override
    public void onBackDepartmentListClicked() {
        // All four back callbacks act like system back and pop one step.
        onBackPressed();
    }

    @Override
    public void onBackFoundDoctorListenerListClicked() {
        onBackPressed();
    }

    @Override
    public void onBackBookAppoiListClicked() {
        onBackPressed();
    }

    @Override
    public void onBackFinalAppoiListClicked() {
        onBackPressed();
    }

    @Override
    public void onNetworkFail() {
        Toast.makeText(this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
    }

    /**
     * Called after SSLCommerz reported a paid transaction into AllCommon: the payment is saved for
     * AllCommon.appointment_id and the booked appointment is shown.
     */
    @Override
    public void onFinalAppointmentClicked() {
        loading.show();
        // parseDouble reads text such as "500.00" as 500.0; null throws NullPointerException and
        // non-numeric text throws NumberFormatException.
        Double amount = Double.parseDouble(AllCommon.amount);
        Double store_amount = Double.parseDouble(AllCommon.store_amount);
        // All transaction fields come from AllCommon, so they must be filled before this is
        // called.
        RetrofitClient.getInstance().getApi().saveAppointmentPayment(AllCommon.appointment_id, AllCommon.tran_status,
                AllCommon.tran_date, AllCommon.tran_id, AllCommon.val_id, amount, store_amount, AllCommon.card_type, AllCommon.value_a)
                .enqueue(new Callback<PaymentSucessResponse>() {
                    @Override
                    public void onResponse(Call<PaymentSucessResponse> call, Response<PaymentSucessResponse> response) {
                        // Every branch dismisses the loading dialog before reacting.
                        if (response.isSuccessful()) {
                            dismissProgressDialog();
                            showSuccess(response.body());
                        } else if (response.code() == 401) {
                            dismissProgressDialog();
                            Toast.makeText(MainAppointmentActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                            logOutGlobal(MainAppointmentActivity.this);
                        } else {
                            dismissProgressDialog();
                            Toast.makeText(MainAppointmentActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<PaymentSucessResponse> call, Throwable t) {
                        dismissProgressDialog();
                        Toast.makeText(MainAppointmentActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The booking steps are taken off the back stack, so back from the success page leaves the
     * booking instead of returning to the paid appointment.
     */
    private void showSuccess(PaymentSucessResponse paymentSucessResponse) {
        // isStateSaved is true between onSaveInstanceState and the next resume; a commit then
        // would throw, so the result waits in pendingSuccess.
        if (fragmentManager.isStateSaved()) {
            pendingSuccess = paymentSucessResponse;
            return;
        }
        Bundle args = new Bundle();
        // The success fragment receives the appointment details from the response as a parcelable
        // argument.
        args.putParcelable("appointmentDetails", paymentSucessResponse.getAppointmentDetails());
        SuccessFragment successFragment = new SuccessFragment();
        successFragment.setArguments(args);

        // A null name with INCLUSIVE pops every entry. Example: departments, doctors, profile,
        // confirm becomes only the departments fragment, and the replace below swaps that for
        // success.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentTransaction = fragmentManager.beginTransaction();
        // Not added to the back stack, so the next back is handled as if at the first step.
        fragmentTransaction.replace(R.id.fragment_container, successFragment, "successFragment");
        fragmentTransaction.commit();
    }

    @Override
    public void onBkashPaymentClicked(String amount, String appointmentId) {
        // A new request for each click, tied to this appointment's id and the "appointment" type.
        paymentRequest = new PaymentRequest();
        paymentRequest.setAmount(amount);
        paymentRequest.setMerchantInvoiceNumber(appointmentId);
        paymentRequest.setPaymentType("appointment");
        makeBkashPayment();
    }

    /**
     * The bKash checkout page in a full-screen web view, as the history screens open it. The page
     * reads the payment request through the AndroidNative bridge.
     */
    public void makeBkashPayment() {
        // The views are looked up again on each call; setOnClickListener replaces the earlier
        // listener instead of adding one.
        mWebView = bkashDialog.findViewById(R.id.activity_checkout_webview);
        progressBar = bkashDialog.findViewById(R.id.progressBar);
        ImageView back_btn = bkashDialog.findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog alertDialog = new AlertDialog.Builder(MainAppointmentActivity.this).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage("Do you want to cancel Payment ?");
                // Yes closes both the alert and the checkout; no payment state is touched.
                alertDialog.setButton(Dialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        bkashDialog.dismiss();
                    }
                });
                alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
            }
        });

        // The checkout page and the bridge both need JavaScript.
        mWebView.getSettings().setJavaScriptEnabled(true);
        bkashDialog.show();
        mWebView.setClickable(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // With no cache and a cleared cache, every checkout loads a fresh page.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.clearCache(true);
        // File URLs get no extra access, since the page comes over the network.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Added before loadUrl, because a new interface only becomes visible to a page loaded
        // after it was added.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, paymentRequest), "AndroidNative");
        mWebView.loadUrl(Constant.bkashUrl);
        mWebView.setWebViewClient(new CheckoutWebViewClient());
    }

    private class CheckoutWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // cancel stops the load on any certificate error, and the user sees only the message.
            handler.cancel();
            AlertDialog.Builder builder = new AlertDialog.Builder(MainAppointmentActivity.this);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("OK", null);
            builder.create().show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Result pages are recognised by exact URL under bkashUrl, for example bkashUrl +
            // "/failed.html". Returning true keeps the web view from loading them; these branches
            // only show a message and close the dialog, while the payment result comes through the
            // bridge.
            if (url.equals(Constant.bkashUrl + "/success.html")) {
                bkashDialog.dismiss();
                Toast.makeText(MainAppointmentActivity.this, "Your payment has been success.", Toast.LENGTH_SHORT).show();
                return true;
            } else if (url.equals(Constant.bkashUrl + "/paymentDoneServerError.html")) {
                Toast.makeText(MainAppointmentActivity.this, "Having trouble, Contact with HealthDesk !", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;
            } else if (url.equals(Constant.bkashUrl + "/failed.html")) {
                Toast.makeText(MainAppointmentActivity.this, "Payment has been Cancelled!", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;
            } else if (url.equals(Constant.bkashUrl + "/insufficient_balance.html")) {
                Toast.makeText(MainAppointmentActivity.this, "Insufficient Balance !", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;
            } else if (url.equals(Constant.bkashUrl + "/debit_block.html")) {
                Toast.makeText(MainAppointmentActivity.this, "Debit Block!", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;
            } else if (url.equals(Constant.bkashUrl + "/error.html")) {
                Toast.makeText(MainAppointmentActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;
            } else if (url.equals(Constant.bkashUrl + "/duplicate.html")) {
                Toast.makeText(MainAppointmentActivity.this, "Failed!Duplicate Transactions", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;
            } else if (url.equals("https://www.bkash.com/terms-and-conditions")) {
                // The terms page opens in an outside app instead of inside the checkout.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else if (!Constant.isCheckoutUrl(url)) {
                // Any URL that Constant.isCheckoutUrl rejects also goes to an outside app;
                // checkout URLs load in place.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // Checkout URLs fall through to the default handling and load inside the web view.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown for every page start, including redirects inside the checkout.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Calls the page's clickPayButton function each time a page finishes loading.
            mWebView.loadUrl("javascript:clickPayButton()");
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    /**
     * The bKash bridge reports the saved payment of this appointment.
     */
    @Override
    public void appointmentPaymentSuccess(PaymentSucessResponse response) {
        // Runs on the main thread, because the bridge posts it there.
        bkashDialog.dismiss();
        showSuccess(response);
    }

    @Override
    public void onsuccessAppointmentClicked() {
        Intent intent = new Intent(this, MainHomeActivity.class);
        // CLEAR_TOP with SINGLE_TOP finishes every activity above an existing home screen and
        // hands it the intent instead of creating a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public void onVideoClicked(String url) {
        // The clicked URL is passed to NewVideoActivity as the "video" extra.
        startActivity(new Intent(this, NewVideoActivity.class).putExtra("video", url));
    }
}
