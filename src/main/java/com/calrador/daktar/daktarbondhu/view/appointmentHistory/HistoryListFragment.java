/*
 * Loads the signed-in user's appointments from the API into a list and lets the user pay for an
 * appointment either through the SSLCommerz gateway or through a bKash checkout page in a WebView.
 * onCreateView translates the labels into the saved language, builds the dialogs in
 * initLoadingDialog, and then loads the upcoming list. The Upcoming and Past tabs refill the same
 * shared appointments list from two variants of one request. Tapping an upcoming item opens
 * payOnline, which hands off to payDigital (gateway callback, then transactionSuccess, then
 * onFinalAppointmentClicked) or to makeBkashPayment (redirects handled by CheckoutWebViewClient).
 * Both successful paths mark the matching appointment paid locally and pass the list back to the
 * adapter.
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
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Common.PaymentRequest;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.AppointmentHistoryListAdapter2;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.AppointmentHistoryResponse;
import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.MyAppointment;
import com.calrador.daktar.daktarbondhu.retrofit.paymentSucess.PaymentSucessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Prescription;
import com.calrador.daktar.daktarbondhu.utils.JavaScriptInterface;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;
import com.sslwireless.sslcommerzlibrary.view.singleton.IntegrateSSLCommerz;
import com.sslwireless.sslcommerzlibrary.viewmodel.listener.SSLCTransactionResponseListener;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HistoryListFragment extends Fragment implements SSLCTransactionResponseListener {
    public HistoryListFragment() {
        // Required empty public constructor
    }

    /**
     * Non-cancelable spinner shown at the start of every request in this fragment and dismissed in
     * each branch of its callback, so the user cannot act while a call is pending.
     */
    Dialog loading;
    /**
     * One list instance is shared by both tab loaders and both payment-success paths; each
     * successful load clears and refills it, and it is reversed before display.
     */
    List<MyAppointment> appointments = new ArrayList<>();
    AppointmentHistoryListAdapter2 appointmentHistoryListAdapter;

    TextView upcoming, past, ln_appointment_history, no_notification, st_book_an_appointment, ln_specialist;
    LinearLayout no_appoi;
    ImageView back_btn_appointment_history;

    CheckBox checkbox;

    /**
     * Static, so every instance and outside code refer to the same dialog through the class; it is
     * built in initLoadingDialog, its children are looked up in payOnline, and it is dismissed
     * after a successful payment on either path.
     */
    public static Dialog paymentDiolog;
    /**
     * Full-screen, non-cancelable dialog holding the checkout WebView; it closes only through the
     * back-button confirmation or a result URL caught in CheckoutWebViewClient.
     */
    public static Dialog bkashDialog;

    RadioButton online_checkbox, bkash_checkbox;
    RelativeLayout online_payment, bkash_payment;

    TextView refundAndReturn, termsAndCondition, privacyPolicy;

    CardView payBtn;
    CardView bookAppointment;

    List<Prescription> prescriptions = new ArrayList<>();

    //Bkash payment
    PaymentRequest paymentRequest;
    /**
     * Hidden until either payment row is tapped; both row handlers make it visible.
     */
    LinearLayout sslLinear;

    private WebView mWebView;
    private ProgressBar progressBar;
    private ImageView back_btn;

    RecyclerView recycler_view_apoh;

    /**
     * The cast makes the host activity implement AppointmentHistoryListener; if it does not,
     * attaching fails with a ClassCastException instead of failing later on a button tap.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            listener = (AppointmentHistoryListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Assigned in onAttach; the back, book and network-failure paths all call through it.
     */
    AppointmentHistoryListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_appointment_history2, container, false);
        recycler_view_apoh = view.findViewById(R.id.recycler_view_apoh);
        ln_appointment_history = view.findViewById(R.id.ln_appointment_history);
        no_notification = view.findViewById(R.id.no_notification);
        st_book_an_appointment = view.findViewById(R.id.st_book_an_appointment);
        ln_specialist = view.findViewById(R.id.ln_specialist);

        no_appoi = view.findViewById(R.id.no_appoi);
        back_btn_appointment_history = view.findViewById(R.id.back_btn_appointment_history);
        bookAppointment = view.findViewById(R.id.bookAppointment);
        upcoming = view.findViewById(R.id.upcoming);
        past = view.findViewById(R.id.past);

        // Paper must be initialised before book() is read. Labels come from a Resources object
        // localised to the saved language, not from the fragment's own resources, so the header
        // texts follow the in-app language choice.
        Paper.init(getContext());
        String language = Paper.book().read("language");
        Resources resources = LocaleHelper.setLocale(getContext(), language).getResources();
        ln_appointment_history.setText(resources.getString(R.string.appointment_history));
        no_notification.setText(resources.getString(R.string.you_have_no_appointment));
        st_book_an_appointment.setText(resources.getString(R.string.book_an_appointment));
        ln_specialist.setText(resources.getString(R.string.specialist));

        // Must run before myAppointShow, because the loader calls loading.show() straight away and
        // the dialog is created here.
        initLoadingDialog();
        // Upcoming is the default tab. The view is passed along so that item taps can later give
        // payDigital a view to take a context from.
        myAppointShow(view);

        // Tab toggle: the chosen tab gets the medical background and blue text, the other tab
        // reverts to the personal background and black text, and then the list is reloaded.
        upcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                upcoming.setBackgroundResource(R.drawable.background_proifile_medical);
                upcoming.setTextColor(Color.parseColor("#0057FF"));
                past.setBackgroundResource(R.drawable.background_proifile_personal);
                past.setTextColor(Color.parseColor("#000000"));

                // Here the view is the tapped tab rather than the root view; payDigital only calls
                // getContext on it, so either view works.
                myAppointShow(view);
            }
        });

        past.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upcoming.setBackgroundResource(R.drawable.background_proifile_personal);
                upcoming.setTextColor(Color.parseColor("#000000"));
                past.setBackgroundResource(R.drawable.background_proifile_medical);
                past.setTextColor(Color.parseColor("#0057FF"));

                // Past appointments come from a separate request whose items have no payment
                // action.
                apiPastAppointShow();
            }
        });

        bookAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.bookAppointment();
            }
        });

        back_btn_appointment_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onBackAppointmentHisClicked();
            }
        });

        return view;
    }

    /**
     * Creates all three dialogs up front so later code can show them or search them for child
     * views. Each window is full width with a transparent background, so only the layout's own
     * shapes are drawn. Of the three, only the payment dialog can be cancelled with back or an
     * outside tap.
     */
    private void initLoadingDialog() {
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        paymentDiolog = new Dialog(getContext());
        paymentDiolog.setContentView(R.layout.dialog_paywith);
        paymentDiolog.setCancelable(true);
        paymentDiolog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        paymentDiolog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bkashDialog = new Dialog(getContext());
        bkashDialog.setContentView(R.layout.dialog_bkah_payment);
        bkashDialog.setCancelable(false);
        bkashDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        bkashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    /**
     * Same flow as myAppointShow, except that it passes "True" to getmyAppointment and gives the
     * adapter an empty click handler, so tapping a past appointment does nothing.
     */
    private void apiPastAppointShow() {
        loading.show();
        Call<AppointmentHistoryResponse> call = RetrofitClient.getInstance().getApi().getmyAppointment("True");

        call.enqueue(new Callback<AppointmentHistoryResponse>() {
            @Override
            public void onResponse(Call<AppointmentHistoryResponse> call, Response<AppointmentHistoryResponse> response) {
                if (response.isSuccessful()) {
                    loading.dismiss();
                    // Clearing before addAll makes a reload replace the previous tab's items
                    // instead of appending to them.
                    appointments.clear();
                    AppointmentHistoryResponse appointmentResponse = response.body();

                    appointments.addAll(appointmentResponse.getMyAppointment());
                    // The video link is kept in the static AllCommon.presVideoLink, so it outlives
                    // this fragment.
                    AllCommon.presVideoLink = appointmentResponse.getWhat_next_video();

                    if (appointments.size() > 0) {
                        no_appoi.setVisibility(View.GONE);
                        // Reversal flips the server order: a response of [A, B, C] is shown as C,
                        // B, A.
                        Collections.reverse(appointments);
                        // A new adapter is built on each load, replacing whichever adapter the
                        // other tab set.
                        appointmentHistoryListAdapter = new AppointmentHistoryListAdapter2(appointments, getContext(), appointment -> {

                        });
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                        recycler_view_apoh.setLayoutManager(mLayoutManager);
                        recycler_view_apoh.setItemAnimator(new DefaultItemAnimator());
                        recycler_view_apoh.setAdapter(appointmentHistoryListAdapter);
                    } else {
                        no_appoi.setVisibility(View.VISIBLE);
                    }
                } else if (response.code() == 401) {
                    loading.dismiss();
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    loading.dismiss();

                }
            }

            // Retrofit calls onFailure for transport or conversion errors rather than HTTP status
            // codes; handling is left to the host activity.
            @Override
            public void onFailure(Call<AppointmentHistoryResponse> call, Throwable t) {
                loading.dismiss();
                listener.onNetworkFail();
            }
        });
    }


    /**
     * Loads upcoming appointments with the argument-less request. Unlike the past tab, each item
     * tap opens payOnline for that appointment, using the root view passed in from onCreateView.
     */
    private void myAppointShow(View view) {
        loading.show();
        Call<AppointmentHistoryResponse> call = RetrofitClient.getInstance().getApi().getmyAppointment();

        call.enqueue(new Callback<AppointmentHistoryResponse>() {
            @Override
            public void onResponse(Call<AppointmentHistoryResponse> call, Response<AppointmentHistoryResponse> response) {
                if (response.isSuccessful()) {
                    loading.dismiss();
                    appointments.clear();
                    AppointmentHistoryResponse appointmentResponse = response.body();
                    AllCommon.presVideoLink = appointmentResponse.getWhat_next_video();
                    appointments.addAll(appointmentResponse.getMyAppointment());

                    if (appointments.size() > 0) {
                        no_appoi.setVisibility(View.GONE);
                        Collections.reverse(appointments);
                        appointmentHistoryListAdapter = new AppointmentHistoryListAdapter2(appointments, getContext(), appointment -> {
                            payOnline(appointment, view);
                        });
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                        recycler_view_apoh.setLayoutManager(mLayoutManager);
                        recycler_view_apoh.setItemAnimator(new DefaultItemAnimator());
                        recycler_view_apoh.setAdapter(appointmentHistoryListAdapter);
                    } else {
                        no_appoi.setVisibility(View.VISIBLE);
                    }
                } else if (response.code() == 401) {
                    loading.dismiss();
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    loading.dismiss();

                }
            }

            @Override
            public void onFailure(Call<AppointmentHistoryResponse> call, Throwable t) {
                loading.dismiss();
                listener.onNetworkFail();
            }
        });
    }

    /**
     * Called on each item tap. It looks up the dialog's children again and reassigns every click
     * listener; a View holds only one OnClickListener, so the pay button always acts on the most
     * recently tapped appointment.
     */
    public void payOnline(MyAppointment appointment, View view) {

        refundAndReturn = paymentDiolog.findViewById(R.id.refundAndReturn);
        termsAndCondition = paymentDiolog.findViewById(R.id.termsAndCondition);
        privacyPolicy = paymentDiolog.findViewById(R.id.privacyPolicy);
        checkbox = paymentDiolog.findViewById(R.id.checkbox);
        online_checkbox = paymentDiolog.findViewById(R.id.online_checkbox);
        bkash_checkbox = paymentDiolog.findViewById(R.id.bkash_checkbox);
        online_payment = paymentDiolog.findViewById(R.id.online_payment);
        bkash_payment = paymentDiolog.findViewById(R.id.bkash_payment);
        sslLinear = paymentDiolog.findViewById(R.id.sslLinear);
        payBtn = paymentDiolog.findViewById(R.id.payBtn);
        // Local and effectively final, so the two row handlers below can capture it.
        TextView pay_btn_txt = paymentDiolog.findViewById(R.id.pay_btn_txt);

        // Selecting a row styles it active, styles the other inactive and recolours the pay
        // button. The setChecked calls keep exactly one radio checked, and the pay button reads
        // those flags.
        online_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_btn_txt.setText("Pay Online");
                online_payment.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_payment_active));
                bkash_payment.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_payment_inactive));
                payBtn.setCardBackgroundColor(getResources().getColor(R.color.brand_blue));

                // RadioButton.setButtonTintList exists only from Lollipop (API 21); older versions
                // go through CompoundButtonCompat instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CompoundButtonCompat.setButtonTintList(online_checkbox, ColorStateList.valueOf(getResources().getColor(R.color.brand_blue)));
                    CompoundButtonCompat.setButtonTintList(bkash_checkbox, ColorStateList.valueOf(getResources().getColor(R.color.dark_2)));
                } else {
                    online_checkbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.brand_blue)));
                    bkash_checkbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_2)));
                }
                bkash_checkbox.setChecked(false);
                online_checkbox.setChecked(true);

                sslLinear.setVisibility(View.VISIBLE);
            }
        });

        // Mirror of the online row: bKash becomes active, and the pay button uses the bKash colour
        // and label.
        bkash_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay_btn_txt.setText("Pay with bKash");

                bkash_payment.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_payment_active));
                online_payment.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.background_payment_inactive));
                payBtn.setCardBackgroundColor(getResources().getColor(R.color.bkash));

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CompoundButtonCompat.setButtonTintList(bkash_checkbox, ColorStateList.valueOf(getResources().getColor(R.color.brand_blue)));
                    CompoundButtonCompat.setButtonTintList(online_checkbox, ColorStateList.valueOf(getResources().getColor(R.color.dark_2)));
                } else {
                    bkash_checkbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.brand_blue)));
                    online_checkbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_2)));
                }
                bkash_checkbox.setChecked(true);
                online_checkbox.setChecked(false);
                sslLinear.setVisibility(View.VISIBLE);
            }
        });

        // Checks run in order: a method must be selected first, then the chosen path runs; the
        // online path also requires the terms checkbox.
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Neither radio is checked, so only a toast is shown and nothing is charged.
                if (!bkash_checkbox.isChecked() && !online_checkbox.isChecked()) {
                    Toast.makeText(getContext(), "Select payment method first !", Toast.LENGTH_SHORT).show();
                }

                else {
                    // The doctor's fee string is parsed to a Double, so "500" becomes 500.0, and
                    // String.valueOf then sends "500.0" as the bKash amount. A non-numeric fee
                    // throws NumberFormatException here.
                    Double fee = Double.parseDouble(appointment.getDoctor().getDoctor_fee());
                    // Stored in the static AllCommon before branching, because
                    // onFinalAppointmentClicked and both success handlers read the id back from
                    // there.
                    AllCommon.appointment_id = appointment.getId();

                    if (bkash_checkbox.isChecked()) {
                        paymentRequest = new PaymentRequest();
                        paymentRequest.setAmount(String.valueOf(fee));
                        // The merchant invoice number is the appointment id as text, e.g. id 42
                        // gives "42".
                        paymentRequest.setMerchantInvoiceNumber(String.valueOf(appointment.getId()));
                        paymentRequest.setPaymentType("appointment");
                        makeBkashPayment();
                    }

                    else if (online_checkbox.isChecked()) {
                        // The gateway starts only when the terms checkbox is ticked; otherwise a
                        // toast is shown and the dialog stays open.
                        if (checkbox.isChecked()) {
                            payDigital(view, fee);
                        } else {
                            Toast.makeText(getContext(), "You must need agree to the terms & conditions, Refund Policy " +
                                    " & Privacy Policy !", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
        // Each policy link opens in an external app through ACTION_VIEW; the payment dialog stays
        // open behind it.
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://clinic-portal.example/privacy-policy");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        termsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://clinic-portal.example/terms-and-conditions");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        refundAndReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://clinic-portal.example/return");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        paymentDiolog.show();
    }

    /**
     * Starts the SSLCommerz flow with the fee and a transaction reference made from "APID_" plus
     * the stored appointment id, e.g. id 42 gives "APID_42". buildApiCall(this) registers this
     * fragment as the listener, so the outcome comes back through transactionSuccess,
     * transactionFail or merchantValidationError.
     */
    private void payDigital(View view, Double fee) {
        IntegrateSSLCommerz
                .getInstance(view.getContext())
                .addSSLCommerzInitialization(Constant.SslCommerzInitialization(
                        fee, "APID_" + AllCommon.appointment_id)
                )
                .addAdditionalInitializer(Constant.SslcAdditionalInitializer("Appointment"))
                .buildApiCall(this);
    }

    /**
     * Copies the gateway's transaction fields into AllCommon statics, which
     * onFinalAppointmentClicked reads to build its request; the copying has to finish before that
     * call.
     */
    @Override
    public void transactionSuccess(SSLCTransactionInfoModel sslcTransactionInfoModel) {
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

    @Override
    public void transactionFail(String s) {

    }

    @Override
    public void merchantValidationError(String s) {

    }


    /**
     * Sends the gateway result for AllCommon.appointment_id to the server. The amount strings are
     * parsed to doubles, e.g. "500.00" becomes 500.0, and a non-numeric value throws before any
     * request is made.
     */
    private void onFinalAppointmentClicked() {
        loading.show();
        Double amount = Double.parseDouble(AllCommon.amount);
        Double store_amount = Double.parseDouble(AllCommon.store_amount);
        Call<PaymentSucessResponse> call = RetrofitClient.getInstance().getApi().saveAppointmentPayment(AllCommon.appointment_id, AllCommon.tran_status,
                AllCommon.tran_date, AllCommon.tran_id, AllCommon.val_id, amount, store_amount, AllCommon.card_type, AllCommon.value_a);
        call.enqueue(new Callback<PaymentSucessResponse>() {
            @Override
            public void onResponse(Call<PaymentSucessResponse> call, Response<PaymentSucessResponse> response) {
                if (response.isSuccessful()) {
                    loading.dismiss();
                    PaymentSucessResponse appointmentResponse = response.body();
                    // Success closes the payment dialog and updates the already loaded list in
                    // memory instead of fetching it again.
                    paymentDiolog.dismiss();

                    for (MyAppointment myAppointment : appointments) {
                        // Matches the paid appointment by the id stored in payOnline and sets its
                        // doctor's payment flag.
                        if (myAppointment.getId() == AllCommon.appointment_id) {
                            myAppointment.getDoctor().setIs_payment_done(true);
                        }
                    }
                    // Passes the changed list to the adapter's fielter so the row shows the new
                    // payment state.
                    appointmentHistoryListAdapter.fielter(appointments);

                } else if (response.code() == 401) {
                    loading.dismiss();
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    loading.dismiss();
                }
            }

            // Unlike the list loaders, a transport failure here shows a toast instead of calling
            // listener.onNetworkFail.
            @Override
            public void onFailure(Call<PaymentSucessResponse> call, Throwable t) {
                loading.dismiss();
                Toast.makeText(getContext(), "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the bKash checkout in the dialog's WebView. It reads the paymentRequest built in the
     * pay button handler and exposes it to the page through a JavaScriptInterface registered under
     * the name "AndroidNative".
     */
    public void makeBkashPayment() {

        mWebView = bkashDialog.findViewById(R.id.activity_checkout_webview);
        progressBar = bkashDialog.findViewById(R.id.progressBar);
        back_btn = bkashDialog.findViewById(R.id.back_btn);

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Asks before cancelling: Yes closes both the alert and the checkout dialog, while
                // No closes only the alert and leaves checkout running.
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setTitle("Alert");
                alertDialog.setMessage("Do you want to cancel Payment ?");
                alertDialog.setButton(Dialog.BUTTON_POSITIVE, "Yes", new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        bkashDialog.dismiss();
                    }
                });

                alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "No", new Dialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();

            }
        });

        // JavaScript is required by the checkout page and by the clickPayButton call made in
        // onPageFinished.
        mWebView.getSettings().setJavaScriptEnabled(true);

        bkashDialog.show();

        mWebView.setClickable(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        // No cache plus clearCache makes each checkout start from a freshly loaded page.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.clearCache(true);
        // The page cannot reach local files through file URLs.
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        JavaScriptInterface jInterface = new JavaScriptInterface(getContext(), paymentRequest);
        mWebView.addJavascriptInterface(jInterface, "AndroidNative");
        mWebView.loadUrl(Constant.bkashUrl);
        mWebView.setWebViewClient(new CheckoutWebViewClient());
    }

    /**
     * Watches the checkout WebView's navigation and ends the flow when the page redirects to one
     * of the known result pages under Constant.bkashUrl.
     */
    private class CheckoutWebViewClient extends WebViewClient {

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Never load a page whose certificate failed validation
            handler.cancel();
            // After cancelling the load, tells the user why the page did not open.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("OK", null);

            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        /**
         * Each result page is matched by exact string against Constant.bkashUrl plus a fixed path;
         * returning true stops the WebView from loading it. For example, bkashUrl + "/failed.html"
         * shows a cancel toast and closes checkout. URLs accepted by Constant.isCheckoutUrl stay
         * inside the WebView, and any other URL is handed to an external app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("BkashPaymentActivity: ", url);
            Log.d("BkashPaymentActivity: ", view.toString());
            // On success both dialogs close and the appointment is marked paid in memory only;
            // this path makes no save request like onFinalAppointmentClicked.
            if (url.equals(Constant.bkashUrl + "/success.html")) {

                bkashDialog.dismiss();
                paymentDiolog.dismiss();

                for (MyAppointment myAppointment : appointments) {
                    if (myAppointment.getId() == AllCommon.appointment_id) {
                        myAppointment.getDoctor().setIs_payment_done(true);
                    }
                }
                appointmentHistoryListAdapter.fielter(appointments);


                Toast.makeText(getContext(), "Your payment has been success.", Toast.LENGTH_SHORT).show();
                return true;
            } else if (url.equals(Constant.bkashUrl + "/paymentDoneServerError.html")) {
                Toast.makeText(getContext(), "Having trouble, Contact with HealthDesk !", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;
            } else if (url.equals(Constant.bkashUrl + "/failed.html")) {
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
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (Constant.isCheckoutUrl(url)) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
        }

        /**
         * The spinner is shown on every page start and hidden again in onPageFinished.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * After every page load, including redirects, the page's clickPayButton function is called
         * so that checkout moves forward without a user tap.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            mWebView.loadUrl("javascript:clickPayButton()");
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    /**
     * Callbacks the host activity must provide; onAttach enforces this.
     */
    public interface AppointmentHistoryListener {
        public void onBackAppointmentHisClicked();

        public void bookAppointment();

        public void onNetworkFail();

    }

}
