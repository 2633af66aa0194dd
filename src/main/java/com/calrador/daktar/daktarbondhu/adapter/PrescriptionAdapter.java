/*
 * Binds PrescriptionModel items into medicine rows, setting only the name text from getMedicine
 * for each position.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.PrescriptionModel;

import java.util.List;

public class PrescriptionAdapter extends RecyclerView.Adapter<PrescriptionAdapter.MyViewHolder> {

    private List<PrescriptionModel> paymentHistoryList;
    Context context;
    /**
     * Holds the single name view, looked up once when the row is created.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public MyViewHolder(View view) {
            super(view);
            name =  view.findViewById(R.id.name);

        }
    }

    /**
     * Keeps the caller's list by reference, and getItemCount and binding read it directly.
     */
    public PrescriptionAdapter( List<PrescriptionModel> paymentHistoryList,Context context) {
        this.paymentHistoryList = paymentHistoryList;
        this.context=context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent's context rather than the stored context field.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_medicines, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        PrescriptionModel object = paymentHistoryList.get(position);
        // The empty-string prefix turns the value into text, so a null medicine shows the word
        // "null".
        holder.name.setText(""+object.getMedicine());



    }

    @Override
    public int getItemCount() {
        return paymentHistoryList.size();
    }


}
