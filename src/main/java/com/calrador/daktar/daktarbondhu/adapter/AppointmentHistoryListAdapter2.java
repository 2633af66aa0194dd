/*
 * Lists a patient's appointments as cards showing the doctor's details, the weekday and time, and
 * a payment button shown only while the doctor's payment flag is false. Taps go two ways. A tap on
 * the card calls showConsultation on the context, which the constructor casts to
 * AppointmentHistoryAdapterListener. A tap on the payment card calls payNow on the listener passed
 * in. fielter swaps in a new list and redraws every row, so callers filter outside the adapter and
 * hand over the result.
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
import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.MyAppointment;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AppointmentHistoryListAdapter2 extends RecyclerView.Adapter<AppointmentHistoryListAdapter2.ScheduleListAdapterViewHolder> {

    int row_index = 0;
    private List<MyAppointment> myAppointments;
    private Context context;
    /**
     * Set from the context in the constructor; it receives taps on the whole card.
     */
    AppointmentHistoryAdapterListener listener;


    public interface AppointmentHistoryAdapterListener{
        void showConsultation(MyAppointment selectedDoctor);
    }

    public interface OnItemClickListener{
        void payNow(MyAppointment selectedDoctor);
    }

    private final OnItemClickListener onItemClickListener;

    /**
     * The context must implement AppointmentHistoryAdapterListener, or the cast below throws
     * ClassCastException when the adapter is built.
     */
    public AppointmentHistoryListAdapter2(List<MyAppointment> myAppointments, Context context, OnItemClickListener onItemClickListener) {
        this.context = context;
        this.myAppointments = myAppointments;
        this.listener = (AppointmentHistoryAdapterListener) context;
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Stores the given list reference rather than a copy, then notifyDataSetChanged rebinds all
     * visible rows because no per-item change is computed.
     */
    public void fielter(List<MyAppointment> myAppointments){
        this.myAppointments = myAppointments;
        notifyDataSetChanged();
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.appointment_history_list_row_model2, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScheduleListAdapterViewHolder holder, final int position) {


        final MyAppointment myAppointment = myAppointments.get((position));

        holder.success_dr_name.setText(myAppointment.getDoctor().getName());
        // The empty-string prefix turns the degree into a String, so setText shows it as text
        // whatever type getDegree returns.
        holder.dr_degree.setText(""+myAppointment.getDoctor().getDegree());
        holder.dr_designation.setText(myAppointment.getDoctor().getDesignation());
        holder.dr_clg.setText(myAppointment.getDoctor().getInstitution());

        // Both branches set visibility because holders are recycled: a row that hid the button for
        // a paid appointment must show it again when rebound to an unpaid one.
        if (myAppointment.getDoctor().getIs_payment_done()) {
            holder.goPaymentGetway.setVisibility(View.GONE);
        } else {
            holder.goPaymentGetway.setVisibility(View.VISIBLE);
        }

        // The doctor's avatar path is appended to a fixed server base address, and Picasso loads
        // the result asynchronously into the round image.
        String appoimentImage = "https://api.clinic.example/" + myAppointment.getDoctor().getAvatar();

        Picasso.get().load( appoimentImage ).into(holder.dr_image);


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date d = null;
        // 10 lies outside getDay's 0 to 6 range, so if parsing fails the switch falls to default.
        int a = 10;
        try {
            // getDay counts from Sunday as 0, so a date that falls on a Wednesday gives 3 and the
            // row reads "Wednesday, " followed by the time.
            d = sdf.parse(myAppointment.getDate());
            a = d.getDay();
        } catch (ParseException e) {
            e.printStackTrace();
        }


        switch (a){
            case 0:
                holder.success_appoi_date_time.setText("Sunday, "+myAppointment.getTime());
                break;

            case 1:
                holder.success_appoi_date_time.setText("Monday, "+myAppointment.getTime());
                break;

            case 2:
                holder.success_appoi_date_time.setText("Tuesday, "+myAppointment.getTime());
                break;

            case 3:
                holder.success_appoi_date_time.setText("Wednesday, "+myAppointment.getTime());
                break;

            case 4:
                holder.success_appoi_date_time.setText("Thursday, "+myAppointment.getTime());
                break;

            case 5:
                holder.success_appoi_date_time.setText("Friday, "+myAppointment.getTime());
                break;

            case 6:
                holder.success_appoi_date_time.setText("Saturday, "+myAppointment.getTime());
                break;

            // Reached only when parsing failed and a kept its starting value; the time still
            // shows, after a bare comma.
            default:
                holder.success_appoi_date_time.setText(", "+myAppointment.getTime());
                break;


        }

        // Listeners are set on every bind and replace the previous ones, so a recycled row always
        // reports the appointment it now shows.
        holder.full_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.showConsultation(myAppointment);

            }
        });

        // Payment taps go to the OnItemClickListener given to the constructor, not to the context
        // listener.
        holder.goPaymentGetway.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onItemClickListener.payNow(myAppointment);

            }
        });

    }


    @Override
    public int getItemCount() {
        return myAppointments.size();
    }

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView success_dr_name, dr_degree, dr_designation, dr_clg, success_appoi_date_time;
        CircleImageView dr_image;
        CardView full_card, goPaymentGetway;


        /**
         * Field names differ from the layout ids: success_dr_name reads dr_name and
         * success_appoi_date_time reads appointmenttime.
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
            goPaymentGetway = (CardView) itemView.findViewById(R.id.goPaymentGetway);

        }

        public void bind(final MyAppointment item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    listener.payNow(item);
                }
            });
        }
    }
}
