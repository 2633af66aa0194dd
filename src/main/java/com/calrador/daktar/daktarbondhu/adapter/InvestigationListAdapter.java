/*
 * Shows investigation reports as cards, each with a name and an image loaded over the network, and
 * hands the tapped Report back to the host. The constructor casts the Context to
 * InvestigationListAdapterListener, so the host must implement it. Binding reads the report at
 * each position and wires that card's click to the listener.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.investigation.Report;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InvestigationListAdapter extends RecyclerView.Adapter<InvestigationListAdapter.ScheduleListAdapterViewHolder> {

    private Context context;
    private List<Report> investigationReports;
    /**
     * Taken from the constructor's Context; receives the Report of whichever card is tapped.
     */
    private InvestigationListAdapter.InvestigationListAdapterListener listener;


    public interface InvestigationListAdapterListener {
        void getInvestiDetails(Report investigationReport);
    }


    public InvestigationListAdapter(List<Report> investigationReports, Context context) {
        this.context = context;
        this.investigationReports = investigationReports;
        // A Context that does not implement the listener interface fails here with
        // ClassCastException.
        this.listener = (InvestigationListAdapter.InvestigationListAdapterListener) context;
    }

    @NonNull
    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.patient_invastigation_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleListAdapterViewHolder holder, int position) {

        Report investigationReport = investigationReports.get(position);
        holder.invasti_name.setText(investigationReport.getName());

        // The report's image path is appended to a fixed base address, and Picasso loads the image
        // asynchronously into the row's ImageView, cancelling any earlier request for that same
        // view.
        Picasso.get().load("https://api.healthmate.example/" + investigationReport.getImage()).into(holder.invistegati_img);

        holder.invasti_full_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The anonymous listener captures the report bound at this position, so a tap
                // always reports the row's own item.
                listener.getInvestiDetails(investigationReport);
            }
        });

    }

    @Override
    public int getItemCount() {
        return investigationReports.size();
    }

    /**
     * Despite its name, this holds the views of one investigation row: the clickable card, the
     * name text and the image.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private CardView invasti_full_card;
        private TextView invasti_name;
        private ImageView invistegati_img;


        public ScheduleListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            invasti_full_card = itemView.findViewById(R.id.invasti_full_card);
            invasti_name = itemView.findViewById(R.id.invasti_name);
            invistegati_img = itemView.findViewById(R.id.invistegati_img);

        }
    }
}
