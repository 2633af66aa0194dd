/*
 * Shows a list of strings as a numbered list with one text line per row. The holder finds the
 * row's text view, and onBindViewHolder writes each item with a one-based number in front.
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

public class FindingsListAdapter extends RecyclerView.Adapter<FindingsListAdapter.ScheduleListAdapterViewHolder> {

    private Context context;
    private List<String> chiefComplains;

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView days;
        private TextView complain;

        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);

            complain = (TextView) itemView.findViewById(R.id.findings_txt);

        }
    }

    public FindingsListAdapter(List<String> chiefComplains, Context context) {
        this.context = context;
        this.chiefComplains = chiefComplains;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, leaving the attachment to RecyclerView.
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.prescription_findings_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScheduleListAdapterViewHolder holder, int position) {

        String item = chiefComplains.get(position);

        // Numbers start at 1: position 0 holding "Fever" shows "1. Fever", and position 4 shows
        // "5. ".
        holder.complain.setText((position + 1) + ". " + item);
    }

    @Override
    public int getItemCount() {
        return chiefComplains.size();
    }

}
