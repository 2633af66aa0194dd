/*
 * Lists lab tests with name, description, price and image, and lets the user mark each test as
 * selected. On each bind the adapter looks up the test's name in the local MyCartMedicineDB and
 * shows "Selected" with a tick, or "Select Test" if the name is not found. A tap asks the hosting
 * context, which must implement AmarLabTestAdapterListener, to add or remove the test, and then
 * redraws all rows to show the new state. When from is 1, the last row also shows an extra text
 * view.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.Result;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.room.TestModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AmarLabTestAdapter extends RecyclerView.Adapter<AmarLabTestAdapter.ScheduleListAdapterViewHolder> {
    private Context context;
    private List<Result> results;
    /**
     * Fetched again on every bind through MyCartMedicineDB.getInstance and used for the
     * selected-state lookup.
     */
    MyCartMedicineDB cartMedicineDB;
    private AmarLabTestAdapterListener listener;
    /**
     * 1 shows hidden_text under the last row; any other value keeps it hidden on every row.
     */
    int from;

    public AmarLabTestAdapter(List<Result> results, Context context, int from) {
        this.context = context;
        this.results = results;
        this.from = from;
        // The context is cast at construction, so passing one that does not implement
        // AmarLabTestAdapterListener throws ClassCastException here instead of on the first tap.
        this.listener = (AmarLabTestAdapterListener) context;
    }

    @NonNull
    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.amar_lab_test_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleListAdapterViewHolder holder, int position) {
        final Result result = results.get(position);
        cartMedicineDB = MyCartMedicineDB.getInstance(context);
        // Adding "" turns a null name into the text "null" and does not throw.
        holder.test_name.setText(result.getName()+"");
        if (result.getDescription()!=null) {
            holder.test_dis.setText(result.getDescription()+"");
        }else {
            holder.test_dis.setText("");
        }
        // Prefixes the Bengali rupee (taka) sign and a space to the price; a null price is shown
        // as "null".
        holder.test_price.setText("\u09f3 "+result.getBestPrice());

        Picasso.get().load("https://api.labservice.example/"+result.getImage())
                .placeholder(R.drawable.test_image)
                .into(holder.test_image);


        // Matched by name, so any cart entry with the same name marks this row as selected.
        TestModel testModel = cartMedicineDB.diagnosisDao().getTestByName(result.getName());

        if (testModel!=null){
            holder.add_to_cart_txt.setText("Selected");
            holder.add_to_cart_txt.setTextColor(context.getResources().getColor(R.color.white));
            holder.add_to_cart_txt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_rounded_cart_selected));
            Drawable dr = context.getResources().getDrawable(R.drawable.ic_yes);
            // The tick drawable is placed at the end of the label only in the selected state; the
            // else branch clears it so a recycled row does not keep it.
            dr.setBounds(40, 0, 0, 0);
            holder.add_to_cart_txt.setCompoundDrawablesWithIntrinsicBounds( null,null, dr,null);
        }else {
            holder.add_to_cart_txt.setText("Select Test");
            holder.add_to_cart_txt.setTextColor(context.getResources().getColor(R.color.white));
            holder.add_to_cart_txt.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_rounded_cart));
            holder.add_to_cart_txt.setCompoundDrawablesWithIntrinsicBounds( null,null, null,null);
        }

        holder.add_to_cart_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // testModel is the lookup result from bind time, so the tap removes or adds based
                // on what the row shows. The full redraw then queries the database again for every
                // row, picking up the listener's change.
                if (testModel!=null){
                    listener.removeFromCart(result);
                    notifyDataSetChanged();
                }else {
                    listener.addToCartTest(result);
                    notifyDataSetChanged();
                }
            }
        });

        // The check uses results.size() at bind time. After filterList, hidden_text follows the
        // new last row.
        if (from==1){
            if (position==results.size()-1){
                holder.hidden_text.setVisibility(View.VISIBLE);
            }else {
                holder.hidden_text.setVisibility(View.GONE);
            }

        }else {
            holder.hidden_text.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return results.size();

    }

    public interface AmarLabTestAdapterListener {
        void addToCartTest(Result result);
        void removeFromCart(Result result);

    }



    /**
     * Swaps in the given list reference without copying and redraws every row.
     */
    public void filterList(ArrayList<Result> filteredList) {
        results = filteredList;
        notifyDataSetChanged();
    }



    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView test_name;
        private TextView test_dis;
        private TextView test_price;
        private TextView add_to_cart_txt;
        private TextView hidden_text;
        private ImageView test_image;


        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            hidden_text = itemView.findViewById(R.id.hidden_text);
            test_name = itemView.findViewById(R.id.test_name);
            test_dis = itemView.findViewById(R.id.test_dis);
            test_price = itemView.findViewById(R.id.test_price);
            add_to_cart_txt = itemView.findViewById(R.id.add_to_cart_txt);
            test_image = itemView.findViewById(R.id.test_image);

        }

    }

}
