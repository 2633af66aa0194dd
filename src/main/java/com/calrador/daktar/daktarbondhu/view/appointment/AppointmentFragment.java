/*
 * Shows one doctor's profile and schedule so the user can pick an appointment date and time, and
 * reports booking, back and network-failure events to the host activity through
 * BookAppointmentListener. Each onStart clears AllCommon.appointmentDate and appointmentTime,
 * shows a non-cancelable loading dialog and fetches details for AllCommon.doctorId; a successful
 * response fills the profile views, stores the doctor in AllCommon.doctor and preselects the first
 * schedule's date. Dates appear in a horizontal list and the chosen date's times in a three-column
 * grid, both fed from the schedules and times fields that the date click handler refills. The
 * times field can also be replaced by the list observed from the activity-scoped MainViewModel.
 */
package com.calrador.daktar.daktarbondhu.view.appointment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.ScheduleDateListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.ScheduleTimeListAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.doctorDetails.DoctorDetailsResponse;
import com.calrador.daktar.daktarbondhu.retrofit.doctorDetails.Schedule;
import com.calrador.daktar.daktarbondhu.view.new_login.MainViewModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentFragment extends Fragment {

    TextView doc_name, doc_speciality, doc_degre, doc_clg,
            appoint_time_start_end,no_schedule,no_date_schedule, ln_book_appointment, ln_appointment,
            ln_appointment_date, ln_appointment_time;
    CircleImageView doc_image;
    LinearLayout linearDate,linearTime;
    RecyclerView schedule_date, schedule_time;
    CardView goFinalAppointment;

    ImageView back_btn_appointment;


    /**
     * Backing list for the date adapter; cleared and refilled on each successful load so repeated
     * onStart calls do not duplicate dates.
     */
    List<Schedule> schedules = new ArrayList<>();
    /**
     * Holds the times of the currently selected date and is the list handed to the time grid
     * adapter.
     */
    List<String> times = new ArrayList<>();

    MainViewModel fragmentViewModel;

    Dialog loading;

    /**
     * Host activity cast in onAttach; all three navigation and failure events go through it.
     */
    BookAppointmentListener appointmentListener;


    /**
     * Callbacks the host activity must implement; onAttach enforces this by casting the attaching
     * context.
     */
    public interface BookAppointmentListener {
        void onBookAppointmentClicked();

        void onBackBookAppoiListClicked();

        void onNetworkFail();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        try {
            // Casting here makes a host that does not implement the interface fail at attach time
            // rather than on the first click.
            appointmentListener = (BookAppointmentListener) context;
        } catch (ClassCastException castException) {
            /** The context does not implement the listener. */
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so every fragment of that activity asking for MainViewModel gets
        // the same instance and the same times LiveData.
        fragmentViewModel = ViewModelProviders.of(requireActivity()).get(MainViewModel.class);
        fragmentViewModel.getALLTimes().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                // Replaces the field with the emitted list itself, so later clear and addAll calls
                // in onStart act on whatever list the view model last emitted.
                times=strings;
                Log.d("DEVTIME", String.valueOf(strings));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_appointment2, container, false);


        doc_name = root.findViewById(R.id.docc_name);
        doc_speciality = root.findViewById(R.id.doc_speciality);
        doc_degre = root.findViewById(R.id.doc_degre);
        doc_clg = root.findViewById(R.id.doc_clg);
        doc_image = root.findViewById(R.id.doc_img);
        appoint_time_start_end = root.findViewById(R.id.appoint_time_start_end);

        linearDate=root.findViewById(R.id.linearDate);
        linearTime=root.findViewById(R.id.linearTime);
        no_date_schedule=root.findViewById(R.id.no_date_schedule);
        no_schedule=root.findViewById(R.id.no_schedule);

        schedule_date = root.findViewById(R.id.schedule_date);
        schedule_time = root.findViewById(R.id.schedule_time);
        back_btn_appointment = root.findViewById(R.id.back_btn_appointment);
        goFinalAppointment = root.findViewById(R.id.goFinalAppointmentnow);

        ln_appointment = root.findViewById(R.id.ln_appointment);
        ln_appointment_date = root.findViewById(R.id.ln_appointment_date);
        ln_appointment_time = root.findViewById(R.id.ln_appointment_time);

        ln_book_appointment = root.findViewById(R.id.ln_book_appointment);
        Paper.init(getContext());

        // paper database theke data read kora
        String language = Paper.book().read("language");

        // Resolves strings in the language read from Paper; only the four headings set below use
        // these resources.
        Context context = LocaleHelper.setLocale(getContext(), language);
        Resources resources = context.getResources();
        ln_appointment.setText(resources.getString(R.string.appointment));
        ln_appointment_time.setText(resources.getString(R.string.appointment_time));
        ln_appointment_date.setText(resources.getString(R.string.appointment_date));
        ln_book_appointment.setText(resources.getString(R.string.book_appointment));


        goFinalAppointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                appointmentListener.onBookAppointmentClicked();
            }
        });

        back_btn_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appointmentListener.onBackBookAppoiListClicked();
            }
        });



        // The dialog is built here because onStart, which runs after onCreateView, shows it and
        // needs it non-null.
        loading=new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);

        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return root;
    }

    /**
     * Guards on null and isShowing so every response path can call this without checking whether
     * the dialog is up.
     */
    private void dismissProgressDialog(){
        if (loading != null && loading.isShowing()){
            loading.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        AllCommon.token=getContext().getSharedPreferences("MY_PREFS_NAME",Context.MODE_PRIVATE)
                .getString("token",null);

        // Clears any earlier selection so a date or time left from a previous visit is not carried
        // into a new booking.
        AllCommon.appointmentDate=null;AllCommon.appointmentTime=null;

        loading.show();
        // Asynchronous call; the callbacks below are where the loading dialog is dismissed on
        // every outcome, success, error code or failure.
        RetrofitClient.getInstance().getApi().getDoctorDetails(AllCommon.doctorId).enqueue(new Callback<DoctorDetailsResponse>() {
            @Override
            public void onResponse(Call<DoctorDetailsResponse> call, Response<DoctorDetailsResponse> response) {

                if (response.isSuccessful()) {
                    // Cleared before refilling so a reload after returning to the fragment does
                    // not append the same schedules twice.
                    schedules.clear();

                    DoctorDetailsResponse doctorDetailsResponse = response.body();
                    AllCommon.doctor=doctorDetailsResponse.getDoctor();
                    doc_name.setText("" + doctorDetailsResponse.getDoctor().getName());
                    // The description view is hidden when the text is null or empty, and text is
                    // only set when it is non-null.
                    if (doctorDetailsResponse.getDoctor().getDescription() == null || doctorDetailsResponse.getDoctor().getDescription().isEmpty()){
                        doc_speciality.setVisibility(View.GONE);
                    }
                    if (doctorDetailsResponse.getDoctor().getDescription() != null )
                    doc_speciality.setText(doctorDetailsResponse.getDoctor().getDescription());
                    doc_degre.setText(doctorDetailsResponse.getDoctor().getDegree());
                    doc_clg.setText(doctorDetailsResponse.getDoctor().getInstitution());

                    // The avatar field is appended to a fixed base address to form the full image
                    // address Picasso loads.
                    Picasso.get().load("https://api.clinic.example/" + doctorDetailsResponse.getDoctor().getAvatar()).into(doc_image);

                    dismissProgressDialog();

                    times.clear();

                    // With at least one schedule, the first date is preselected: its times fill
                    // the grid and its date becomes AllCommon.appointmentDate before the user taps
                    // anything.
                    if (doctorDetailsResponse.getSchedules().size()>0){
                        linearDate.setVisibility(View.VISIBLE);

                        times.addAll(doctorDetailsResponse.getSchedules().get(0).getTimes());

                        // Set so a booking made without tapping a date still has a date, namely
                        // the first schedule's.
                        AllCommon.appointmentDate=doctorDetailsResponse.getSchedules().get(0).getDate();
                        schedules.addAll(doctorDetailsResponse.getSchedules());
                        ScheduleDateListAdapter scheduleAdapter = new ScheduleDateListAdapter(schedules, getContext(), new ScheduleDateListAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(Schedule schedule) {
                                // Tapping a date replaces the stored date and rebuilds the time
                                // list; for example a date with 0 times hides the grid and shows
                                // no_schedule, while a date with 4 times shows a grid of two rows,
                                // three then one.
                                AllCommon.appointmentDate=schedule.getDate();
                                times.clear();

                                if (schedule.getTimes().size()<=0) {

                                    linearTime.setVisibility(View.GONE);
                                    no_date_schedule.setVisibility(View.GONE);
                                    no_schedule.setVisibility(View.VISIBLE);
                                }
                                else {

                                    linearTime.setVisibility(View.VISIBLE);

                                    no_date_schedule.setVisibility(View.GONE);
                                    no_schedule.setVisibility(View.GONE);

                                    times.addAll(schedule.getTimes());

                                    // Called again after each refill so the grid is rebuilt from
                                    // the times now in the list.
                                    initTimeRecyclerView();

                                }

                            }
                        });
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        schedule_date.setLayoutManager(layoutManager);
                        schedule_date.setItemAnimator(new DefaultItemAnimator());
                        schedule_date.setAdapter(scheduleAdapter);

                        initTimeRecyclerView();

                        // When the first date has no times the grid container is hidden; otherwise
                        // the no-schedule message is hidden.
                        if (doctorDetailsResponse.getSchedules().get(0).getTimes().size()<=0)
                        linearTime.setVisibility(View.GONE);
                        else
                            no_schedule.setVisibility(View.GONE);

                        no_date_schedule.setVisibility(View.GONE);


                    }else {
                        // With no schedules at all, both the date and time sections and the
                        // no-schedule message are hidden.
                        linearDate.setVisibility(View.GONE);
                        linearTime.setVisibility(View.GONE);
                        no_schedule.setVisibility(View.GONE);
                    }




                } else {
                    // A 401 reply logs the user out globally; any other error code only dismisses
                    // the dialog.
                    if (response.code() == 401) {
                        dismissProgressDialog();
                        // The fragment may already be detached when the reply arrives, in which
                        // case getContext is null and the toast and logout are skipped.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                            MainAppointmentActivity.logOutGlobal(getContext());
                        }
                    } else {
                        dismissProgressDialog();
                    }

                }

            }

            @Override
            public void onFailure(Call<DoctorDetailsResponse> call, Throwable t) {
                dismissProgressDialog();
                // A transport failure is passed to the host activity, which decides how to handle
                // it.
                appointmentListener.onNetworkFail();
            }
        });

    }

    /**
     * Creates a fresh adapter over the times list on every call, laid out as a grid of three
     * columns.
     */
    private void initTimeRecyclerView() {

        ScheduleTimeListAdapter adapter = new ScheduleTimeListAdapter(times, getContext());
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        schedule_time.setLayoutManager(layoutManager);
        schedule_time.setItemAnimator(new DefaultItemAnimator());
        schedule_time.setAdapter(adapter);

    }

}
