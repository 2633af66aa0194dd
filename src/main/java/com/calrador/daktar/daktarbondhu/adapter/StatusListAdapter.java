/*
 * Renders an ordered list of order-tracking steps as a vertical timeline, one row per Status item.
 * Each bind picks the step's icon from its status text. It swaps the static connector line for a
 * Lottie animation on the row whose text matches currentStatus, and hides the connector on the
 * final row. It then tints the row as reached or not reached from isStatus(). The adapter only
 * reads the list and the current-status string given to its constructor and never changes them.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.Status;

import java.util.List;

public class StatusListAdapter extends RecyclerView.Adapter<StatusListAdapter.ScheduleListAdapterViewHolder> {

    private List<Status> statuses;
    private Context context;
    /**
     * Status text compared with each row's own text to decide which row shows the animated
     * connector instead of the static line.
     */
    private String currentStatus;

    public StatusListAdapter(List<Status> statuses, String currentStatus, Context context) {
        this.context = context;
        this.currentStatus = currentStatus;
        this.statuses = statuses;
    }

    @NonNull
    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.status_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleListAdapterViewHolder holder, final int position) {
        final Status status = statuses.get(position);

        // Only these four exact, case-sensitive strings set an icon background; any other text
        // leaves the background as it was. getStatus() must not be null here, or equals throws.
        if (status.getStatus().equals("Pending")) {
            holder.status_icon.setBackgroundResource(R.drawable.ic_timer);
        } else if (status.getStatus().equals("Confirmed")) {
            holder.status_icon.setBackgroundResource(R.drawable.ic_confirm);
        } else if (status.getStatus().equals("Delivering")) {
            holder.status_icon.setBackgroundResource(R.drawable.ic_truck_fast);
        } else if (status.getStatus().equals("Delivered")) {
            holder.status_icon.setBackgroundResource(R.drawable.ic_delivered);
        }

        // The row matching currentStatus shows the animation and hides the line; every other row
        // does the opposite, so each row shows exactly one kind of connector at this point.
        if(status.getStatus().equals(currentStatus)){
            holder.line.setVisibility(View.GONE);
            holder.line_animation.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
            holder.line_animation.setVisibility(View.GONE);

        }
        // Runs after the current-status check so it overrides it. With four steps and
        // currentStatus "Delivered" at index 3, that row first turns the animation on and is then
        // reset here with both connectors off. INVISIBLE keeps the line's space in the layout,
        // while GONE on the animation removes it.
        if(position == statuses.size() -1){
            holder.line.setVisibility(View.INVISIBLE);
            holder.line_animation.setVisibility(View.GONE);
        }

        // isStatus() true gives a reached step: the line tinted medicine_requerd2 and a white icon
        // on the ic_gradiend circle. False gives dark_1 tints on the circle_inactive background.
        // SRC_IN keeps each drawable's shape and replaces its colour.
        if(status.isStatus()){
            holder.line.setColorFilter(ContextCompat.getColor(context, R.color.medicine_requerd2), android.graphics.PorterDuff.Mode.SRC_IN);
            holder.status_icon.setColorFilter(ContextCompat.getColor(context, R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
            holder.status_icon_back.setBackgroundResource(R.drawable.ic_gradiend);

        } else {
            holder.line.setColorFilter(ContextCompat.getColor(context, R.color.dark_1), android.graphics.PorterDuff.Mode.SRC_IN);
            holder.status_icon.setColorFilter(ContextCompat.getColor(context, R.color.dark_1), android.graphics.PorterDuff.Mode.SRC_IN);
            holder.status_icon_back.setBackgroundResource(R.drawable.circle_inactive);

        }

        holder.status.setText(status.getStatus()+"");

    }

    @Override
    public int getItemCount() {
        return statuses.size();
    }

    // View holder for data row
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per inflated row and reused on every later bind of that holder.
         */
        private TextView status;
        private ImageView line,status_icon, status_icon_back;
        private LottieAnimationView line_animation;

        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            status = (TextView) itemView.findViewById(R.id.status);
            status_icon = (ImageView) itemView.findViewById(R.id.status_icon);
            status_icon_back = (ImageView) itemView.findViewById(R.id.status_icon_back);

            line = (ImageView) itemView.findViewById(R.id.line);
            line_animation = (LottieAnimationView) itemView.findViewById(R.id.line_animation);
        }
    }


}
