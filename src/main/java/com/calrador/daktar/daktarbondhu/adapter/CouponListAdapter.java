/*
 * Shows coupons as rows of code and discount text, and lets a caller replace the whole list
 * through filterList.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Coupon;

import java.util.ArrayList;
import java.util.List;

/**
 * The field is named addresses but holds the coupons this adapter displays.
 */
public class CouponListAdapter extends RecyclerView.Adapter<CouponListAdapter.CouponListAdapterViewHolder> {
    private List<Coupon> addresses;
    private Context context;

    class CouponListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView coupon_offer,coupun_code;

        public CouponListAdapterViewHolder(View itemView) {
            super(itemView);
            coupon_offer = itemView.findViewById(R.id.coupon_offer1);
            coupun_code = itemView.findViewById(R.id.coupun_code1);
        }

    }

    public CouponListAdapter(List<Coupon> addresses, Context context) {
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public CouponListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_list_row_model, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponListAdapterViewHolder holder, int position) {
        Coupon coupon = addresses.get(position);
        holder.coupun_code.setText(coupon.getCode());
        // Only the exact type "Percentage" gives percent wording, so a value of 10 reads "10%
        // DISCOUNT". Any other type is shown as a taka amount, such as "DISCOUNT ৳ 50".
        if(coupon.getType().equals("Percentage")){
            holder.coupon_offer.setText(coupon.getValue()+"% DISCOUNT");
        }else{
            holder.coupon_offer.setText("DISCOUNT ৳ "+coupon.getValue());
        }

    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    /**
     * The adapter keeps the caller's list itself rather than a copy. notifyDataSetChanged rebinds
     * every visible row because no per-item change is reported.
     */
    public void filterList(ArrayList<Coupon> filterDoctorList) {
        addresses = filterDoctorList;
        notifyDataSetChanged();
    }

}
