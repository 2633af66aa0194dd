/*
 * Binds investigation reports to card rows showing the report name, an image loaded with Picasso
 * and a formatted creation date. The hosting Context must implement
 * InvestigationListAdapterListener, and tapping a card passes that row's Report to
 * getInvestiDetails. filterList replaces the backing list and redraws every card.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.investigation.Report;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NewInvestigationListAdapter extends RecyclerView.Adapter<NewInvestigationListAdapter.ScheduleListAdapterViewHolder>{

    private List<Report> investigationReports;
    private Context context;
    private InvestigationListAdapterListener listener;

    public NewInvestigationListAdapter(List<Report> investigationReports, Context context) {
        this.context=context;
        this.investigationReports=investigationReports;
        // This cast throws ClassCastException if the Context does not implement the listener
        // interface.
        listener = (InvestigationListAdapterListener) context;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list appear after the
     * next notify.
     */
    public void filterList(List<Report> filterdNames) {
        this.investigationReports = filterdNames;
        notifyDataSetChanged();
    }

    @Override
    public NewInvestigationListAdapter.ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NewInvestigationListAdapter.ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.patient_invastigation_list_row_model2,parent,false));
    }

    @Override
    public void onBindViewHolder(NewInvestigationListAdapter.ScheduleListAdapterViewHolder holder, int position) {

        final Report schedule = investigationReports.get(position);

        holder.invasti_name.setText(schedule.getName());

        // The report's image path is appended to a fixed base address. Picasso loads it
        // asynchronously and cancels any earlier request for the same ImageView, so a recycled
        // card does not show a stale image.
        Picasso.get().load("https://api.clinic-service.example/"+schedule.getImage()).into(holder.invistegati_img);

        // A null creation date clears the date text. Otherwise only the leading yyyy-MM-dd
        // part is read. For example, "2021-03-05 10:00" shows as "05 March 2021". If parsing
        // fails, the field is set to empty.
        if (schedule.getCreatedAt() != null){
            String myDate = schedule.getCreatedAt();
            String displaydate = "";
            SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
            Date date2;
            try {
                date2 = parser.parse(myDate);
                SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMMM yyyy");
                displaydate = formatter1.format(date2);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }

            holder.creat_at.setText(""+displaydate);
        } else {
            holder.creat_at.setText("");
        }

        // The Report is captured on each bind, so a recycled card always reports the item it
        // currently shows.
        holder.invasti_full_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.getInvestiDetails(schedule);
            }
        });
    }

    /**
     * Reads the size of the current list, which is whatever filterList last set.
     */
    @Override
    public int getItemCount() {
        return investigationReports.size();
    }

    /**
     * Holds the card, name, date and image views, looked up once for each inflated row.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder{

        private CardView invasti_full_card;
        private TextView invasti_name,creat_at;
        private ImageView invistegati_img;
        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            invasti_full_card = itemView.findViewById(R.id.invasti_full_card);
            invasti_name = itemView.findViewById(R.id.invasti_name);
            creat_at = itemView.findViewById(R.id.creat_at);
            invistegati_img = itemView.findViewById(R.id.invistegati_img);
        }
    }

    public interface InvestigationListAdapterListener{

        void getInvestiDetails(Report investigationReport);
    }
}
