/*
 * Shows a doctor's schedule as date cards, each labelled with its weekday and its day and month,
 * and tracks one selected card. A tap reports the Schedule to the OnItemClickListener, stores that
 * date's times in the shared AllCommon.times field, and redraws every card so the highlight moves.
 * The selected index starts at 0, so the first date is highlighted before any tap, even though the
 * listener has not been called for it.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.doctorDetails.Schedule;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleDateListAdapter extends
        RecyclerView.Adapter<ScheduleDateListAdapter.ScheduleListAdapterViewHolder> {

    private List<Schedule> schedules;
    private Context context;
    /**
     * Position of the highlighted card; shared by all rows and changed only by a tap.
     */
    int row_index = 0;
    /**
     * Supplied by the caller and invoked on each tap with the tapped Schedule.
     */
    private final OnItemClickListener listener;

    public ScheduleDateListAdapter(List<Schedule> schedules, Context context, OnItemClickListener listener) {
        this.context = context;
        this.schedules = schedules;
        this.listener = listener;
    }


    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ScheduleListAdapterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.department_doctor_schedule_list_row_model,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int i) {
        Schedule schedule = schedules.get(i);
        final int position = i;
        String dayShow = "";
        Date dateShow = null;
        // Out-of-range default so an unparsable date falls to the "null" label
        int processDay = 10;
        // Dates arrive as year-month-day text. Any other shape throws ParseException and leaves
        // both labels at their fallback values.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            dateShow = inputFormat.parse(schedule.getDate());
            // Date.getDay gives the weekday in the default time zone, from 0 for Sunday up to 6
            // for Saturday, which matches the cases of the switch below.
            processDay = dateShow.getDay();


            // "dd MMMM" yields the day number and the full month name in the device's default
            // locale.
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM");
            dayShow = outputFormat.format(dateShow);
        } catch (ParseException e) {
            e.printStackTrace();
            dayShow = "";
        }
        // Weekday names are fixed English strings, not resources, so they do not follow the app
        // language.
        switch (processDay) {
            case 0:
                holder.sc_day.setText("Sunday");
                break;
            case 1:
                holder.sc_day.setText("Monday");
                break;
            case 2:
                holder.sc_day.setText("Tuesday");
                break;
            case 3:
                holder.sc_day.setText("Wednesday");
                break;
            case 4:
                holder.sc_day.setText("Thursday");
                break;
            case 5:
                holder.sc_day.setText("Friday");
                break;
            case 6:
                holder.sc_day.setText("Saturday");
                break;
            default:
                holder.sc_day.setText("null");
                break;
        }
        Log.d("DATEShow", dayShow + processDay);
        holder.sc_date.setText(dayShow);

        holder.sc_full_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before AllCommon.times is updated, so code in it that reads
                // that field still sees the times of the previously selected date.
                listener.onItemClick(schedule);
                row_index = position;
                AllCommon.times = schedule.getTimes();
                // Rebinding every row is what clears the old highlight; notifying only the tapped
                // item would leave two cards highlighted.
                notifyDataSetChanged();

            }
        });
        // The selected card gets the highlight background with white day and date text; every
        // other card gets the default colours.
        if (row_index == position) {
            holder.sc_full_card
                    .setCardBackgroundColor(Color.parseColor("#afe99a"));
            holder.sc_day.setTextColor(Color.parseColor("#ffffff"));
            holder.sc_date.setTextColor(Color.parseColor("#ffffff"));

        } else {
            holder.sc_full_card
                    .setCardBackgroundColor(Color.parseColor("#B3DCE1"));
            holder.sc_day.setTextColor(Color.parseColor("#2F2F2F"));
            holder.sc_date.setTextColor(Color.parseColor("#575757"));
        }
    }


    @Override
    public int getItemCount() {

        return schedules.size();
    }

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView sc_date, sc_day;
        private CardView sc_full_card;

        public ScheduleListAdapterViewHolder(View view) {
            super(view);
            sc_full_card = view.findViewById(R.id.sc_full_card);
            sc_date = view.findViewById(R.id.sc_date);
            sc_day = view.findViewById(R.id.sc_day);
        }

        public void bind(final Schedule schedule, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(schedule);
                }
            });
        }
    }

    /**
     * Implemented by the caller to learn which Schedule was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(Schedule item);
    }
}
