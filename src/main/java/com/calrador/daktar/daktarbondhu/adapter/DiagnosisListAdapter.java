/*
 * Shows a numbered list of diagnosis strings, one per row, with no click handling.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;

import java.util.List;

public class DiagnosisListAdapter extends RecyclerView.Adapter<DiagnosisListAdapter.ScheduleListAdapterViewHolder> {
    private List<String> chiefComplains;
    private Context context;

    /**
     * No listener is required, so any Context works here; it is used only to inflate rows.
     */
    public DiagnosisListAdapter(List<String> transactionHistories,Context context) {
        this.context = context;
        this.chiefComplains = transactionHistories;
    }

    @NonNull
    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.prescription_diagnosis_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, final int position) {
        final String complain = chiefComplains.get(position);
        // Numbering starts at one, so "Fever" at position 0 shows as "1. Fever", and a null entry
        // shows as the text "null".
        holder.complain.setText(""+(position+1) + ". "+complain);
    }

    @Override
    public int getItemCount() {
        return chiefComplains.size();
    }


    /**
     * complain is taken from the findings_txt view in the prescription diagnosis row layout.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView complain, days;
        public ScheduleListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            complain = itemView.findViewById(R.id.findings_txt);

        }
    }
}
