/*
 * Shows one upcoming consultation, read from the fragment arguments, and lets the patient pay for
 * it either through a bKash checkout page in a full-screen WebView dialog or through the
 * SSLCommerz SDK. onCreate reads the appointment, and onCreateView fills in the doctor, patient
 * and date fields and wires up the payment selectors and links. The pay button sends the user to
 * makeBkashPayment or payDigital, depending on which method is checked and whether the terms
 * checkbox is ticked. A bKash checkout ends when CheckoutWebViewClient sees one of the known
 * result pages; an SSLCommerz success arrives in transactionSuccess, which copies the result into
 * AllCommon fields and posts it to the server through onFinalAppointmentClicked. A successful
 * payment marks the doctor's payment flag as done and hides the static pay and method-selection
 * panels, which onDestroyView clears.
 */
package com.calrador.daktar.daktarbondhu.view.appointmentHistory;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Common.PaymentRequest;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.MyAppointment;
import com.calrador.daktar.daktarbondhu.retrofit.paymentSucess.PaymentSucessResponse;
import com.calrador.daktar.daktarbondhu.utils.JavaScriptInterface;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;
import com.sslwireless.sslcommerzlibrary.view.singleton.IntegrateSSLCommerz;
import com.sslwireless.sslcommerzlibrary.viewmodel.listener.SSLCTransactionResponseListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to the SSLCommerz builder in payDigital, so the SDK reports the outcome of an
 * online payment through the three listener methods at the end of this class.
 */
public class UpComingConsultationFragment extends Fragment implements SSLCTransactionResponseListener {

    private final String TAG = "AppointmentActivity";
    private FirebaseAnalytics mFirebaseAnalytics;


    /**
     * Full-screen checkout dialog, built in initLoadingDialog and shown by makeBkashPayment. It is
     * static, so the fragment instance that most recently built its view owns it, and
     * onDestroyView dismisses it and sets it back to null.
     */
    public static Dialog bkashDialog;
    private WebView mWebView;
    /**
     * Stays null until the bKash path builds it just before makeBkashPayment. It is then handed to
     * the page's JavaScript interface and carries the fee, the invoice number and the payment
     * type.
     */
    PaymentRequest paymentRequest;
    private ProgressBar progressBar;
    private ImageView back_btn;


    int i = 0;
    TextView dclg, ddegree, dvisite, atime, adate, adate2, aday, appoint_id, pid, pgender, page, pay_btn_txt;
    CircleImageView dimage;
    ImageView back_btn_preview_appointment;
    RelativeLayout playVideo, bkash_payment, online_payment;
    /**
     * Static panels that are hidden once the payment is known to be done. onDestroyView sets them
     * to null, which is why the server callback checks them before touching them.
     */
    public static RelativeLayout pay_now_Relative, selectRelative;


    //for sslCommerze Payment
    CardView make_payment_btn;
    TextView success_dr_name,
            success_dr_specia,
            success_patient_name;
    CardView goDepartment;
    MyAppointment myAppointment;
    Dialog settingDialog;
    Dialog whatNextDialog;

    TextView ln_doctor,
            ln_patient,
            ln_dateAndTime,
            ln_success,
            ln_appointment_id;

    CheckBox checkbox;
    RadioButton online_checkbox, bkash_checkbox;
    CardView makePaymentBtn;


    TextView
            refundAndReturn,
            termsAndCondition,
            privacyPolicy;

    /**
     * The host activity, cast in onAttach, that handles back navigation and video playback for
     * this screen.
     */
    UpComeingAppointmentListener finalListener;

    /**
     * Non-cancelable progress dialog shown only while the SSLCommerz result is being saved on the
     * server.
     */
    Dialog loading;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement UpComeingAppointmentListener; otherwise the cast fails and
            // is rethrown with a message naming the host context.
            finalListener = (UpComeingAppointmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnImageClickListener");
        }
    }

    ///////////////////////////////////////////////////////////////////
    ///////////                  Fragment Life Cycle       ////////////
    ///////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Callers are expected to supply the appointment under the key "myAppointment",
            // because onCreateView dereferences it without a null check.
            myAppointment = getArguments().getParcelable("myAppointment");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_success2, container, false);
        dclg = view.findViewById(R.id.dclg);
        ddegree = view.findViewById(R.id.ddegree);
        dvisite = view.findViewById(R.id.dvisite);
        dimage = view.findViewById(R.id.dimage);
        atime = view.findViewById(R.id.atime);
        adate = view.findViewById(R.id.adate);
        adate2 = view.findViewById(R.id.adate2);
        aday = view.findViewById(R.id.aday);
        pgender = view.findViewById(R.id.pgender);
        page = view.findViewById(R.id.page);

        pay_btn_txt = view.findViewById(R.id.pay_btn_txt);


        back_btn_preview_appointment = view.findViewById(R.id.back_btn_preview_appointment);
        playVideo = view.findViewById(R.id.playVideo);

        pay_now_Relative = view.findViewById(R.id.pay_now_Relative);
        selectRelative = view.findViewById(R.id.selectRelative);
        make_payment_btn = view.findViewById(R.id.make_payment_btn);
        success_dr_name = view.findViewById(R.id.success_dr_name);
        success_dr_specia = view.findViewById(R.id.success_dr_specia);
        success_patient_name = view.findViewById(R.id.success_patient_name);
        appoint_id = view.findViewById(R.id.appoint_id);
        goDepartment = view.findViewById(R.id.goDepartment);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // Paper must be initialised before Paper.book().read below fetches the stored language.
        Paper.init(getContext());

        ln_appointment_id = view.findViewById(R.id.ln_appointment_id);
        ln_doctor = view.findViewById(R.id.ln_doctor);
        ln_patient = view.findViewById(R.id.ln_patient);
        ln_dateAndTime = view.findViewById(R.id.ln_dateAndTime);


        refundAndReturn = view.findViewById(R.id.refundAndReturn);
        termsAndCondition = view.findViewById(R.id.termsAndCondition);
        privacyPolicy = view.findViewById(R.id.privacyPolicy);
        checkbox = view.findViewById(R.id.checkbox);
        online_checkbox = view.findViewById(R.id.online_checkbox);
        bkash_checkbox = view.findViewById(R.id.bkash_checkbox);
        online_payment = view.findViewById(R.id.online_payment);
        bkash_payment = view.findViewById(R.id.bkash_payment);


        //language implement
        String language = Paper.book().read("language");
        // The context returned here yields strings in the stored language and is only used for
        // these four labels and for the drawables in the payment selector listeners below.
        Context context = LocaleHelper.setLocale(getContext(), language);
        Resources resources = context.getResources();
        ln_appointment_id.setText(resources.getString(R.string.consultation_id));
        ln_doctor.setText(resources.getString(R.string.doctor));
        ln_patient.setText(resources.getString(R.string.patient));
        ln_dateAndTime.setText(resources.getString(R.string.date_amp_time));

        initLoadingDialog();


        back_btn_preview_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalListener.onBackFromConsultationViewClicked();
            }
        });


        playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link comes from the shared AllCommon state, not from the appointment.
                finalListener.playYoutuveVideoClick(AllCommon.presVideoLink);
            }
        });


        // The leading space separates the id from the label text in front of it.
        appoint_id.setText(" " + myAppointment.getId());

        // The patient lookups share one try block, so any exception, such as a missing patient,
        // stops the remaining patient fields from being filled and leaves them with their layout
        // text.
        try {
            success_patient_name.setText(myAppointment.getPatient().getName());
            pgender.setText(myAppointment.getPatient().getGender());
            page.setText(myAppointment.getPatient().getAge());
        } catch (Exception e) {

        }

        // load doctor information
        if (myAppointment.getDoctor() != null) {

            if (myAppointment.getDoctor().getName() != null) {
                success_dr_name.setText("" + myAppointment.getDoctor().getName());
            }


            ddegree.setText(myAppointment.getDoctor().getDegree());
            dclg.setText(myAppointment.getDoctor().getInstitution());
            dvisite.setText(myAppointment.getDoctor().getDoctor_fee());
            Picasso.get().load("https://api.examplehealth.example/" + myAppointment.getDoctor().getAvatar()).into(dimage);


            // When the flag is null, neither branch runs and both panels keep the visibility set
            // in the layout.
            if (myAppointment.getDoctor().getIs_payment_done() != null) {
                if (myAppointment.getDoctor().getIs_payment_done()) {
                    pay_now_Relative.setVisibility(View.GONE);
                    selectRelative.setVisibility(View.GONE);

                } else {
                    pay_now_Relative.setVisibility(View.VISIBLE);
                    selectRelative.setVisibility(View.VISIBLE);

                }
            }


        }


        // The appointment date is expected as year-month-day, for example four-digit year,
        // two-digit month and two-digit day joined by hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        String day = "";
        String d = "";
        String month = "";
        // 10 is a sentinel outside the range 0–6, so a null date or a parse failure falls to the
        // default branch of the switch, and d and month stay empty strings.
        int j = 10;

        try {

            if (myAppointment.getDate() != null) {
                Date date = formatter.parse(myAppointment.getDate());
                // Date.getDay returns 0 for Sunday through 6 for Saturday, which the switch below
                // maps to English day names.
                j = date.getDay();
                SimpleDateFormat dt = new SimpleDateFormat("dd");
                // "dd" gives a two-digit day of the month and "MMMM" gives the full month name in
                // the device's default locale, not the stored app language.
                SimpleDateFormat mn = new SimpleDateFormat("MMMM");


                d = dt.format(date);
                month = mn.format(date);


            }


        } catch (ParseException e) {
            e.printStackTrace();
        }


        // For example, j == 3 shows "Wednesday", and the sentinel 10 shows the literal text
        // "null".
        switch (j) {
            case 0:
                day = "Sunday";
                aday.setText(day);
                break;
            case 1:
                day = "Monday";
                aday.setText(day);
                break;
            case 2:
                day = "Tuesday";
                aday.setText(day);
                break;
            case 3:
                day = "Wednesday";
                aday.setText(day);
                break;
            case 4:
                day = "Thursday";
                aday.setText(day);
                break;
            case 5:
                day = "Friday";
                aday.setText(day);
                break;
            case 6:
                day = "Saturday";
                aday.setText(day);
                break;
            default:
                aday.setText("null");
                break;
        }


        adate.setText(d);
        adate2.setText(month);

        // Puts the day of the month into shared AllCommon state. It is an empty string when no
        // date was parsed.
        AllCommon.appointmentDateShow = d;


        atime.setText(myAppointment.getTime());//// apointment time


        //payment method

        online_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Selecting online payment changes the button text, the card colour, both
                // backgrounds, both radio tints and both checked states, so exactly one method is
                // checked after the click.
                pay_btn_txt.setText("Pay Online");

                make_payment_btn.setCardBackgroundColor(getResources().getColor(R.color.brand_blue));
                online_payment.setBackground(ContextCompat.getDrawable(context, R.drawable.background_payment_active));
                bkash_payment.setBackground(ContextCompat.getDrawable(context, R.drawable.background_payment_inactive));


                // RadioButton.setButtonTintList only exists from API 21, so older devices tint
                // through the CompoundButtonCompat helper instead.
                if (Build.VERSION.SDK_INT < 21) {
                    CompoundButtonCompat.setButtonTintList(online_checkbox, ColorStateList.valueOf(getResources().getColor(R.color.brand_blue)));//Set the color tint to a radio button
                    CompoundButtonCompat.setButtonTintList(bkash_checkbox, ColorStateList.valueOf(getResources().getColor(R.color.dark_2)));//Set the color tint to a radio button
                } else {
                    online_checkbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.brand_blue)));
                    bkash_checkbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_2)));
                }

                bkash_checkbox.setChecked(false);
                online_checkbox.setChecked(true);


            }
        });
        bkash_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirror of the online selector: it uses the bKash card colour and leaves only the
                // bKash radio checked.
                pay_btn_txt.setText("Pay with bKash");


                bkash_payment.setBackground(ContextCompat.getDrawable(context, R.drawable.background_payment_active));
                online_payment.setBackground(ContextCompat.getDrawable(context, R.drawable.background_payment_inactive));
                make_payment_btn.setCardBackgroundColor(getResources().getColor(R.color.bkash));


                if (Build.VERSION.SDK_INT < 21) {
                    CompoundButtonCompat.setButtonTintList(bkash_checkbox, ColorStateList.valueOf(getResources().getColor(R.color.brand_blue)));//Set the color tint to a radio button
                    CompoundButtonCompat.setButtonTintList(online_checkbox, ColorStateList.valueOf(getResources().getColor(R.color.dark_2)));//Set the color tint to a radio button
                } else {
                    bkash_checkbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.brand_blue)));
                    online_checkbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_2)));
                }


                bkash_checkbox.setChecked(true);
                online_checkbox.setChecked(false);

            }
        });

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each policy link opens in an external app through an ACTION_VIEW intent rather
                // than inside the fragment.
                Uri webPage = Uri.parse("https://examplehealth.example/privacy-policy");
                Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                startActivity(intent);
            }
        });
        termsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri webPage = Uri.parse("https://examplehealth.example/terms-and-conditions");
                Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                startActivity(intent);
            }
        });
        refundAndReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri webPage = Uri.parse("https://examplehealth.example/return");
                Intent intent = new Intent(Intent.ACTION_VIEW, webPage);
                startActivity(intent);
            }
        });

        makePaymentBtn = view.findViewById(R.id.make_payment_btn);
        makePaymentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Checks that a payment method is selected first and the terms checkbox second, so
                // each missing step gets its own toast.
                if (bkash_checkbox.isChecked() || online_checkbox.isChecked()) {

                    // The fee is stored as a string and parsed here, so a non-numeric fee throws
                    // NumberFormatException before any payment starts.
                    Double docFee = Double.valueOf(myAppointment.getDoctor().getDoctor_fee());

                    // payDigital and onFinalAppointmentClicked read the appointment id from
                    // AllCommon, so it has to be set before either path runs.
                    AllCommon.appointment_id = myAppointment.getId();

                    if (bkash_checkbox.isChecked() && checkbox.isChecked()) {

                        paymentRequest = new PaymentRequest();
                        // String.valueOf on a Double always includes a decimal part; for example,
                        // a fee of "500" is sent as "500.0".
                        paymentRequest.setAmount(String.valueOf(docFee));
                        paymentRequest.setMerchantInvoiceNumber(String.valueOf(myAppointment.getId()));
                        paymentRequest.setPaymentType("appointment");
                        makeBkashPayment();

                    } else if (online_checkbox.isChecked() && checkbox.isChecked()) {


                        // The view passed in is the clicked card, and payDigital only uses its
                        // context to get the SDK instance.
                        payDigital(view, docFee);
                    } else {
                        Toast.makeText(getContext(), "You must need agree to the terms & conditions, Refund Policy  & Privacy Policy !", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(getContext(), "Select payment method first !", Toast.LENGTH_SHORT).show();
                }

            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing before clearing the reference keeps the checkout dialog from staying attached
        // to a window whose view no longer exists.
        if (bkashDialog != null) {
            bkashDialog.dismiss();
        }
        bkashDialog = null;
        pay_now_Relative = null;
        selectRelative = null;
    }

    ///// loading and bkashDialog layouts
    private void initLoadingDialog() {
        // Both dialogs are rebuilt each time the view is created. The loading dialog wraps its
        // content, the checkout dialog fills the screen, and each gets a transparent window
        // background so only the layout's own drawing shows.
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bkashDialog = new Dialog(getContext());
        bkashDialog.setContentView(R.layout.dialog_bkah_payment);
        bkashDialog.setCancelable(false);
        bkashDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bkashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }


    private void payDigital(View view, Double amount) {

        // Starts the SDK flow with the fee and a transaction reference of "APID_" plus the
        // appointment id; for example, id 42 becomes "APID_42". The result comes back through
        // transactionSuccess, transactionFail or merchantValidationError.
        IntegrateSSLCommerz
                .getInstance(view.getContext())
                .addSSLCommerzInitialization(Constant.SslCommerzInitialization(amount, "APID_" + AllCommon.appointment_id))
                .addAdditionalInitializer(Constant.SslcAdditionalInitializer("Appointment"))
                .buildApiCall(UpComingConsultationFragment.this);
    }

    public void makeBkashPayment() {

        // The views are looked up inside the dialog's content, so each payment attempt reattaches
        // the back-button listener and the WebView setup to the same dialog instance.
        mWebView = bkashDialog.findViewById(R.id.activity_checkout_webview);
        progressBar = bkashDialog.findViewById(R.id.progressBar);

        back_btn = bkashDialog.findViewById(R.id.back_btn);
        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Asks before cancelling: Yes closes both the alert and the checkout dialog, while
                // No closes only the alert and leaves the checkout page open.
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage("Do you want to cancel Payment ?");

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        bkashDialog.dismiss();
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                alertDialog.show();


            }
        });


        // JavaScript and DOM storage are enabled for the checkout page's scripts. The cache is
        // disabled and cleared so that each attempt loads a fresh copy of the page.
        mWebView.getSettings().setJavaScriptEnabled(true);
        bkashDialog.show();
        mWebView.setClickable(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.clearCache(true);

        // File-URL pages are denied access to other file URLs and to any other origin.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Makes a JavaScriptInterface available to page scripts under the name "AndroidNative",
        // built from the current context and the PaymentRequest prepared by the pay button.
        mWebView.addJavascriptInterface(new JavaScriptInterface(getContext(), paymentRequest), "AndroidNative");
        mWebView.loadUrl(Constant.bkashUrl);

        // This client turns the checkout page's redirects into results for the app.
        mWebView.setWebViewClient(new CheckoutWebViewClient());

    }


    /////////////////////////////////////////////////////////////
    /*
     * Bkash Payment WebViewClient
     * */

    private class CheckoutWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, and the user only sees a notice with an OK button.
            handler.cancel();
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d("BkashPaymentActivity: ", url);
            Log.d("BkashPaymentActivity: ", view.toString());

            // Result pages are recognised by an exact match on Constant.bkashUrl plus a fixed page
            // name. Success closes the dialog, marks the appointment paid locally and hides the
            // panels, without a server call from this fragment.
            if (url.equals(Constant.bkashUrl + "/success.html")) {


                bkashDialog.dismiss();

                myAppointment.getDoctor().setIs_payment_done(true);
                pay_now_Relative.setVisibility(View.GONE);
                selectRelative.setVisibility(View.GONE);


                Toast.makeText(getContext(), "Your payment has been success.", Toast.LENGTH_SHORT).show();


                return true;

            }  else if (url.equals(Constant.bkashUrl + "/paymentDoneServerError.html")) {
                // Every non-success result page below shows a toast, closes the checkout dialog
                // and returns true, so the WebView never displays that page.
                Toast.makeText(getContext(), "Having trouble, Contact with ExampleHealth !", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;

            }


            else if (url.equals(Constant.bkashUrl + "/failed.html")) {
                Toast.makeText(getContext(), "Payment has been Cancelled!", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();

                return true;

            } else if (url.equals(Constant.bkashUrl + "/insufficient_balance.html")) {
                Toast.makeText(getContext(), "Insufficient Balance !", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;

            } else if (url.equals(Constant.bkashUrl + "/debit_block.html")) {
                Toast.makeText(getContext(), "Debit Block!", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;

            } else if (url.equals(Constant.bkashUrl + "/error.html")) {
                Toast.makeText(getContext(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;

            } else if (url.equals(Constant.bkashUrl + "/duplicate.html")) {
                Toast.makeText(getContext(), "Failed!Duplicate Transactions", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();

                return true;

            } else if (url.equals("https://www.bkash.com/terms-and-conditions")) {
                // The provider's terms page opens in an external app instead of replacing the
                // checkout.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(browserIntent);

                return true;

            } else if (!Constant.isCheckoutUrl(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            // The spinner shows for every page load, including redirects between checkout pages.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // After every finished page load, calls the page's clickPayButton function through a
            // javascript: URL, then hides the spinner.
            mWebView.loadUrl("javascript:clickPayButton()");
            progressBar.setVisibility(View.GONE);

            super.onPageFinished(view, url);

        }
    }


    /////////////////////////////////////////
    /// Sslcommerz Payment Result --------
    @Override
    public void transactionSuccess(SSLCTransactionInfoModel sslcTransactionInfoModel) {
        // Copies the SDK result into the static AllCommon fields. onFinalAppointmentClicked reads
        // these fields, so they must all be assigned before it is called.
        AllCommon.tran_status = sslcTransactionInfoModel.getStatus();
        AllCommon.tran_date = sslcTransactionInfoModel.getTranDate();
        AllCommon.tran_id = sslcTransactionInfoModel.getTranId();
        AllCommon.val_id = sslcTransactionInfoModel.getValId();
        AllCommon.amount = sslcTransactionInfoModel.getAmount();
        AllCommon.store_amount = sslcTransactionInfoModel.getStoreAmount();
        AllCommon.card_type = sslcTransactionInfoModel.getCardType();
        AllCommon.value_a = sslcTransactionInfoModel.getValueA();

        onFinalAppointmentClicked();

    }

    /**
     * A failed transaction and a merchant validation error both leave the screen unchanged, so the
     * pay panels stay visible.
     */
    @Override
    public void transactionFail(String s) {

    }

    @Override
    public void merchantValidationError(String s) {

    }

    /// saves the transaction result on the server
    private void onFinalAppointmentClicked() {

        // The loading dialog is not cancelable, so each branch of the callback below has to
        // dismiss it.
        loading.show();
        // The SDK reports amounts as strings, which are parsed for the API; for example, "500.00"
        // becomes 500.0. A null or non-numeric value would throw here, after the loading dialog is
        // already showing.
        Double amount = Double.parseDouble(AllCommon.amount);
        Double storeAmount = Double.parseDouble(AllCommon.store_amount);

        RetrofitClient.getInstance()
                .getApi()
                .saveAppointmentPayment(
                        AllCommon.appointment_id,
                        AllCommon.tran_status,
                        AllCommon.tran_date,
                        AllCommon.tran_id,
                        AllCommon.val_id,
                        amount,
                        storeAmount,
                        AllCommon.card_type,
                        AllCommon.value_a

                ).enqueue(new Callback<PaymentSucessResponse>() {
            @Override
            public void onResponse(Call<PaymentSucessResponse> call, Response<PaymentSucessResponse> response) {

                // On success, marks the appointment paid and hides the panels, but only if
                // onDestroyView has not already cleared them.
                if (response.isSuccessful()) {
                    loading.dismiss();


                    PaymentSucessResponse paymentSucess = response.body();

                    myAppointment.getDoctor().setIs_payment_done(true);
                    if (pay_now_Relative != null && selectRelative != null) {
                        pay_now_Relative.setVisibility(View.GONE);
                        selectRelative.setVisibility(View.GONE);
                    }


                } else if (response.code() == 401) {
                    loading.dismiss();
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    loading.dismiss();
                    Toast.makeText(getContext(), "Having trouble, Contact with ExampleHealth !", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<PaymentSucessResponse> call, Throwable t) {
                // Covers network or conversion failures where no HTTP response was obtained.
                loading.dismiss();
                Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });


    }


    /**
     * Contract the host activity must implement: going back from this view, and playing a video
     * from the given link.
     */
    public interface UpComeingAppointmentListener {
        void onBackFromConsultationViewClicked();
        void playYoutuveVideoClick(String pres_link);
    }


}
