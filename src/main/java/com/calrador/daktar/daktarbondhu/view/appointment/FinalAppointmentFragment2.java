/*
 * Shows the last booking step: the patient, doctor and chosen slot, all read from the static
 * fields of AllCommon, plus a choice between online card payment and bKash. The host must
 * implement FinalAppointmentListener, which onAttach casts. Pressing the pay card with a method
 * chosen and the terms box ticked calls makeAppointAndPayment. That method saves the appointment
 * through Retrofit and stores the returned id in AllCommon.appointment_id. It then either starts
 * an SSLCommerz transaction, with this fragment as the result listener, or hands amount and id to
 * the host, and transactionSuccess writes the gateway result into AllCommon before notifying the
 * host.
 */
package com.calrador.daktar.daktarbondhu.view.appointment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.Fragment;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.bookAppointment.BookAppointmentResponse;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;
import com.sslwireless.sslcommerzlibrary.view.singleton.IntegrateSSLCommerz;
import com.sslwireless.sslcommerzlibrary.viewmodel.listener.SSLCTransactionResponseListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements SSLCTransactionResponseListener so payOnline can pass this fragment to buildApiCall;
 * the gateway reports its outcome through transactionSuccess, transactionFail and
 * merchantValidationError below.
 */
public class FinalAppointmentFragment2 extends Fragment implements SSLCTransactionResponseListener {
    TextView pname, pid, pgender, paddress, page, pweight, ptodayDate;
    CircleImageView pimg;
    /**
     * Tag used by the Log.i calls in payOnline and the gateway callbacks.
     */
    private final String TAG = "AppointmentActivity";
    String name, id, sex, age, weight, address;

    /**
     * Non-cancelable progress dialog shown while saveAppointment is in flight; every branch of
     * both Retrofit callbacks dismisses it.
     */
    Dialog loading;
    TextView atime, adate, aday, adate2;
    TextView dname;
    TextView dspeciality;
    TextView dclg;
    TextView ddegree;
    TextView dregisterId;
    TextView dvisite;
    CircleImageView dimage;
    ImageView back_btn_final_appointment;
    TextView refundAndReturn, termsAndCondition, privacyPolicy;


    // payment option
    RadioButton online_checkbox, bkash_checkbox;
    /**
     * Agreement box for terms, refund and privacy policy; the pay click goes ahead only when it is
     * ticked.
     */
    CheckBox checkbox;
    /**
     * Clickable cards around the two radio buttons; a click on either card checks its own button
     * and unchecks the other, so after any card click exactly one method is chosen.
     */
    RelativeLayout online_payment, bkash_payment;
    /**
     * Label on the pay card, switched to "Pay Online" or "Pay with bKash" by the card click
     * handlers.
     */
    TextView ln_make_payment;
    //    appoint and payment
    CardView goFinalAppointment;

    /**
     * Obtained in onCreateView, so makeAppointAndPayment and the gateway callbacks that log events
     * with it rely on the view having been created first.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    // localized labels
    TextView ln_appointment, ln_appointment2, ln_doctor_visit, ln_please_pay_visit_in_order_to_confirm, ln_confirm_booking;


    //    interface listener
    FinalAppointmentListener final1Listener;

    /**
     * Callbacks the host activity must provide; this fragment only decides when to fire them and
     * leaves navigation and bKash handling to the host.
     */
    public interface FinalAppointmentListener {
        void onFinalAppointmentClicked();

        /**
         * Fired by the back button and also when the server rejects the booking with a status
         * other than success or 401.
         */
        void onBackFinalAppoiListClicked();

        /**
         * Both values arrive as strings: the visit fee is String.valueOf of a Double, so a fee of
         * 500 is passed as "500.0".
         */
        void onBkashPaymentClicked(String amount, String appointmentId);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            final1Listener = (FinalAppointmentListener) context;
        } catch (ClassCastException activity) {
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public FinalAppointmentFragment2() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Binds every view, sets labels in the stored language, fills patient, doctor and slot details
     * from AllCommon, and wires the payment, back and policy-link listeners; nothing here talks to
     * the network.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_final_appointment2, container, false);

        // doctor details
        dname = view.findViewById(R.id.dname);
        dspeciality = view.findViewById(R.id.dspeciality);
        dclg = view.findViewById(R.id.dclg);
        ddegree = view.findViewById(R.id.ddegree);
        dregisterId = view.findViewById(R.id.dregisterId);
        dvisite = view.findViewById(R.id.dvisite);
        dimage = view.findViewById(R.id.dimage);
//        back button
        back_btn_final_appointment = view.findViewById(R.id.back_btn_final_appointment);

        refundAndReturn = view.findViewById(R.id.refundAndReturn);
        termsAndCondition = view.findViewById(R.id.termsAndCondition);
        privacyPolicy = view.findViewById(R.id.privacyPolicy);
        checkbox = view.findViewById(R.id.checkbox);


        // payment option
        online_checkbox = view.findViewById(R.id.online_checkbox);
        bkash_checkbox = view.findViewById(R.id.bkash_checkbox);
        online_payment = view.findViewById(R.id.online_payment);
        bkash_payment = view.findViewById(R.id.bkash_payment);
        ln_make_payment = view.findViewById(R.id.ln_make_payment);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        // appointment time date
        atime = view.findViewById(R.id.atime);
        adate = view.findViewById(R.id.adate);
        adate2 = view.findViewById(R.id.adate2);
        aday = view.findViewById(R.id.aday);

        // Paper must be initialised before Paper.book().read below.
        Paper.init(getContext());
        // labels shown in the selected language
        ln_appointment = view.findViewById(R.id.ln_appointment);
        ln_appointment2 = view.findViewById(R.id.ln_appointment2);
        ln_doctor_visit = view.findViewById(R.id.ln_doctor_visit);
        ln_please_pay_visit_in_order_to_confirm = view.findViewById(R.id.ln_please_pay_visit_in_order_to_confirm);
        ln_confirm_booking = view.findViewById(R.id.ln_confirm_booking);

        // The stored language selects a locale-specific context; its resources, not
        // getResources(), supply the labels and the taka suffix, and the same context supplies the
        // drawables in the payment card handlers.
        String language = Paper.book().read("language");
        final Context context = LocaleHelper.setLocale(getContext(), language);
        final Resources resources = context.getResources();

        ln_appointment.setText(resources.getString(R.string.appointment));
        ln_appointment2.setText(resources.getString(R.string.appointment));
        ln_doctor_visit.setText(resources.getString(R.string.doctor_visit));
        ln_please_pay_visit_in_order_to_confirm.setText(resources.getString(R.string.please_pay_visit_in_order_to_confirm));
        ln_confirm_booking.setText(resources.getString(R.string.confirm_booking));

        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        // Not cancelable, so the back key cannot dismiss it while the booking request runs; it
        // fills the width with a transparent window background.
        loading.setCancelable(false);
        loading.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The card with id goPaymentGetway acts as the pay button.
        goFinalAppointment = view.findViewById(R.id.goPaymentGetway);
        goFinalAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no method chosen the click does nothing and shows no message; with a method
                // but no ticked agreement box a toast is shown. Both paths call the same method,
                // and the payment route is decided later from the radio buttons.
                if (bkash_checkbox.isChecked() || online_checkbox.isChecked()) {
                    if (bkash_checkbox.isChecked() && checkbox.isChecked()) {
                        makeAppointAndPayment(view);
                    } else if (online_checkbox.isChecked() && checkbox.isChecked()) {
                        makeAppointAndPayment(view);
                    } else {
                        Toast.makeText(getContext(), "You must need agree to the terms & conditions, Refund Policy  & Privacy Policy !", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

//        back button
        back_btn_final_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final1Listener.onBackFinalAppoiListClicked();
            }
        });

        pname = (TextView) view.findViewById(R.id.pname);
        pid = (TextView) view.findViewById(R.id.pid);
        pgender = (TextView) view.findViewById(R.id.pgender);
        paddress = (TextView) view.findViewById(R.id.paddress);
        page = (TextView) view.findViewById(R.id.page);
        pweight = (TextView) view.findViewById(R.id.pweight);
        ptodayDate = (TextView) view.findViewById(R.id.ptodayDate);
        pimg = (CircleImageView) view.findViewById(R.id.pimg);

        // today date
        Date c = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd MMMM yyyy");
        String todayText = df.format(c);
        ptodayDate.setText(todayText);


        // Patient details come straight from AllCommon; weight is always shown as "0 Kg" whatever
        // is stored.
        pname.setText(AllCommon.name);
        pid.setText(AllCommon.id);
        pgender.setText(AllCommon.sex);
        page.setText(AllCommon.age);
        paddress.setText(AllCommon.address);
        pweight.setText("0 Kg");

        // doctors details
        if (AllCommon.doctor != null) {
            if (AllCommon.doctor.getName() != null) {
                dname.setText("" + AllCommon.doctor.getName());
            }
            // Speciality is hidden when the description is null or empty; the text is set only
            // when it is non-null, so an empty string hides the view and sets it blank.
            if (AllCommon.doctor.getDescription() == null || AllCommon.doctor.getDescription().isEmpty()) {
                dspeciality.setVisibility(View.GONE);
            }
            if (AllCommon.doctor.getDescription() != null) {
                dspeciality.setText(AllCommon.doctor.getDescription());
            }
            ddegree.setText(AllCommon.doctor.getDegree());
            dclg.setText(AllCommon.doctor.getInstitution());
            dregisterId.setText("BMDC - Reg: " + AllCommon.doctor.getBmdcRegNo());

            // The visit fee is cut to its integer part: 500.75 becomes 500 and shows as "500  "
            // plus the localized taka word. getVisit() must be non-null here, since intValue on a
            // null Double throws.
            Double doctorVisit = AllCommon.doctor.getVisit();
            int visit = Integer.valueOf(doctorVisit.intValue());
            dvisite.setText(visit + "  " + resources.getString(R.string.taka));
            // The avatar path is appended to a fixed base address and Picasso loads it into dimage
            // asynchronously.
            Picasso.get().load("https://api.clinic.example/" + AllCommon.doctor.getAvatar()).into(dimage);
        }

        //  date show
        String dt = AllCommon.appointmentDate;
        // 10 means no weekday known
        int dayint = 10;
        String dataD = "";
        String dataM = "";
        Date date;
        // The stored date must be in year-month-day form; parsing yields the weekday index (0
        // Sunday to 6 Saturday), the two-digit day of month for dataD and the short month name for
        // dataM.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // A null date or a ParseException leaves dayint at its sentinel and both strings
            // empty.
            if (AllCommon.appointmentDate != null) {
                date = (Date) dateFormat.parse(dt);
                dayint = date.getDay();
                SimpleDateFormat month1 = new SimpleDateFormat("dd");
                SimpleDateFormat month2 = new SimpleDateFormat("MMM");

                dataD = month1.format(date);
                dataM = month2.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Only 0 to 6 map to English weekday names; the sentinel and any other value show the
        // literal text "null".
        switch (dayint) {
            case 0:
                aday.setText("Sunday");
                break;
            case 1:
                aday.setText("Monday");
                break;
            case 2:
                aday.setText("Tuesday");
                break;
            case 3:
                aday.setText("Wednesday");
                break;
            case 4:
                aday.setText("Thursday");
                break;
            case 5:
                aday.setText("Friday");
                break;
            case 6:
                aday.setText("Saturday");
                break;
            default:
                aday.setText("null");
        }

        adate.setText(dataD);
        adate2.setText(dataM);
        // Stores the shown day of month in AllCommon, empty when the date could not be read.
        AllCommon.appointmentDateShow = dataD;
        atime.setText(AllCommon.appointmentTime);

        // Makes online payment the active choice: highlights its card, colours the pay card blue,
        // tints the radio buttons and checks only online_checkbox.
        online_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                online_payment.setBackground(ContextCompat.getDrawable(context, R.drawable.background_payment_active));
                bkash_payment.setBackground(ContextCompat.getDrawable(context, R.drawable.background_payment_inactive));
                goFinalAppointment.setCardBackgroundColor(getResources().getColor(R.color.brand_blue));
                // setButtonTintList exists on the widget only from Lollipop, so older versions go
                // through CompoundButtonCompat.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CompoundButtonCompat.setButtonTintList(online_checkbox, ColorStateList.valueOf(getResources().getColor(R.color.brand_blue)));
                    CompoundButtonCompat.setButtonTintList(bkash_checkbox, ColorStateList.valueOf(getResources().getColor(R.color.dark_2)));
                } else {
                    online_checkbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.brand_blue)));
                    bkash_checkbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_2)));
                }
                bkash_checkbox.setChecked(false);
                online_checkbox.setChecked(true);
                ln_make_payment.setText("Pay Online");
            }
        });

        // Mirror of the online handler: the bKash card becomes active, the pay card takes the
        // bKash colour and only bkash_checkbox is checked.
        bkash_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bkash_payment.setBackground(ContextCompat.getDrawable(context, R.drawable.background_payment_active));
                online_payment.setBackground(ContextCompat.getDrawable(context, R.drawable.background_payment_inactive));
                goFinalAppointment.setCardBackgroundColor(getResources().getColor(R.color.bkash));
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    CompoundButtonCompat.setButtonTintList(bkash_checkbox, ColorStateList.valueOf(getResources().getColor(R.color.brand_blue)));
                    CompoundButtonCompat.setButtonTintList(online_checkbox, ColorStateList.valueOf(getResources().getColor(R.color.dark_2)));
                } else {
                    bkash_checkbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.brand_blue)));
                    online_checkbox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.dark_2)));
                }
                bkash_checkbox.setChecked(true);
                online_checkbox.setChecked(false);
                ln_make_payment.setText("Pay with bKash");
            }
        });


//        url click listener

        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://clinic.example/privacy-policy";
                Uri uri = Uri.parse(url);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);
            }
        });
        termsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://clinic.example/terms-and-conditions";
                Uri uri = Uri.parse(url);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);
            }
        });
        refundAndReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://clinic.example/return";
                Uri uri = Uri.parse(url);
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(launchBrowser);
            }
        });
        return view;
    }

    /**
     * Logs the click, shows the loading dialog and enqueues saveAppointment with the date, time
     * and doctor id from AllCommon; the payment starts only after the server accepts the booking.
     */
    private void makeAppointAndPayment(View v) {
        // click analytics
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 28); // Unique identifier for the button
        mFirebaseAnalytics.logEvent("FinalAppointmentClicked", bundle);

        loading.show();
        Call<BookAppointmentResponse> stringCall = RetrofitClient.getInstance().getApi()
                .saveAppointment(AllCommon.appointmentDate, AllCommon.appointmentTime, AllCommon.doctorId);
        stringCall.enqueue(new Callback<BookAppointmentResponse>() {
            @Override
            public void onResponse(Call<BookAppointmentResponse> call, Response<BookAppointmentResponse> response) {
                // The method is chosen by which radio button is checked when the response arrives,
                // and the new appointment id is stored in AllCommon before either payment path
                // uses it.
                if (response.isSuccessful()) {
                    loading.dismiss();
                    BookAppointmentResponse bookResponse = response.body();
                    Double vist = AllCommon.doctor.getVisit();
                    AllCommon.appointment_id = bookResponse.getAppointment().getId();
                    if (online_checkbox.isChecked()) {
                        // The clicked view is passed on only to supply a context for the
                        // SSLCommerz builder.
                        payOnline(v, vist);
                    } else if (bkash_checkbox.isChecked()) {
                        final1Listener.onBkashPaymentClicked(String.valueOf(vist), String.valueOf(AllCommon.appointment_id));
                    }
                } else if (response.code() == 401) {
                    loading.dismiss();
                    Context ctx = getContext();
                    if (ctx != null) {
                        Toast.makeText(ctx, "please login again", Toast.LENGTH_SHORT).show();
                        MainAppointmentActivity.logOutGlobal(ctx);
                    }
                } else {
                    loading.dismiss();
                    Toast.makeText(getContext(), "Appointment Already Taken", Toast.LENGTH_SHORT).show();
                    final1Listener.onBackFinalAppoiListClicked();
                }
            }

            @Override
            public void onFailure(Call<BookAppointmentResponse> call, Throwable t) {
                loading.dismiss();
                Toast.makeText(getContext(), " " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                loading.dismiss();
            }
        });
    }

    /**
     * Builds the SSLCommerz request from the fee and a transaction id of "APID_" plus the
     * appointment id, so id 123 gives "APID_123", adds an initializer labelled "Appointment" and
     * registers this fragment for the result.
     */
    private void payOnline(View v, Double vist) {
        IntegrateSSLCommerz
                .getInstance(v.getContext())
                .addSSLCommerzInitialization(Constant.SslCommerzInitialization(vist, "APID_" + AllCommon.appointment_id))
                .addAdditionalInitializer(Constant.SslcAdditionalInitializer("Appointment"))
                .buildApiCall(this);
        // Builds the same initialization object a second time purely to log it.
        Log.i(TAG, "SSLCommerzInitialization: "+Constant.SslCommerzInitialization(vist, "APID_" + AllCommon.appointment_id));
    }

    @Override
    public void transactionSuccess(SSLCTransactionInfoModel sslcTransactionInfoModel) {
        // success payment bundle
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 29); // Unique identifier for the button
        mFirebaseAnalytics.logEvent("transactionSuccess", bundle);

        AllCommon.tran_status = sslcTransactionInfoModel.getStatus();
        AllCommon.tran_date = sslcTransactionInfoModel.getTranDate();
        AllCommon.tran_id = sslcTransactionInfoModel.getTranId();
        AllCommon.val_id = sslcTransactionInfoModel.getValId();
        AllCommon.amount = sslcTransactionInfoModel.getAmount();
        AllCommon.store_amount = sslcTransactionInfoModel.getStoreAmount();
        AllCommon.card_type = sslcTransactionInfoModel.getCardType();
        AllCommon.value_a = sslcTransactionInfoModel.getValueA();
        final1Listener.onFinalAppointmentClicked();
    }

    @Override
    public void transactionFail(String s) {
        // transaction fail analytics bundle
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 30); // Unique identifier for the button
        mFirebaseAnalytics.logEvent("transactionFail", bundle);
        Log.i(TAG, "transactionFail: " + s);
    }

    @Override
    public void merchantValidationError(String s) {
        Log.i(TAG, "merchantValidationError: " + s);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
