/*
 * Shows the time slots of one date as tappable cards and highlights the one tapped last. The
 * context must implement ScheduleTimeListAdapterListener, because the constructor casts it. Each
 * tap passes the slot's text to getDoctorTime before the whole list is redrawn.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;

import java.util.List;

public class ScheduleTimeListAdapter extends
        RecyclerView.Adapter<ScheduleTimeListAdapter.ScheduleListAdapterViewHolder> {

    private List<String> times;
    private Context context;
    /**
     * Starts at 100 so that no slot is highlighted before the first tap, provided the list has no
     * more than 100 slots.
     */
    int row_index = 100;
    private ScheduleTimeListAdapterListener listener;

    /**
     * Implemented by the host context to receive the chosen time text.
     */
    public interface ScheduleTimeListAdapterListener {
        public void getDoctorTime(String time);
    }

    public ScheduleTimeListAdapter(List<String> times, Context context) {
        this.context = context;
        this.times = times;
        // Throws ClassCastException when the context does not implement the listener interface.
        listener = (ScheduleTimeListAdapterListener) context;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ScheduleListAdapterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.department_doctor_schedule_time_list_row_model,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int i) {


        final String sctime = times.get(i);
        final int position = i;
        holder.sc_time.setText(sctime);
        holder.sc_time_full.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives the exact text shown on the card.
                listener.getDoctorTime(sctime);
                row_index = position;
                // The full redraw is what clears the previously highlighted card.
                notifyDataSetChanged();

            }
        });

        // The highlighted and default colours match those of the date cards in
        // ScheduleDateListAdapter.
        if (row_index == position) {
            holder.sc_time_full
                    .setCardBackgroundColor(Color.parseColor("#afe99a"));
            holder.sc_time.setTextColor(Color.parseColor("#ffffff"));

        } else {
            holder.sc_time_full
                    .setCardBackgroundColor(Color.parseColor("#B3DCE1"));
            holder.sc_time.setTextColor(Color.parseColor("#2F2F2F"));
        }

    }


    @Override
    public int getItemCount() {

        return times.size();
    }

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView sc_time;
        private CardView sc_time_full;

        public ScheduleListAdapterViewHolder(View view) {
            super(view);
            sc_time_full = view.findViewById(R.id.sc_time_full);
            sc_time = view.findViewById(R.id.sc_time);
        }
    }


}
