/*
 * Lists the people who used the user's referral code, one row per MyReferral, showing the name and
 * the creation date as day, short month and year. It only reads the list it is given, so the
 * caller owns that list, and the last row hides its divider.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.referral.MyReferral;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

public class ReferralUsedListAdapter extends
        RecyclerView.Adapter<ReferralUsedListAdapter.ScheduleListAdapterViewHolder> {

    private List<MyReferral> referrals;
    private Context context;

    public ReferralUsedListAdapter(List<MyReferral> referrals, Context context) {
        this.context = context;
        this.referrals = referrals;
    }


    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new ScheduleListAdapterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.referral_used_list_row,
                        parent, false));
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int i) {
        MyReferral myReferral = referrals.get(i);
        holder.name.setText(myReferral.getName());
        String dateString = myReferral.getCreatedAt();
        // The date is formatted with java.time, which exists only from API 26; on older devices
        // this method does not set the issued text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            try {
                // LocalDateTime.parse expects ISO local date-time text that includes a time part.
                // A plain date, or one carrying a zone offset, throws and lands in the catch,
                // which clears the field.
                LocalDateTime ldt = LocalDateTime.parse(dateString);
                // "dd MMM yyyy" gives a two-digit day, the abbreviated month name in the default
                // locale and a four-digit year.
                DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd MMM yyyy");
                String newDate = formatter.format(ldt);
                holder.issued.setText(newDate);
            } catch (Exception e) {
                Log.d("MyOrderMedicineList", e.getMessage());
                holder.issued.setText("");
            }
        }
        // Hide the divider below the last row
        if (i == referrals.size() - 1) {
            holder.view1.setVisibility(View.GONE);
        } else {
            // Set explicitly because a recycled holder may come from the last row, where the
            // divider was hidden.
            holder.view1.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public int getItemCount() {

        return referrals.size();
    }

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView issued, name;
        private View view1;

        public ScheduleListAdapterViewHolder(View view) {
            super(view);
            issued = view.findViewById(R.id.issued);
            name = view.findViewById(R.id.name);
            view1 = view.findViewById(R.id.view1);
        }
    }
}
