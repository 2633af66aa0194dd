/*
 * Shows a list of text lines, each numbered from 1 in the order of the list and written into the
 * row's findings_txt view. Rows have no click handling.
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

public class AdviceListAdapter extends RecyclerView.Adapter<AdviceListAdapter.ScheduleListAdapterViewHolder> {
    private Context context;
    private List<String> chiefComplains;

    public AdviceListAdapter(List<String> chiefComplains, Context context) {
        this.context = context;
        this.chiefComplains = chiefComplains;
    }

    @NonNull
    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.prescription_advice_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleListAdapterViewHolder holder, int position) {
        final String chiefs = chiefComplains.get(position);
        // Numbers are 1-based positions: the item at index 0 holding "Rest" is shown as "1. Rest".
        // They follow the list order, so reordering the list renumbers the rows.
        holder.complain.setText((position + 1)+". "+chiefs);
    }

    @Override
    public int getItemCount() {
        return chiefComplains.size();

    }





    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView complain;
        private TextView days;


        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            // The text goes into the view with id findings_txt in
            // prescription_advice_list_row_model.
            complain = (TextView) itemView.findViewById(R.id.findings_txt);
        }

    }

}
