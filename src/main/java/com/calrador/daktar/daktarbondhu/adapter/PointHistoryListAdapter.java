/*
 * Renders wallet transactions as rows with a raw amount, a signed formatted amount, a program
 * label and a date. For each MyWallet, the flow value decides the sign. "in" prints a plus and
 * takes its label from the in-flow text. Anything else prints a minus and takes its label from the
 * loyalty program name or, if there is none, from the out-flow text. The language stored in Paper
 * chooses a trailing "Taka" word for "en" and a leading taka sign otherwise.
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
import com.calrador.daktar.daktarbondhu.retrofit.wallet.MyWallet;

import io.paperdb.Paper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PointHistoryListAdapter extends RecyclerView.Adapter<PointHistoryListAdapter.ScheduleListAdapterViewHolder>{
    private Context context;
    private List<MyWallet> myWallets;



    public PointHistoryListAdapter(List<MyWallet> myWallets, Context context) {
        this.context = context;
        this.myWallets = myWallets;
    }


    @Override
    public  ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new  ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.point_history_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder( ScheduleListAdapterViewHolder holder, int position) {
        MyWallet wallet = myWallets.get(position);
        // The cash cell shows the point string as received, while the point cell shows the parsed
        // value with two decimals, so "50" appears as "BDT 50" and "+50.00 Taka".
        holder.cash.setText("BDT "+wallet.getPoint());
        Double point =Double.parseDouble(wallet.getPoint());


        String language = Paper.book().read("language");


        if (wallet.getFlow().equals("in")){

            if(language.equals("en")){
                holder.point.setText("+"+String.format("%.2f",point) + " Taka");

            }else {
                holder.point.setText("+ ৳"+String.format("%.2f",point) );
            }


            // When the in-flow text is null, the program cell is not set, so a recycled row keeps
            // its previous label.
            if (wallet.getInFlow()!=null){
                String in_flow = wallet.getInFlow();
                // Upper-cases only the first character and keeps the rest, so "referral" becomes
                // "Referral".
                String firstLetterCapitalized = in_flow.substring(0, 1).toUpperCase() + in_flow.substring(1);

                holder.program.setText(firstLetterCapitalized);
            }

        }else {


            if (wallet.getLoyaltyProgram()!=null){
                holder.program.setText(wallet.getLoyaltyProgram().getName());
            }else {

                // Reached only when no loyalty program is attached, and the out-flow text is
                // capitalized the same way as the in-flow text.
                String out_flow = wallet.getOutFlow();
                String firstLetterCapitalized = out_flow.substring(0, 1).toUpperCase() + out_flow.substring(1);

                holder.program.setText(firstLetterCapitalized);
            }


            if(language.equals("en")){
                holder.point.setText("-"+String.format("%.2f",point) + " Taka");

            }else {
                holder.point.setText("- ৳"+String.format("%.2f",point) );
            }

        }


        // format change Date
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date_show = "";
        try {
            Date date = format.parse(wallet.getCreatedAt());
            date_show = new SimpleDateFormat("dd MMMM yyyy").format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.date_show.setText(date_show);


    }

    @Override
    public int getItemCount() {
        return myWallets.size();
    }




    class  ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView date_show;
        private TextView program;
        private TextView cash;
        private TextView point;

        public ScheduleListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            date_show = itemView.findViewById(R.id.date_show);
            program = itemView.findViewById(R.id.program);
            cash = itemView.findViewById(R.id.cash);
            point = itemView.findViewById(R.id.point);

        }
    }
}
