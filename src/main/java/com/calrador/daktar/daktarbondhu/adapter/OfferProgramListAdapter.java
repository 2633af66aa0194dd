/*
 * Binds a list of Offer objects into rows that show a reward headline, a condition line and an
 * icon. onBindViewHolder reads the saved "language" value from Paper on every bind. It writes
 * English text only when that value equals "en", and Bengali text otherwise. The offer's action
 * picks the condition text and the image: "cashback" shows a spending threshold, and any other
 * action shows the offer name.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.Offer;
import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

import java.util.List;

public class OfferProgramListAdapter extends RecyclerView.Adapter<OfferProgramListAdapter.ScheduleListAdapterViewHolder>{
    private Context context;
    private List<Offer> offers;

    public OfferProgramListAdapter(List<Offer> offers, Context context) {
        this.context = context;
        this.offers = offers;
    }


    @Override
    public  ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return  new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.offer_history_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder( ScheduleListAdapterViewHolder holder, int position) {
        Offer offer = offers.get(position);
        String lnaguage = Paper.book().read("language");

        // Converts the receivable value through Double and truncates toward zero, so 50.75 is
        // shown as 50 with no decimals.
        Integer receivable =Double.valueOf(offer.getReceivablePoint()).intValue();

       if(lnaguage.equals("en")){
           holder.program.setText("Earn "+ String.format("%d",receivable) +" Taka ");

       }else {

           holder.program.setText("জিতুন ৳"+ String.format("%d",receivable) +" Medeasy ক্যাশ");
       }

        // The minimum amount is truncated the same way and then printed as one less followed by
        // "+", so a minimum of 500.0 reads "499+".
        Integer min_amount =Double.valueOf(offer.getMinimumAmount()).intValue();

        if (offer.getAction().equals("cashback")){

            if(lnaguage.equals("en")){
                holder.details.setText("For Buying medicine "+ String.format("%d",min_amount-1) +"+ Taka");
            }else {
                holder.details.setText("৳"+ String.format("%d",min_amount-1)+"+ মেডিসিন অর্ডারে" );
            }

            Picasso.get().load(R.drawable.gift_card).into(holder.image);

        }else if (offer.getAction().equals("signup")){
            holder.details.setText("For " +offer.getName() );
            Picasso.get().load(R.drawable.sign_up).into(holder.image);

        }else {
            holder.details.setText("For " +offer.getName() );
            Picasso.get().load(R.drawable.gift_card).into(holder.image);
        }



    }

    @Override
    public int getItemCount() {
        return offers.size();
    }

    /**
     * Holds the three row views, found once when the row is created, so each bind only sets text
     * and images.
     */
    class  ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView details;
        private TextView  program;
        ImageView image;
        public ScheduleListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.image);
            program = itemView.findViewById(R.id.program);
            details = itemView.findViewById(R.id.details);

        }
    }
}
