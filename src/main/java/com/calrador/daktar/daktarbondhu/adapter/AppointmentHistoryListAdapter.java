/*
 * Shows a read-only list of past appointments in a RecyclerView, one inflated row per
 * MyAppointment. The list given to the constructor is kept by reference and indexed directly by
 * position, so getItemCount and onBindViewHolder always read the same list. On each bind, the
 * row's fixed labels are re-read in the language saved in Paper storage. The doctor, patient and
 * schedule fields come straight from the appointment.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.MyAppointment;

import io.paperdb.Paper;

import java.util.List;

public class AppointmentHistoryListAdapter extends RecyclerView.Adapter<AppointmentHistoryListAdapter.ScheduleListAdapterViewHolder> {

    int row_index = 0;
    private List<MyAppointment> myAppointments;
    private Context context;

    public AppointmentHistoryListAdapter(List<MyAppointment> myAppointments, Context context) {
        this.context = context;
        this.myAppointments = myAppointments;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so the row gets its layout parameters, but with attachToRoot
        // false, because RecyclerView attaches the row itself.
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.appointment_history_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScheduleListAdapterViewHolder holder, final int position) {


        final MyAppointment myAppointment = myAppointments.get((position));

        // The language key is read on every bind, so rows bound after a language change use the
        // new language without the adapter being rebuilt.
        String language = Paper.book().read("language");
        Context localizedContext = LocaleHelper.setLocale(holder.itemView.getContext(), language);
        // Resources come from the context LocaleHelper returns, not from the adapter's own
        // context, so the three labels below follow the saved language.
        Resources resources = localizedContext.getResources();

        holder.ln_doctor.setText(resources.getString(R.string.doctor));
        holder.ln_patient.setText(resources.getString(R.string.patient));
        holder.ln_dateAndTime.setText(resources.getString(R.string.date_amp_time));

        holder.success_dr_name.setText(myAppointment.getDoctor().getName());
        // The department name gets a literal English suffix, so a department of Cardiology reads
        // "Cardiology Specialist" in any language.
        holder.success_dr_specia.setText(myAppointment.getDoctor().getDepartment() + " Specialist");
        holder.success_patient_name.setText(myAppointment.getPatient().getName());

        // Date and time are joined with a comma and a space exactly as the model returns them,
        // with no parsing or reformatting.
        holder.success_appoi_date_time.setText(myAppointment.getDate() + ", " + myAppointment.getTime());


    }


    @Override
    public int getItemCount() {
        // The row count is the current size of the stored list.
        return myAppointments.size();
    }

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView success_dr_name, success_dr_specia, success_patient_name, success_appoi_date_time;
        CardView goDepartment;

        TextView ln_doctor, ln_patient, ln_dateAndTime;


        /**
         * Each row view is looked up once, when the holder is created, so later binds only set
         * text.
         */
        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);

            success_dr_name = (TextView)itemView.findViewById(R.id.success_dr_name);
            success_dr_specia = (TextView)itemView.findViewById(R.id.success_dr_specia);
            success_patient_name = (TextView)itemView.findViewById(R.id.success_patient_name);
            success_appoi_date_time = (TextView)itemView.findViewById(R.id.success_appoi_date_time);
            goDepartment = (CardView) itemView.findViewById(R.id.goDepartment);

            ln_doctor = (TextView)itemView.findViewById(R.id.ln_doctor);
            ln_patient = (TextView)itemView.findViewById(R.id.ln_patient);
            ln_dateAndTime = (TextView)itemView.findViewById(R.id.ln_dateAndTime);

        }
    }
}
