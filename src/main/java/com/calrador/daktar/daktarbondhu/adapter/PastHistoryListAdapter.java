/*
 * Shows past history entries as a numbered list, one History name per row, in list order.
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
import com.calrador.daktar.daktarbondhu.retrofit.prescription.History;

import java.util.List;

public class PastHistoryListAdapter extends RecyclerView.Adapter<PastHistoryListAdapter.ScheduleListAdapterViewHolder> {
    private Context context;
    private List<History> chiefComplains;



    /**
     * Keeps a reference to the caller's list, which the item count and each bind read directly.
     */
    public PastHistoryListAdapter(List<History> chiefComplains, Context context) {
        this.context = context;
        this.chiefComplains = chiefComplains;
    }


    @Override
    public  ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new  ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.prescription_past_history_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder( ScheduleListAdapterViewHolder holder, int position) {
        History history = chiefComplains.get(position);
        // Numbers are 1-based, so the item at position 0 is shown as "1. " followed by its name.
        int show_number = position+1;
        holder.complain.setText(show_number+". "+history.getName());

    }

    @Override
    public int getItemCount() {
        return chiefComplains.size();
    }



    /**
     * Looks up the row's text view once per created row, and only complain is assigned here.
     */
    class  ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView complain;
        private TextView days;

        public ScheduleListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            complain = itemView.findViewById(R.id.findings_txt);

        }
    }
}
