/*
 * Lists notifications with their title and creation date, and passes the tapped notification to
 * the hosting context. The constructor casts that context to NotificationListiner, so the context
 * has to implement it. Each bound row's click area then calls showFullPres with that row's
 * Notification.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.notification.Notification;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationLListAdapter extends RecyclerView.Adapter<NotificationLListAdapter.ScheduleListAdapterViewHolder> {
    private List<Notification> chiefComplains;
    private Context context;
    private NotificationListiner listener;


    public NotificationLListAdapter(List<Notification> chiefComplains, Context context) {
        this.context = context;
        this.chiefComplains = chiefComplains;
        // The cast runs at construction, so a context that does not implement NotificationListiner
        // throws ClassCastException here rather than on the first click.
        this.listener = (NotificationListiner) context;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.notification_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {
        Notification chiefComplain = chiefComplains.get(position);
        holder.complain.setText(chiefComplain.getTitle());

        // Uses the same conversion as the prescription date: the leading year-month-day goes in,
        // and the day, spelled-out month and year come out. A parse failure leaves the date text
        // empty.
        String inputPattern = "yyyy-MM-dd";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        Date humanDate = null;
        String DateFinal = "";
        try {
            humanDate = inputFormat.parse(chiefComplain.getCreatedAt());
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMMM yyyy");
            DateFinal = outputFormat.format(humanDate);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        holder.pres_date.setText(DateFinal);

        // The click handler captures this row's notification. Each bind installs a new handler, so
        // a recycled holder always reports its current item.
        holder.full_pres_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showFullPres(chiefComplain);
            }
        });

    }

    @Override
    public int getItemCount() {
        return chiefComplains.size();
    }


    /**
     * Implemented by the context given to the constructor, and called with the notification of the
     * clicked row.
     */
    public interface NotificationListiner {
        public void showFullPres(Notification chiefComplain);
    }


    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView complain, pres_date;
        private LinearLayout full_pres_liner;

        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);

            complain = itemView.findViewById(R.id.complain);
            full_pres_liner = itemView.findViewById(R.id.full_pres_liner);
            pres_date = itemView.findViewById(R.id.pres_date);
        }
    }

}
