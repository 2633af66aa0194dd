/*
 * Shows doctor schedules as selectable day cards, each labelled with a weekday name and a
 * day-month date, with one card highlighted as selected. Tapping a card calls the supplied
 * listener with that schedule and records its position. It then copies the schedule's times into
 * the shared static AllCommon.times and rebinds every row so the highlight moves. The selection is
 * held only in row_index, so exactly one card is selected and it is tracked by position rather
 * than by schedule.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.doctorDetails.Schedule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PrescriptionNewRootListAdapter extends RecyclerView.Adapter<PrescriptionNewRootListAdapter.ScheduleListAdapterViewHolder> {
    /**
     * Starts at 0, so the first card is highlighted before any tap, although AllCommon.times is
     * set only once a card is tapped.
     */
    int row_index =0;
    private Context context;
    private List<Schedule> schedules;
    private final OnItemClickListener listener;



    public PrescriptionNewRootListAdapter(List<Schedule> schedules, Context context, OnItemClickListener listener) {
        this.context = context;
        this.schedules = schedules;
        this.listener = listener;
    }


    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.department_doctor_schedule_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder( ScheduleListAdapterViewHolder holder, final int position) {
        // Schedules
        final Schedule schedule = schedules.get(position);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date_show = "";
        Date 	date = null;
        // The value 10 lies outside the weekday range 0 to 6. When the date cannot be parsed, the
        // switch falls to its default and the day label reads "null".
        int sortValue=10;

        try {
            date = format.parse(schedule.getDate());
            // Date.getDay gives the day of the week in the default time zone, 0 for Sunday through
            // 6 for Saturday, and the switch below maps it to an English name.
            sortValue = date.getDay();
            // Only the day and the full month name are printed, with no year.
            date_show = new SimpleDateFormat("dd MMMM").format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        switch (sortValue) {
            case 0 :
                holder.sc_day.setText("Sunday");
                break;
            case 1 :
                holder.sc_day.setText("Monday");
                break;
            case 2 :
                holder.sc_day.setText("Tuesday");
                break;
            case 3 :
                holder.sc_day.setText("Wednesday");
                break;
            case 4 :
                holder.sc_day.setText("Thursday");
                break;
            case 5 :
                holder.sc_day.setText("Friday");
                break;
            case 6 :
                holder.sc_day.setText("Saturday");
                break;
            default :
                holder.sc_day.setText("null");
        }
        Log.d("DATEShow", date_show+""+sortValue);
        holder.sc_date.setText(date_show);

        // set colour every active one

        holder.sc_full_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener receives the schedule first. The selection index and the shared
                // times are updated after it, and notifyDataSetChanged then rebinds all rows,
                // repainting both the old and the new selected card.
                listener.onItemClick(schedule);
                row_index=position;
                AllCommon.times =schedule.getTimes();
                notifyDataSetChanged();
            }
        });
        // Colours are set in both branches because holders are recycled. Without the else, a
        // reused row would keep the selected colours.
        if(row_index==position){
            holder.sc_full_card.setCardBackgroundColor(Color.parseColor("#62CA2B"));
            holder.sc_day.setTextColor(Color.parseColor("#ffffff"));
            holder.sc_date.setTextColor(Color.parseColor("#ffffff"));
        }
        else
        {
            holder.sc_full_card.setCardBackgroundColor(Color.parseColor("#E8F1F8"));
            holder.sc_day.setTextColor(Color.parseColor("#2F2F2F"));
            holder.sc_date.setTextColor(Color.parseColor("#575757"));
        }
    }
    //  onclick listner
    public interface OnItemClickListener {
        void onItemClick(Schedule item);
    }

    @Override
    public int getItemCount() {
        return schedules.size();
    }



    class  ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView sc_date;
        private TextView sc_day;
        private CardView sc_full_card;

        public ScheduleListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            sc_full_card = itemView.findViewById(R.id.sc_full_card);
            sc_date = itemView.findViewById(R.id.sc_date);
            sc_day = itemView.findViewById(R.id.sc_day);

        }

        /**
         * Puts a click listener on the whole row view that forwards its schedule to the given
         * listener. It does not change the selection or AllCommon.times.
         */
        public void bind (final Schedule item, final OnItemClickListener listener){

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }
}
