/*
 * Binds each home-page entry to a row that shows either a doctor's profile or that doctor's
 * bookable schedule. An entry with a doctor fills the profile fields and builds a specialisation
 * and education list for the about panel. An entry with a details response shows a horizontal
 * strip of dates and a three-column grid of time slots. Tapping a date writes it to the shared
 * AllCommon.appointmentDate and rebuilds the grid from the row's times list. Two tab labels in
 * each row switch between the booking panel and the about panel.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.AppointmentHomePage;
import com.calrador.daktar.daktarbondhu.model.QuestionAnswerDoctorAbout;
import com.calrador.daktar.daktarbondhu.retrofit.doctorDetails.Schedule;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class AppointmentHomeAdapter extends RecyclerView.Adapter<AppointmentHomeAdapter.ScheduleListAdapterViewHolder> {
    private List<AppointmentHomePage> appointmentHomePages;
    private Context context;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    /**
     * Rebuilt on each bind that has a doctor and given to the about-list adapter at the end of
     * onBindViewHolder. It is an adapter field, not a holder field, so every row writes to and
     * reads from the same reference.
     */
    private List<QuestionAnswerDoctorAbout> questionAnswers;

    /**
     * Caches each view of an inflated row once, so rebinding a recycled row needs no further
     * lookups.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView consultation_complete,dr_experience, doc_fees, about_doctor, doc_speciality, doc_degre, doc_clg, aboutDoc, bookAppoi, appoint_time_start_end,doc_name;
        View aboutView, bookView;
        LinearLayout linearSecond, linearDateAndTime, linearAbout, linearDate, linearTime,linear_doctor;
        TextView no_date_schedule, no_schedule;
        RecyclerView schedule_date,question_answer_recycler, schedule_time;
        CircleImageView doc_image;
        TextView ln_appointment,ln_appointment_date,ln_appointment_time,ln_book_appointment;

        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            aboutDoc = itemView.findViewById(R.id.aboutDoc);
            bookAppoi = itemView.findViewById(R.id.bookAppoi);
            bookView = itemView.findViewById(R.id.bookView);
            aboutView = itemView.findViewById(R.id.aboutView);
            doc_name= itemView.findViewById(R.id.docc_name);
            consultation_complete= itemView.findViewById(R.id.consultation_complete);
            dr_experience = itemView.findViewById(R.id.dr_experience);
            doc_fees = itemView.findViewById(R.id.doc_fees);
            about_doctor = itemView.findViewById(R.id.about_doctor);
            doc_speciality = itemView.findViewById(R.id.doc_speciality);
            doc_degre = itemView.findViewById(R.id.doc_degre);
            doc_clg = itemView.findViewById(R.id.doc_clg);
            doc_image = itemView.findViewById(R.id.doc_img);
            appoint_time_start_end = itemView.findViewById(R.id.appoint_time_start_end);
            linearSecond = itemView.findViewById(R.id.linearSecond);
            linearDateAndTime = itemView.findViewById(R.id.linearDateAndTime);
            linearAbout = itemView.findViewById(R.id.linearAbout);
            linearDate = itemView.findViewById(R.id.linearDate);
            linearTime = itemView.findViewById(R.id.linearTime);
            linear_doctor = itemView.findViewById(R.id.linear_doctor);
            no_date_schedule = itemView.findViewById(R.id.no_date_schedule);
            no_schedule = itemView.findViewById(R.id.no_schedule);
            schedule_date = itemView.findViewById(R.id.schedule_date);
            schedule_time = itemView.findViewById(R.id.schedule_time);
            ln_appointment = itemView.findViewById(R.id.ln_appointment);
            ln_appointment_date = itemView.findViewById(R.id.ln_appointment_date);
            ln_appointment_time = itemView.findViewById(R.id.ln_appointment_time);
            ln_book_appointment = itemView.findViewById(R.id.ln_book_appointment);
            question_answer_recycler = itemView.findViewById(R.id.question_answer_recycler);

        }

    }

    public AppointmentHomeAdapter(List<AppointmentHomePage> appointmentHomePages, Context context) {
        this.context = context;
        this.appointmentHomePages = appointmentHomePages;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.list_row_appointment_home, parent, false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {
        AppointmentHomePage appointmentHomePage = appointmentHomePages.get(position);
        // The language saved under the "language" key in the Paper store picks the locale. The
        // localized resources are used only for the years and experience words; the consultation
        // text below stays literal English.
        String language = Paper.book().read("language");
        Context localizedContext = LocaleHelper.setLocale(holder.itemView.getContext(), language);
        Resources resources1 = localizedContext.getResources();
        // A doctor entry shows the profile block and hides the schedule block. If the same entry
        // also has a details response, the schedule check further down runs afterwards and
        // reverses both visibilities.
        if(appointmentHomePage.getDoctor()!=null){
            holder.linear_doctor.setVisibility(View.VISIBLE);
            holder.linearSecond.setVisibility(View.GONE);
            holder.doc_name.setText(""+appointmentHomePage.getDoctor().getName());
            // The speciality line is hidden when the description is null or empty, and shown
            // otherwise.
            if(appointmentHomePage.getDoctor().getDescription() == null || appointmentHomePage.getDoctor().getDescription().isEmpty()){
                holder.doc_speciality.setVisibility(View.GONE);
            }else{
                holder.doc_speciality.setVisibility(View.VISIBLE);
            }
            if(appointmentHomePage.getDoctor().getDescription()!=null){
                holder.doc_speciality.setText(appointmentHomePage.getDoctor().getDescription());
            }

            if(appointmentHomePage.getDoctor().getTotalConsultation()!=null) {
                // Exactly one consultation gets the singular form; any other count, 0 included,
                // gets the plural, so 0 gives "0 Consultations Done".
                if(appointmentHomePage.getDoctor().getTotalConsultation()==1){
                    holder.consultation_complete.setText(appointmentHomePage.getDoctor().getTotalConsultation() + " Consultation Done");
                }else{
                    holder.consultation_complete.setText(appointmentHomePage.getDoctor().getTotalConsultation() + " Consultations Done");
                }

            }else{
                // Setting empty text stops a recycled row from keeping the previous doctor's
                // count.
                holder.consultation_complete.setText("");
            }
            if(appointmentHomePage.getDoctor().getExperience()!=null) {
                String value = appointmentHomePage.getDoctor().getExperience();
                // Keeps only the digits, so "7+ yrs" becomes "7" and the label reads "7" plus the
                // localized years word. Text with no digits leaves just a space and the years
                // word.
                String numericValue = value.replaceAll("[^0-9]", "");
                holder.dr_experience.setText(numericValue+" "+resources1.getString(R.string.years));
            }else{
                // When there is no experience value, the row falls back to a fixed figure of 2
                // between the localized experience and years words.
                String experince = resources1.getString(R.string.experience);
                holder.dr_experience.setText(experince +" 2 "+resources1.getString(R.string.years));
            }
            if(appointmentHomePage.getDoctor().getVisit()!=null)holder.doc_fees.setText(""+appointmentHomePage.getDoctor().getVisit());
            else holder.doc_fees.setText("");
            if(appointmentHomePage.getDoctor().getAbout_doctor()!=null)holder.about_doctor.setText(""+appointmentHomePage.getDoctor().getAbout_doctor());
            else holder.about_doctor.setText("");
            holder.doc_degre.setText(appointmentHomePage.getDoctor().getDegree());
            holder.doc_clg.setText(appointmentHomePage.getDoctor().getInstitution());
            // The avatar path is appended to a fixed base address, and Picasso loads the image
            // into the circular view asynchronously.
            Picasso.get().load("https://api.healthapp.example/" + appointmentHomePage.getDoctor().getAvatar())

                    .into(holder.doc_image);
            // A fresh list on each doctor bind holds up to two entries: specialisation with id 1
            // and education with id 2. Each entry is added only when its field is non-null, so the
            // list holds zero, one or two items.
            questionAnswers = new ArrayList<>();
            if(appointmentHomePage.getDoctor().getSpecialisation()!=null){
                QuestionAnswerDoctorAbout questionAnswerDoctorAbout = new QuestionAnswerDoctorAbout(1,"Specialisation",""+appointmentHomePage.getDoctor().getSpecialisation());
                questionAnswers.add(questionAnswerDoctorAbout);
            }
            if(appointmentHomePage.getDoctor().getEducation()!=null){
                QuestionAnswerDoctorAbout questionAnswerDoctorAbout = new QuestionAnswerDoctorAbout(2,"Education",""+appointmentHomePage.getDoctor().getEducation());
                questionAnswers.add(questionAnswerDoctorAbout);
            }
        }

        if(appointmentHomePage.getDoctorDetailsResponse()!=null){
            holder.linear_doctor.setVisibility(View.GONE);
            holder.linearSecond.setVisibility(View.VISIBLE);
            // The schedules are copied into a new list, so the removals below leave the response's
            // own list unchanged.
            List<Schedule> appointmentSchedules = new ArrayList<>();
            // This one list backs the initial time grid, and the date-tap callback clears and
            // refills it before building a new grid adapter on it.
            List times = new ArrayList<>();
            times.clear();
            appointmentSchedules.addAll(appointmentHomePage.getDoctorDetailsResponse().getSchedules());
            // Drop schedules that have no time slots
            for(int i=0;i<appointmentSchedules.size();i++){
                // After a removal, later items shift left, so i is decremented to check the same
                // index again. For slot counts [0, 0, 3], index 0 is removed twice and only the
                // schedule with 3 slots remains.
                if(appointmentSchedules.get(i).getTimes().size()<=0){
                    appointmentSchedules.remove(i);
                    i--;
                }
            }
            // The first remaining date is preselected: its slots fill the grid, and its date is
            // stored in AllCommon.appointmentDate, so the shared date matches the grid shown
            // before any tap.
            if (appointmentSchedules.size() > 0) {
                holder.linearDate.setVisibility(View.VISIBLE);
                times.addAll(appointmentSchedules.get(0).getTimes());
                AllCommon.appointmentDate = appointmentSchedules.get(0).getDate();
                ScheduleDateListAdapter homeBannerAdapter = new ScheduleDateListAdapter(appointmentSchedules, context,new ScheduleDateListAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(Schedule item) {
                        AllCommon.appointmentDate = item.getDate();
                        times.clear();
                        // A tapped date with no slots hides the time panel and shows no_schedule.
                        // Otherwise the panel is shown and the grid is rebuilt from that date's
                        // slots.
                        if(item.getTimes().size() <=0){
                            holder.linearTime.setVisibility(View.GONE);
                            holder.no_date_schedule.setVisibility(View.GONE);
                            holder.no_schedule.setVisibility(View.VISIBLE);
                        }else {
                            holder.linearTime.setVisibility(View.VISIBLE);
                            holder.no_date_schedule.setVisibility(View.GONE);
                            holder.no_schedule.setVisibility(View.GONE);
                            times.addAll(item.getTimes());
                            ScheduleTimeListAdapter scheduleTimeListAdapter = new ScheduleTimeListAdapter(times,context);
                            // The grid lays out time slots three per row.
                            GridLayoutManager layoutManager1 = new GridLayoutManager(context, 3);
                            holder.schedule_time.setLayoutManager(layoutManager1);
                            holder.schedule_time.setItemAnimator(new DefaultItemAnimator());
                            holder.schedule_time.setAdapter(scheduleTimeListAdapter);
                        }
                    }
                });
                // Dates scroll sideways in a single horizontal strip.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holder.schedule_date.setLayoutManager(layoutManager);
                holder.schedule_date.setItemAnimator(new DefaultItemAnimator());
                holder.schedule_date.setAdapter(homeBannerAdapter);
                ScheduleTimeListAdapter scheduleTimeListAdapter = new ScheduleTimeListAdapter(times,context);
                GridLayoutManager layoutManager1 = new GridLayoutManager(context, 3);
                holder.schedule_time.setLayoutManager(layoutManager1);
                holder.schedule_time.setItemAnimator(new DefaultItemAnimator());
                holder.schedule_time.setAdapter(scheduleTimeListAdapter);
                // Empty schedules were filtered out above, so the first schedule's slots are
                // non-empty here, and the no-slot message is hidden.
                if(times.size()<=0){
                    holder.linearTime.setVisibility(View.GONE);
                }else{
                    holder.no_schedule.setVisibility(View.GONE);
                }
                holder.no_date_schedule.setVisibility(View.GONE);
            } else {
                // When no schedule has any slot, the date panel, time panel and no_schedule
                // message are all hidden.
                holder.linearDate.setVisibility(View.GONE);
                holder.linearTime.setVisibility(View.GONE);
                holder.no_schedule.setVisibility(View.GONE);
            }
        }

        // The booking tab shows the date-and-time panel, hides the about panel, and moves the
        // highlight drawable and accent text colour onto itself.
        holder.bookAppoi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.linearDateAndTime.setVisibility(View.VISIBLE);
                holder.linearAbout.setVisibility(View.GONE);
                holder.bookView.setBackgroundResource(R.drawable.some_id_blue);
                holder.bookAppoi.setTextColor(Color.parseColor("#25A7D5"));
                holder.aboutView.setBackgroundResource(R.drawable.some_id);
                holder.aboutDoc.setTextColor(Color.parseColor("#000000"));
            }
        });

        // The about tab reverses the booking tab's changes, showing the about panel and taking the
        // highlight.
        holder.aboutDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.linearDateAndTime.setVisibility(View.GONE);
                holder.linearAbout.setVisibility(View.VISIBLE);
                holder.bookView.setBackgroundResource(R.drawable.some_id);
                holder.bookAppoi.setTextColor(Color.parseColor("#000000"));
                holder.aboutView.setBackgroundResource(R.drawable.some_id_blue);
                holder.aboutDoc.setTextColor(Color.parseColor("#25A7D5"));

            }
        });
        // Runs on every bind, including rows without a doctor, using whatever the questionAnswers
        // field holds at that moment.
        DoctorAboutQuestionListAdapter medicineListAdapter = new DoctorAboutQuestionListAdapter(questionAnswers, context);
        RecyclerView.LayoutManager mLayoutManager2 = new LinearLayoutManager(context);
        holder.question_answer_recycler.setLayoutManager(mLayoutManager2);
        holder.question_answer_recycler.setItemAnimator(new DefaultItemAnimator());
        holder.question_answer_recycler.setAdapter(medicineListAdapter);
    }

    @Override
    public int getItemCount() {
        return appointmentHomePages.size();
    }


}
