/*
 * Lists the medicines of a prescription, one row per Medicine, showing a numbered name, dose,
 * duration and remarks.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.Medicine;

import java.util.List;

public class MedicineListAdapter extends RecyclerView.Adapter<MedicineListAdapter.ScheduleListAdapterViewHolder> {
    private Context context;
    /**
     * The caller's list is kept by reference, so getItemCount and each bind read whatever it holds
     * at that moment.
     */
    private List<Medicine> chiefComplains;

    public MedicineListAdapter(List<Medicine> chiefComplains, Context context) {
        this.context = context;
        this.chiefComplains = chiefComplains;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row to its parent itself.
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.prescription_medicin_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(final ScheduleListAdapterViewHolder holder, final int position) {
        // Each field is written only when it is non-null. A null field clears its TextView.
        final Medicine medicine = chiefComplains.get(position);

        // The empty-text branches matter because holders are recycled: without them, a row with a
        // null field would keep the text of an earlier medicine.
        if (medicine.getDuration() != null) {
            holder.medi_duration.setText(medicine.getDuration());
        } else {
            holder.medi_duration.setText("");
        }

        // Remarks are shown in the medi_instraction view.
        if (medicine.getRemarks() != null) {
            holder.medi_instraction.setText(medicine.getRemarks());
        } else {
            holder.medi_instraction.setText("");
        }
        if (medicine.getDose() != null) {
            holder.medi_dose.setText(medicine.getDose());
        } else {
            holder.medi_dose.setText("");
        }
        if (medicine.getName() != null) {
            // Numbering is 1-based from the adapter position, so position 2 with name X reads 3.
            // X.
            holder.medi_name.setText((1 + position) + ". " + medicine.getName());
        } else {
            holder.medi_name.setText("");
        }
    }


    @Override
    public int getItemCount() {
        return chiefComplains.size();
    }

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView medi_name;
        private TextView medi_dose;
        private TextView medi_duration;
        private TextView medi_instraction;

        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            // Each TextView is found once here and reused on every bind.
            medi_name = (TextView) itemView.findViewById(R.id.medi_name);
            medi_dose = (TextView) itemView.findViewById(R.id.medi_dose);
            medi_duration = (TextView) itemView.findViewById(R.id.medi_duration);
            medi_instraction = (TextView) itemView.findViewById(R.id.medi_instraction);
        }
    }

}
