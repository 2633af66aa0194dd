/*
 * Binds diagnostic test orders to the same row layout as medicine orders, showing the order's
 * character ID, creation date, total price and a status badge. The hosting Context is cast to
 * PresListner, and a row tap passes the Result and its numeric id to showFullMyTest. filterList
 * swaps the backing list and redraws all rows.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.mydiagnosticTest.Result;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyOrderTestListAdapter extends RecyclerView.Adapter<MyOrderTestListAdapter.ScheduleListAdapterViewHolder>{

    private List<Result> medicineMyTestResponses;
    private Context context;
    private PresListner listener;

    public MyOrderTestListAdapter(List<Result> medicineMyTestResponses, Context context) {
        this.context=context;
        this.medicineMyTestResponses=medicineMyTestResponses;
        // Building the adapter throws ClassCastException unless the Context implements
        // PresListner.
        listener = (PresListner) context;
    }


    @Override
    public MyOrderTestListAdapter.ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyOrderTestListAdapter.ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.order_history_list_row_model3,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(MyOrderTestListAdapter.ScheduleListAdapterViewHolder scheduleListAdapterViewHolder, int i) {

        final Result order = medicineMyTestResponses.get(i);

        final int presSize=medicineMyTestResponses.size();

        final int orderId=order.getId();
        // The row displays the character order ID, while the click callback receives the numeric
        // id captured above.
        scheduleListAdapterViewHolder.complain.setText(""+order.getOrder_id_char());
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
        String date="";
        Date date2;
        // A null creation date leaves the date text empty. Otherwise only the leading yyyy-MM-dd
        // is parsed, so "2022-01-09T08:00" shows as "09 January 2022". A parse failure also leaves
        // the text empty.
        if (order.getCreatedAt() != null) {
            String realDate = order.getCreatedAt();
            try {
                date2 = parser.parse(realDate);
                SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMMM yyyy");
                date = formatter1.format(date2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        scheduleListAdapterViewHolder.days.setText(date);


        scheduleListAdapterViewHolder.full_pres_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                listener.showFullMyTest(order, orderId);
            }
        });



        // The total is shown as returned, placed after the taka sign, with no rounding or
        // recomputation done here.
        scheduleListAdapterViewHolder.total_amount.setText("৳ "+order.getTotalPrice());

        // Visibility is reset because holders are recycled. Lowercase statuses map to capitalised
        // labels, "completed" reuses the delivered badge, and "cancel" is labelled Cancelled. Any
        // other value, including a different case, hides the badge.
        scheduleListAdapterViewHolder.status.setVisibility(View.VISIBLE);
        if (order.getStatus().equals("pending")) {
            scheduleListAdapterViewHolder.status.setText("Pending");
            scheduleListAdapterViewHolder.status.setBackgroundResource(R.drawable.ph_pending);
        }else if (order.getStatus().equals("confirmed")) {
            scheduleListAdapterViewHolder.status.setText("Confirmed");
            scheduleListAdapterViewHolder.status.setBackgroundResource(R.drawable.ph_confirmed);
        }else if (order.getStatus().equals("completed")) {
            scheduleListAdapterViewHolder.status.setText("Completed");
            scheduleListAdapterViewHolder.status.setBackgroundResource(R.drawable.ph_delivered);
        }

        else if (order.getStatus().equals("cancel")) {
            scheduleListAdapterViewHolder.status.setText("Cancelled");
            scheduleListAdapterViewHolder.status.setBackgroundResource(R.drawable.ph_cancelled);
        }

        else {
            scheduleListAdapterViewHolder.status.setVisibility(View.GONE);

        }


    }

    @Override
    public int getItemCount() {
        return medicineMyTestResponses.size();
    }

    /**
     * Replaces the list reference as given and redraws every row, so getItemCount follows the new
     * list.
     */
    public void filterList(List<Result> filterdNames) {
        this.medicineMyTestResponses = filterdNames;
        notifyDataSetChanged();
    }

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder{

        private TextView complain,days, status,total_amount;
        private LinearLayout full_pres_liner;
        RelativeLayout medicineRelative;


        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            complain = itemView.findViewById(R.id.complain);
            days = itemView.findViewById(R.id.days);
            status = itemView.findViewById(R.id.status);
            total_amount =itemView.findViewById(R.id.total_amount);

            full_pres_liner =itemView.findViewById(R.id.full_pres_liner);
            medicineRelative =itemView.findViewById(R.id.medicineRelative);
        }
    }

    public interface PresListner{

        void showFullMyTest(Result orderResponse, int presID);
    }
}
