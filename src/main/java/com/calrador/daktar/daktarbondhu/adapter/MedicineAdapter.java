/*
 * Shows a list of Medicine entries, one row each with the name, time, course length and remarks.
 * The list is read directly on each bind; the stored context is not used for inflation, which
 * takes the parent's context instead.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.Medicine;

import java.util.List;

public class MedicineAdapter extends RecyclerView.Adapter<MedicineAdapter.MyViewHolder> {
    Context context;
    private List<Medicine> medicinesList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView medicine;
        public TextView medicine_time;
        public TextView duration;
        public TextView remarks;

        public MyViewHolder(View view) {
            super(view);
            medicine = (TextView) view.findViewById(R.id.medicine);
            medicine_time = (TextView) view.findViewById(R.id.medicine_time);
            duration = (TextView) view.findViewById(R.id.duration);
            remarks = (TextView) view.findViewById(R.id.remarks);
        }
    }


    public MedicineAdapter(List<Medicine> medicinesList, Context context) {
        this.medicinesList = medicinesList;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_medicines, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Medicine medicine = medicinesList.get(position);
        // String concatenation turns each getter result into text, so non-String values display,
        // and a null shows as the word null.
        holder.medicine.setText(""+medicine.getMedicine_name());
        holder.medicine_time.setText(""+medicine.getTime());
        holder.duration.setText(""+medicine.getCourse_time());
        holder.remarks.setText(""+medicine.getRemarks());

    }

    @Override
    public int getItemCount() {
        // The row count follows the list's current size, so the caller must notify the adapter
        // after changing the list.
        return medicinesList.size();
    }
}
