/*
 * Shows the confirmation screen after an appointment is booked, filled from an AppointmentDetails
 * parcel passed as the "appointmentDetails" argument. onCreate reads that argument, and
 * onCreateView binds the views, applies the saved language to the labels, and fills the doctor,
 * patient, date and fee. It also opens a "what next" dialog, plus an overlay-permission dialog
 * when that permission is missing. Navigation and video playback go through
 * SuccessAppointmentListener, which the host activity must implement, and both dialogs are
 * dismissed in onDestroyView.
 */
package com.calrador.daktar.daktarbondhu.view.appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.paymentSucess.AppointmentDetails;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SuccessFragment extends Fragment {

    private final String TAG = "AppointmentActivity";

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Host activity cast in onAttach; the home and department buttons and both video entry points
     * call into it.
     */
    SuccessAppointmentListener finalListener;
    /**
     * Never null after onCreate, but its doctor and patient may be, which is why most reads below
     * are wrapped or null-checked.
     */
    AppointmentDetails appointmentDetails;

    TextView dclg, ddegree, dvisite, atime, adate, aday, pgender;
    TextView adate2, page, success_dr_name, success_dr_specia, success_patient_name,
            appoint_id, ln_dateAndTime, ln_appointment_id, ln_doctor, ln_patient;
    CircleImageView dimage;
    ImageView goDepartment;
    CardView back_to_home;
    RelativeLayout playVideo;
    /**
     * settingDialog asks for the draw-over-other-apps permission and cannot be cancelled, while
     * whatNextDialog can be cancelled and offers a video.
     */
    Dialog settingDialog, whatNextDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Make sure that container activity implement the callback interface
        try {
            // A host without SuccessAppointmentListener fails here at attach time.
            finalListener = (SuccessAppointmentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement OnImageClickListener");
        }
    }

    /**
     * onsuccessAppointmentClicked leaves this screen, and onVideoClicked receives the URL from
     * AppointmentDetails.getWhatNextVideo.
     */
    public interface SuccessAppointmentListener {
        void onsuccessAppointmentClicked();

        void onVideoClicked(String url);

    }

    public SuccessFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The argument is read as a Parcelable under the key "appointmentDetails"; a missing
            // key yields null, which the next check replaces.
            appointmentDetails = getArguments().getParcelable("appointmentDetails");

        }
        // Without the details argument the page shows empty fields instead of crashing.
        if (appointmentDetails == null) {
            appointmentDetails = new AppointmentDetails();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_success, container, false);

        dclg = (TextView) v.findViewById(R.id.dclg);
        ddegree = (TextView) v.findViewById(R.id.ddegree);
        dvisite = (TextView) v.findViewById(R.id.dvisite);
        dimage = (CircleImageView) v.findViewById(R.id.dimage);
        atime = (TextView) v.findViewById(R.id.atime);
        adate = (TextView) v.findViewById(R.id.adate);
        adate2 = (TextView) v.findViewById(R.id.adate2);
        aday = (TextView) v.findViewById(R.id.aday);
        pgender = (TextView) v.findViewById(R.id.pgender);
        page = (TextView) v.findViewById(R.id.page);
        playVideo = (RelativeLayout) v.findViewById(R.id.playVideo);

        success_dr_name = (TextView) v.findViewById(R.id.success_dr_name);
        success_dr_specia = (TextView) v.findViewById(R.id.success_dr_specia);
        success_patient_name = (TextView) v.findViewById(R.id.success_patient_name);
        appoint_id = (TextView) v.findViewById(R.id.appoint_id);

        goDepartment = (ImageView) v.findViewById(R.id.goDepartment);
        back_to_home = (CardView) v.findViewById(R.id.back_to_home);

        // The analytics instance is used only when the settings button is pressed, to log that
        // event.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());


        //localization.....
        Paper.init(getContext());
        ln_appointment_id = (TextView) v.findViewById(R.id.ln_appointment_id);
        ln_doctor = (TextView) v.findViewById(R.id.ln_doctor);
        ln_patient = (TextView) v.findViewById(R.id.ln_patient);
        ln_dateAndTime = (TextView) v.findViewById(R.id.ln_dateAndTime);

        // The language saved in the Paper store picks the localized Resources used for the four
        // labels and the currency suffix in the fee.
        String language = Paper.book().read("language");
        Context context = LocaleHelper.setLocale(getContext(), language);
        Resources resources = context.getResources();
        ln_appointment_id.setText(resources.getString(R.string.consultation_id));
        ln_doctor.setText(resources.getString(R.string.doctor));
        ln_patient.setText(resources.getString(R.string.patient));
        ln_dateAndTime.setText(resources.getString(R.string.date_amp_time));


        settingDialog = new Dialog(getContext());
        settingDialog.setContentView(R.layout.dialog_setting_app_in_top);
        settingDialog.setCancelable(false);
        settingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        settingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        whatNextDialog = new Dialog(getContext());
        whatNextDialog.setContentView(R.layout.dialog_what_next);
        whatNextDialog.setCancelable(true);
        whatNextDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        whatNextDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Shown on every creation of the view, independent of the overlay permission.
        whatNextDialog.show();


        // Overlay permission exists as a runtime setting only from API 23, so older devices never
        // see the settings dialog.
        if (Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(getContext())) {
                settingDialog.show();
            } else {
                settingDialog.dismiss();
            }
        }


        goDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalListener.onsuccessAppointmentClicked();
            }
        });

        back_to_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalListener.onsuccessAppointmentClicked();
            }
        });

        // Each field group has its own try block, so a null doctor or patient blanks only that
        // group rather than stopping the rest of the screen.
        try {
            appoint_id.setText(" " + appointmentDetails.getId());

            success_dr_specia.setText("" + appointmentDetails.getDoctor().getDescription());
            success_patient_name.setText(appointmentDetails.getPatient().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // This block runs after the one above, so when it succeeds the displayed id comes from
        // AllCommon.appointment_id rather than from the parcel.
        try {
            appoint_id.setText(" " + AllCommon.appointment_id);

            success_dr_name.setText("" + appointmentDetails.getDoctor().getName());
            success_dr_specia.setText("" + appointmentDetails.getDoctor().getDescription());
            success_patient_name.setText(appointmentDetails.getPatient().getName());

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (appointmentDetails.getPatient().getGender() != null) {
                pgender.setText(appointmentDetails.getPatient().getGender());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (appointmentDetails.getPatient().getAge() != null) {
                // Age is shown with a fixed English suffix; for example, 34 displays as "34 year".
                page.setText(appointmentDetails.getPatient().getAge() + " year");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // All doctor fields and the avatar are skipped when the parcel has no doctor, leaving
        // those views at their layout defaults.
        if (appointmentDetails.getDoctor() != null) {
            if(appointmentDetails.getDoctor().getName() != null){
                success_dr_name.setText("" + appointmentDetails.getDoctor().getName());
            }

            ddegree.setText(appointmentDetails.getDoctor().getDegree());
            dclg.setText(appointmentDetails.getDoctor().getInstitution());

            // The fee is passed through Double and truncated toward zero. For example, 500.75
            // becomes 500, shown as "500  " followed by the localized currency string.
            Double doctorFee = Double.valueOf(appointmentDetails.getDoctor().getDoctor_fee());

            int fee = doctorFee.intValue();
            dvisite.setText(fee + "  " + resources.getString(R.string.taka));


            // The avatar value is appended to a fixed base address, and Picasso loads the image
            // into the circular view asynchronously.
            Picasso.get().load("https://api.healthapp.example/" + appointmentDetails.getDoctor().getAvatar()).into(dimage);

        }


        // Dates arrive as year-month-day text; the same parsed Date feeds the weekday, the day of
        // month and the month name.
        SimpleDateFormat outFormat = new SimpleDateFormat("yyyy-MM-dd");

        // A value of 10 is outside 0 to 6, so when the date is missing or fails to parse, the
        // switch falls to default and the weekday view shows the text "null".
        int dayofWeek = 10;
        String dayMonth = "";
        String Month = "";

        try {
            if (appointmentDetails.getDate() != null) {
                Date date1 = outFormat.parse(appointmentDetails.getDate());
                // Date.getDay returns 0 for Sunday through 6 for Saturday, which matches the case
                // order below. For example, 2024-01-01 gives 1, Monday.
                dayofWeek = date1.getDay();
                DateFormat mFormat = new SimpleDateFormat("dd");
                // The day of month is zero-padded, for example "05", and the month uses the
                // default locale's full name, for example "January".
                dayMonth = mFormat.format(date1);

                DateFormat mFormatMonth = new SimpleDateFormat("MMMM");
                Month = mFormatMonth.format(date1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        switch (dayofWeek) {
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

        adate.setText(dayMonth);
        adate2.setText(Month);

        // The formatted day of month is also kept in shared state; it is an empty string when no
        // date was parsed.
        AllCommon.appointmentDateShow = dayMonth;
        atime.setText(appointmentDetails.getTime());

        playVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalListener.onVideoClicked(appointmentDetails.getWhatNextVideo());
            }
        });

        // Both views are looked up inside the dialog's own layout, not in the fragment view,
        // because they belong to dialog_what_next.
        ImageView closeWnButton = whatNextDialog.findViewById(R.id.close_wn_dialog);
        CardView watchVideoCard = whatNextDialog.findViewById(R.id.watch_video);

        closeWnButton.setOnClickListener(view -> {
            whatNextDialog.dismiss();
        });
        watchVideoCard.setOnClickListener(view -> {
            whatNextDialog.dismiss();
            // The dialog is closed before handing the video URL to the host, so it does not remain
            // over whatever the host opens.
            finalListener.onVideoClicked(appointmentDetails.getWhatNextVideo());
        });

        Button enableSettingButton = settingDialog.findViewById(R.id.openSetting);
        enableSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId", 32);
                // An analytics event is logged before the system overlay-permission screen for
                // this package is opened.
                mFirebaseAnalytics.logEvent("OpenSettingAinT", bundle);
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getContext().getPackageName()));
                // The result is requested with code 0, but this fragment does not override
                // onActivityResult, and the dialog is closed right after launching.
                startActivityForResult(intent, 0);

                settingDialog.dismiss();
            }
        });


        return v;
    }

    @Override
    public void onDestroyView() {
        // Both dialogs are built in onCreateView and would otherwise outlive the fragment's view.
        if (settingDialog != null) {
            settingDialog.dismiss();
        }
        if (whatNextDialog != null) {
            whatNextDialog.dismiss();
        }
        super.onDestroyView();
    }
}
