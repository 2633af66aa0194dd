/*
 * Lists medicines being ordered with a 1-based serial, the name, the quantity with its unit, and a
 * delete icon per row. The delete icon only reports the tapped item to the hosting context through
 * DeleteListineer; removing it from the list and redrawing are left to that host.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.OrderMedicine;

import java.util.List;

public class MedicineAdapterOrder extends RecyclerView.Adapter<MedicineAdapterOrder.MyViewHolder> {
    Context context;
    private List<OrderMedicine> medicinesList;
    /**
     * Taken from the context passed to the constructor rather than passed separately.
     */
    private DeleteListineer listener;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name_ad;
        public TextView quantity_ad;
        public TextView sirial;
        private ImageView delete_item;

        public MyViewHolder(View view) {
            super(view);
            name_ad = (TextView) view.findViewById(R.id.name_ad);
            quantity_ad = (TextView) view.findViewById(R.id.quantity_ad);
            sirial = (TextView) view.findViewById(R.id.sirial);
            delete_item = (ImageView) view.findViewById(R.id.delete_item);
        }
    }


    public MedicineAdapterOrder(List<OrderMedicine> medicinesList, Context context) {
        this.medicinesList = medicinesList;
        this.context=context;
        // The hosting context is expected to handle deletions
        listener =(DeleteListineer) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_medicines_order, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        OrderMedicine orderMedicine = medicinesList.get(position);
        // Position 0 shows "1.", and position 4 shows "5.".
        holder.sirial.setText((position+1)+".");
        holder.name_ad.setText(""+orderMedicine.getName());
        // Quantity and unit are joined with a space, so 2 and strip give "2 strip".
        holder.quantity_ad.setText(orderMedicine.getQuantity()+" "+orderMedicine.getUnit());

        holder.delete_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deleteItem(orderMedicine);
            }
        });


    }

    @Override
    public int getItemCount() {
        return medicinesList.size();
    }

    public  interface DeleteListineer{
        void deleteItem(OrderMedicine orderMedicine);
    }
}
