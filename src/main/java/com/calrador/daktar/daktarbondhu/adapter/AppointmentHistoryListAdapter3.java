/*
 * Lists prescriptions as cards with the prescribing doctor's name, degree, designation,
 * institution and avatar. Each card also shows the prescription's creation date rewritten as day,
 * month name and year. Tapping a card passes that Prescription to showConsultation on the context,
 * which the constructor casts to AppointmentHistoryAdapterListener. The prescription list is fixed
 * at construction, with no method to replace it.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Prescription;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppointmentHistoryListAdapter3 extends RecyclerView.Adapter<AppointmentHistoryListAdapter3.ScheduleListAdapterViewHolder> {

    int row_index = 0;
    private List<Prescription> prescriptions;
    private Context context;
    AppointmentHistoryAdapterListener listener;


    public interface AppointmentHistoryAdapterListener{
        void showConsultation(Prescription selectedDoctor);
    }


    /**
     * Throws ClassCastException at construction if the context does not implement this file's
     * AppointmentHistoryAdapterListener, whose callback takes a Prescription rather than a
     * MyAppointment.
     */
    public AppointmentHistoryListAdapter3(List<Prescription> prescriptions, Context context) {
        this.context = context;
        this.prescriptions = prescriptions;
        this.listener = (AppointmentHistoryAdapterListener) context;
    }


    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.appointment_history_list_row_model3, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScheduleListAdapterViewHolder holder, final int position) {

        final Prescription prescription = prescriptions.get((position));

        holder.success_dr_name.setText(prescription.getDoctor().getName());
        holder.dr_degree.setText("" +prescription.getDoctor().getDegree());
        holder.dr_designation.setText(prescription.getDoctor().getDesignation());
        holder.dr_clg.setText(prescription.getDoctor().getInstitution());

        // Avatars are handled as in the appointment list: the doctor's avatar path is joined to a
        // fixed base address and loaded by Picasso.
        String appoimentImage = "https://api.clinic.example/" + prescription.getDoctor().getAvatar();

        Picasso.get().load( appoimentImage ).into(holder.dr_image);



        String s = prescription.getCreatedAt();
        // parse reads only as much text as the pattern needs, so a created-at value that starts
        // with a yyyy-MM-dd date and continues with a time still parses, to midnight of that day.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        // Starts empty, so a parse failure leaves the date field blank instead of showing the raw
        // string.
        String updateformate = "";
        try {
            date = formatter.parse(s);
            // MMMM writes the full month name in the device's default locale, giving a two-digit
            // day, the month name and a four-digit year.
            updateformate = new SimpleDateFormat("dd MMMM yyyy").format(date);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        holder.success_appoi_date_time.setText(updateformate);

        // Set on every bind, so a recycled card always reports the prescription it currently
        // shows.
        holder.full_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.showConsultation(prescription);

            }
        });

    }


    @Override
    public int getItemCount() {
        return prescriptions.size();
    }

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView success_dr_name, dr_degree, dr_designation, dr_clg, success_appoi_date_time;
        CircleImageView dr_image;
        CardView full_card;


        /**
         * Views are found once per holder; the ids dr_name and appointmenttime feed the fields
         * whose names start with success_.
         */
        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);

            success_dr_name = (TextView)itemView.findViewById(R.id.dr_name);
            dr_degree = (TextView)itemView.findViewById(R.id.dr_degree);
            dr_designation = (TextView)itemView.findViewById(R.id.dr_designation);
            dr_clg = (TextView)itemView.findViewById(R.id.dr_clg);
            success_appoi_date_time = (TextView)itemView.findViewById(R.id.appointmenttime);
            dr_image = (CircleImageView) itemView.findViewById(R.id.dr_image);
            full_card = (CardView) itemView.findViewById(R.id.full_card);

        }
    }
}
