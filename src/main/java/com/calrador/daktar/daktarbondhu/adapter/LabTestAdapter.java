/*
 * Lists cart tests with name and price, optionally with a cancel icon per row that reports the
 * tapped test to the listener, which decides what removal means. from selects the mode: 1 shows
 * the icons, any other value hides them. filterList swaps in a new list and redraws all rows.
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
import com.calrador.daktar.daktarbondhu.room.TestModel;

import java.util.List;

public class LabTestAdapter extends RecyclerView.Adapter<LabTestAdapter.ScheduleListAdapterViewHolder> {

    /**
     * Must not be null: it is unboxed for the comparison with 1 on every bind.
     */
    private Integer from;
    private Context context;
    private List<TestModel> results;
    private final OnItemClickListener listener;

    public LabTestAdapter(Integer  from, List<TestModel> results, Context context, OnItemClickListener listener)
    {
        this.from=from;
        this.context=context;
        this.results=results;
        this.listener = listener;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).
                inflate(R.layout.my_test_list_row,
                        parent,false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {


        TestModel result = results.get(position);
        holder.test_name.setText(""+result.getName());
        // The price string is shown as given, without the rounding LabListAdapter2 applies to its
        // totals, so "99.4" displays as ৳ 99.4.
        holder.test_price.setText("৳ "+result.getPrice());
        if (from==1){
            holder.cancel.setVisibility(View.VISIBLE);
        }else{
            holder.cancel.setVisibility(View.GONE);
        }

        // A GONE view receives no taps, so this listener only fires in mode 1; result is captured
        // per bind, so a recycled row reports the test it currently shows.
        holder.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemDeleteClick(result);
            }
        });

    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    class ScheduleListAdapterViewHolder  extends RecyclerView.ViewHolder
    {
        private TextView test_name;
        private TextView test_price;
        private ImageView cancel;


        /**
         * Makes a tap anywhere on the row report the given test as a delete request.
         */
        public void bind(final TestModel labTestModel, final OnItemClickListener listener) {

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemDeleteClick(labTestModel);
                }
            });
        }



        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            test_name = itemView.findViewById(R.id.test_name);
            test_price = itemView.findViewById(R.id.test_price);
            cancel = itemView.findViewById(R.id.cancel);

        }

    }

    public  interface OnItemClickListener{
        void onItemDeleteClick(TestModel labTestModel);


    }
        public void filterList(List<TestModel> results) {
            this.results = results;
            notifyDataSetChanged();
    }


}
