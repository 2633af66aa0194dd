/*
 * Shows the final appointment summary, books the chosen slot on the server and then starts an
 * SSLCommerz payment for the doctor's visit fee. The hosting activity must implement
 * FinalAppointmentListener, which onAttach enforces; it receives the back, network-failure and
 * payment-complete events. Patient, doctor, date and time are read from static fields in AllCommon
 * rather than from fragment arguments, and payment results are written back into AllCommon before
 * the host is told. A tap on the confirm card calls saveAppointment through Retrofit, and only a
 * successful response starts the payment, whose outcome returns through the
 * SSLCTransactionResponseListener methods of this fragment.
 */
package com.calrador.daktar.daktarbondhu.view.appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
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

public class FinalAppointmentFragment extends Fragment implements SSLCTransactionResponseListener {

    private final String TAG = "AppointmentActivity";
    /**
     * Static labels whose text is set from the locale-adjusted resources in onCreateView.
     */
    TextView ln_appointment, ln_appointment2, ln_doctor_visit, ln_please_pay_visit_in_order_to_confirm, ln_confirm_booking;

    ImageView back_btn_final_appointment;
    CircleImageView pimg;
    /**
     * Host activity cast in onAttach; every button, network and payment outcome is reported
     * through it.
     */
    FinalAppointmentListener final1Listener;
    String id, name, age, weight, address, sex;
    TextView dname, dspeciality, ddegree, dclg, dvisite, dregisterId;
    CircleImageView dimage;
    TextView pname, pid, pgender, page, pweight, ptodayDate, paddress;
    TextView aday, adate, atime;
    CardView goFinalAppointment;
    /**
     * Non-cancelable progress dialog shown while the booking request runs; each response path
     * closes it via dismissProgressDialog.
     */
    Dialog loading;
    TextView refundAndReturn, termsAndCondition, privacyPolicy;

    /**
     * Created in onCreateView; the click handler and the transaction callbacks log events through
     * it, and those only run after the view exists.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Called by the payment library after a successful payment. The transaction status, ids,
     * amounts and card type are copied into AllCommon before the host is notified, so the host can
     * read them as soon as onFinalAppointmentClicked runs.
     */
    @Override
    public void transactionSuccess(SSLCTransactionInfoModel sslcTransactionInfoModel) {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 29);
        mFirebaseAnalytics.logEvent("transactionSuccess", bundle);
        AllCommon.tran_status = sslcTransactionInfoModel.getStatus();
        AllCommon.tran_date = sslcTransactionInfoModel.getTranDate();
        AllCommon.tran_id = sslcTransactionInfoModel.getTranId();
        AllCommon.val_id = sslcTransactionInfoModel.getValId();
        AllCommon.amount = sslcTransactionInfoModel.getAmount();
        AllCommon.store_amount = sslcTransactionInfoModel.getStoreAmount();
        AllCommon.card_type = sslcTransactionInfoModel.getCardType();
        final1Listener.onFinalAppointmentClicked();
    }

    /**
     * A failed payment is only logged and recorded as an analytics event; the host is not
     * notified, so the user stays on this screen with the booking made earlier left as it is.
     */
    @Override
    public void transactionFail(String s) {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 30);
        mFirebaseAnalytics.logEvent("transactionFail", bundle);
        Log.i(TAG, "transactionFail: " + s);
    }

    /**
     * Merchant validation errors are only written to the log.
     */
    @Override
    public void merchantValidationError(String s) {
        Log.i(TAG, "merchantValidationError: " + s);
    }

    /**
     * Callbacks the host activity must provide: returning to the previous list, continuing after
     * payment, and handling a failed network call.
     */
    public interface FinalAppointmentListener {
        void onBackFinalAppoiListClicked();

        void onFinalAppointmentClicked();

        void onNetworkFail();
    }


    /**
     * Casting here makes a host without FinalAppointmentListener fail as soon as the fragment
     * attaches, instead of on the first button tap.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            final1Listener = (FinalAppointmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned bundle is not kept; everything this screen shows comes from AllCommon.
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_final_appointment, container, false);
        dname = view.findViewById(R.id.dname);
        dspeciality = view.findViewById(R.id.dspeciality);
        dclg = view.findViewById(R.id.dclg);
        ddegree = view.findViewById(R.id.ddegree);
        dregisterId = view.findViewById(R.id.dregisterId);
        dvisite = view.findViewById(R.id.dvisite);
        dimage = view.findViewById(R.id.dimage);
        back_btn_final_appointment = view.findViewById(R.id.back_btn_final_appointment);
        refundAndReturn = view.findViewById(R.id.refundAndReturn);
        termsAndCondition = view.findViewById(R.id.termsAndCondition);
        privacyPolicy = view.findViewById(R.id.privacyPolicy);


        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());

        atime = view.findViewById(R.id.atime);
        adate = view.findViewById(R.id.adate);
        aday = view.findViewById(R.id.aday);

        // Paper must be initialised before the language lookup below reads from its book.
        Paper.init(getContext());

        ln_appointment = view.findViewById(R.id.ln_appointment);
        ln_appointment2 = view.findViewById(R.id.ln_appointment2);
        ln_doctor_visit = view.findViewById(R.id.ln_doctor_visit);
        ln_please_pay_visit_in_order_to_confirm = view.findViewById(R.id.ln_please_pay_visit_in_order_to_confirm);
        ln_confirm_booking = view.findViewById(R.id.ln_confirm_booking);

        // setLocale returns a context configured for the saved language; its resources, not the
        // fragment's own, supply these labels and the currency label further down.
        String language = Paper.book().read("language");
        Context context = LocaleHelper.setLocale(getContext(), language);
        Resources resources = context.getResources();

        ln_appointment.setText(resources.getString(R.string.appointment));
        ln_appointment2.setText(resources.getString(R.string.appointment));
        ln_doctor_visit.setText(resources.getString(R.string.doctor_visit));
        ln_please_pay_visit_in_order_to_confirm.setText(resources.getString(R.string.please_pay_visit_in_order_to_confirm));
        ln_confirm_booking.setText(resources.getString(R.string.confirm_booking));

        // The dialog cannot be cancelled by the user, so the screen stays blocked until a response
        // or failure arrives.
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);

        // Window settings are applied after setContentView so the dialog spans the full width with
        // a see-through background.
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        goFinalAppointment = view.findViewById(R.id.goPaymentGetway);
        goFinalAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId", 28);
                mFirebaseAnalytics.logEvent("FinalAppointmentClicked", bundle);
                // The dialog is shown before the request is queued; each branch of the callback
                // below dismisses it.
                loading.show();
                // Date, time and doctor id are taken from AllCommon, where earlier screens of the
                // booking flow stored them.
                Call<BookAppointmentResponse> call = RetrofitClient
                        .getInstance().getApi().saveAppointment(AllCommon.appointmentDate, AllCommon.appointmentTime, AllCommon.doctorId);
                call.enqueue(new Callback<BookAppointmentResponse>() {

                    @Override
                    public void onResponse(Call<BookAppointmentResponse> call, Response<BookAppointmentResponse> response) {
                        // Only a 2xx response continues to payment; a 401 logs the user out, and
                        // any other status is treated as the slot already being taken.
                        if (response.isSuccessful()) {
                            dismissProgressDialog();
                            BookAppointmentResponse bookAppointmentResponse = response.body();

                            // The amount charged is the doctor's visit fee, and the new
                            // appointment id is stored globally for the screens that follow
                            // payment.
                            Double amount = AllCommon.doctor.getVisit();
                            AllCommon.appointment_id = bookAppointmentResponse.getAppointment().getId();

                            String transactionId = String.valueOf(System.currentTimeMillis());

                            // The payment reference is "APID_" plus the appointment id, so id 42
                            // becomes "APID_42"; passing this fragment as listener routes the
                            // outcome to transactionSuccess, transactionFail or
                            // merchantValidationError.
                            IntegrateSSLCommerz
                                    .getInstance(view.getContext())
                                    .addSSLCommerzInitialization(Constant.SslCommerzInitialization(amount, "APID_" + AllCommon.appointment_id))
                                    .addAdditionalInitializer(Constant.SslcAdditionalInitializer("Appointment"))
                                    .buildApiCall(FinalAppointmentFragment.this);
                            Log.i(TAG, "SSLCommerzInitialization: " + Constant.SslCommerzInitialization(amount, "APID_" + AllCommon.appointment_id));
                        } else if (response.code() == 401) {
                            dismissProgressDialog();
                            Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                            MainAppointmentActivity.logOutGlobal(getContext());
                        } else {
                            dismissProgressDialog();
                            Toast.makeText(getContext(), "Appointment Already Taken", Toast.LENGTH_SHORT).show();
                            final1Listener.onBackFinalAppoiListClicked();
                        }

                    }

                    @Override
                    public void onFailure(Call<BookAppointmentResponse> call, Throwable t) {
                        dismissProgressDialog();
                        final1Listener.onNetworkFail();
                    }
                });

            }
        });

        back_btn_final_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final1Listener.onBackFinalAppoiListClicked();
            }
        });

        pname = view.findViewById(R.id.pname);
        pid = view.findViewById(R.id.pid);
        pgender = view.findViewById(R.id.pgender);
        paddress = view.findViewById(R.id.paddress);
        page = view.findViewById(R.id.page);
        pweight = view.findViewById(R.id.pweight);
        ptodayDate = view.findViewById(R.id.ptodayDate);
        pimg = view.findViewById(R.id.pimg);

        // Today's date is shown as two-digit day, full month name and four-digit year in the
        // default locale.
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMMM yyyy");
        String today = simpleDateFormat.format(date);
        ptodayDate.setText(today);
        pname.setText(AllCommon.name);
        pid.setText(AllCommon.id);
        pgender.setText(AllCommon.sex);
        page.setText(AllCommon.age);
        paddress.setText(AllCommon.address);
        pweight.setText("0" + " Kg");

        // When no doctor is set, the doctor views keep whatever the layout defines.
        if (AllCommon.doctor != null) {
            if (AllCommon.doctor.getName() != null)
                dname.setText("" + AllCommon.doctor.getName());
            // The speciality view is hidden for a null or empty description, and text is only set
            // when the description is not null.
            if (AllCommon.doctor.getDescription() == null || AllCommon.doctor.getDescription().isEmpty()) {
                dspeciality.setVisibility(View.GONE);
            }
            if(AllCommon.doctor.getDescription()!=null)
            dspeciality.setText(AllCommon.doctor.getDescription());
            ddegree.setText(AllCommon.doctor.getDegree());
            dclg.setText(AllCommon.doctor.getInstitution());
            dregisterId.setText("BMDC - Reg: " + AllCommon.doctor.getBmdcRegNo());
            // intValue drops the fraction, so a fee of 350.5 is shown as "350" followed by two
            // spaces and the localized taka label.
            int visit = (AllCommon.doctor.getVisit().intValue());
            dvisite.setText(visit + "  " + resources.getString(R.string.taka));

            // The avatar value is appended to the image base address and loaded asynchronously by
            // Picasso.
            Picasso.get().load("https://api.clinic-app.example/" + AllCommon.doctor.getAvatar()).into(dimage);
        }
        // The default of 10 lies outside 0 to 6, so a missing or unparsable date falls to the
        // default case and shows "null", while formattedDate stays empty.
        int day = 10;
        String formattedDate = "";
        String pattern = "yyyy-MM-dd";
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat(pattern);
        try {
            if (AllCommon.appointmentDate != null) {
                Date date1 = simpleDateFormat1.parse(AllCommon.appointmentDate);
                // Date.getDay returns the weekday in the default time zone with Sunday as 0
                // through Saturday as 6, which matches the cases below; for example a Wednesday
                // gives 3.
                day = date1.getDay();
                // This pattern yields the two-digit day followed by the full month name, with no
                // year.
                SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd MMMM");
                formattedDate = simpleDateFormat2.format(date1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        switch (day) {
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
                break;
        }
        adate.setText(formattedDate);
        // The formatted date is also kept in AllCommon so later screens can show the same text; it
        // is empty when the date could not be parsed.
        AllCommon.appointmentDateShow = formattedDate;
        atime.setText(AllCommon.appointmentTime);

        // Each policy link opens an external viewer through an ACTION_VIEW intent rather than
        // inside the app.
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://clinic-app.example/privacy-policy");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        termsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://clinic-app.example/terms-and-conditions");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        refundAndReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://clinic-app.example/return");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });


        return view;
    }


    /**
     * Checking isShowing means a call when the dialog is already closed, or before it was created,
     * does nothing.
     */
    private void dismissProgressDialog() {
        if (loading != null && loading.isShowing())
            loading.dismiss();
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }


}
