/*
 * Lists a prescription's chief complaints as numbered lines, adding the duration unless it reads
 * exactly "0 days".
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.ChiefComplain;

import java.util.List;

public class ChiefComplainsListAdapter extends RecyclerView.Adapter<ChiefComplainsListAdapter.ScheduleListAdapterViewHolder> {
    private List<ChiefComplain> chiefComplains;
    private Context context;

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView complain;

        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            complain = itemView.findViewById(R.id.complain);
        }

    }

    public ChiefComplainsListAdapter(List<ChiefComplain> chiefComplains, Context context) {
        this.context = context;
        this.chiefComplains = chiefComplains;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.prescription_chief_complain_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {
        ChiefComplain chiefComplain = chiefComplains.get(position);
        // Numbering is position plus one. A complaint named Fever lasting "3 days" in the second
        // row reads "2. Fever for 3 days", while "0 days" gives just "2. Fever". The match is an
        // exact, case-sensitive string comparison.
        if(chiefComplain.getDuration().equals("0 days")){
            holder.complain.setText((position+1) + ". " + chiefComplain.getName());
        }else{
            holder.complain.setText((position+1)+". "+chiefComplain.getName() + " for "+chiefComplain.getDuration());
        }
    }

    @Override
    public int getItemCount() {
        return chiefComplains.size();
    }


}
