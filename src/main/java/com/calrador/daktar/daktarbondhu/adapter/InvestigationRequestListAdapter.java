/*
 * Shows a list of strings as a numbered list, one row per string, each written into the findings
 * text view of the inflated row layout. The adapter reads the caller's list on every bind, so
 * changes to that list appear only after the caller notifies the adapter.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;

import java.util.List;

public class InvestigationRequestListAdapter extends RecyclerView.Adapter<InvestigationRequestListAdapter.ScheduleListAdapterViewHolder> {
    private List<String> chiefComplains;
    private Context context;

    public InvestigationRequestListAdapter(List<String> chiefComplains, Context context)
    {
        this.context=context;
        this.chiefComplains = chiefComplains;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).
                inflate(R.layout.prescription_investigation_report_list_row_model,
                        parent,false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {
        // Positions start at zero but the visible numbering starts at one, so position 0 holding
        // "fever" is shown as "1. fever".
        int p = position+1;
        String chiefComplain = chiefComplains.get(position);
        holder.complain.setText(p+". "+chiefComplain);

    }

    @Override
    public int getItemCount() {
        return chiefComplains.size();
    }
    class ScheduleListAdapterViewHolder  extends RecyclerView.ViewHolder
    {
        private TextView complain;
        private TextView days;
        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            complain = itemView.findViewById(R.id.findings_txt);
        }
    }
}
