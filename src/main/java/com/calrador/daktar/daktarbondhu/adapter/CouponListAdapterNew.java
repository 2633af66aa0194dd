/*
 * Shows coupon cards with a discount amount, a code, and a use-by line built from the expiry date
 * and minimum spend. A tap on a card's inner layout passes that coupon to the caller's
 * OnItemClickListener. The number given to the constructor decides whether every card shows the
 * apply label. filterList replaces the backing list and redraws all rows.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Coupon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponListAdapterNew extends RecyclerView.Adapter<CouponListAdapterNew.CouponListAdapterViewHolder> {
    private List<Coupon> coupons;
    private Context context;
    private final OnItemClickListener listener;

    /**
     * Zero shows the apply label on every card; any other value hides it. The Integer is unboxed
     * for that comparison.
     */
    Integer number;

    public interface OnItemClickListener {
        void onItemClick(Coupon item);
    }

    class CouponListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView coupon_discount, coupun_code, expired_at,cupon_apply;
        private LinearLayout cupon_view_linear;

        public CouponListAdapterViewHolder(View itemView) {
            super(itemView);

            coupon_discount = itemView.findViewById(R.id.cupon_discount);
            coupun_code = itemView.findViewById(R.id.copun_code);
            expired_at = itemView.findViewById(R.id.expired_at);
            cupon_apply = itemView.findViewById(R.id.cupon_apply);
            cupon_view_linear = itemView.findViewById(R.id.cupon_view_linear);
        }
        /**
         * Makes a tap anywhere on the row report the given coupon to the listener.
         */
        public void bind(final Coupon item, final OnItemClickListener listener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

    }

    public CouponListAdapterNew(Integer number,List<Coupon> coupons, Context context, final OnItemClickListener listener) {
        this.context = context;
        this.number = number;
        this.coupons = coupons;
        this.listener = listener;
    }

    @Override
    public CouponListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.list_row_cupon, parent, false));
    }

    @Override
    public void onBindViewHolder(CouponListAdapterViewHolder holder, final int position) {
        final Coupon toDoListData1 = coupons.get(position);
        // A "Percentage" coupon with value 15 shows "15 %". Any other type shows the value as a
        // taka amount, such as "৳ 100".
        if(toDoListData1.getType().equals("Percentage")){
            holder.coupon_discount.setText(toDoListData1.getValue()+" %");
        }else {
            holder.coupon_discount.setText("৳ "+toDoListData1.getValue());
        }
        // INVISIBLE, unlike GONE, keeps the label's space, so cards with and without it share the
        // same layout.
        if(number == 0){
            holder.cupon_apply.setVisibility(View.VISIBLE);
        }else {
            holder.cupon_apply.setVisibility(View.INVISIBLE);
        }
      holder.coupun_code.setText(toDoListData1.getCode());

        String originalDateStr = toDoListData1.getExpiredAt();

        // Converts the expiry from year-month-day into day, short month name and year, with the
        // month name taken from the device's default locale. DateFormat.parse reads only the
        // leading match, so an expiry string with a trailing time part still parses.
        SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat targetDateFormat = new SimpleDateFormat("dd MMM yyyy");

        try {
            Date date = originalDateFormat.parse(originalDateStr);
            String formattedDate = targetDateFormat.format(date);
            // A positive minimum order puts the spend in front. A minimum of 500 gives "Min. spend
            // ৳500 ★Use by " followed by the formatted date, while zero or less gives only "Use
            // by" and the date.
            if(toDoListData1.getMinimumOrderValue()>0){
                holder.expired_at.setText("Min. spend ৳"+toDoListData1.getMinimumOrderValue() + " ★Use by "+ formattedDate);
            }else {
                holder.expired_at.setText("Use by "+ formattedDate);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            holder.expired_at.setText(originalDateStr);
        }

        // The click target is the inner card layout, and the coupon captured for this position is
        // passed on.
        holder.cupon_view_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 listener.onItemClick(toDoListData1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    /**
     * The given list replaces the current one by reference, and every row is rebound from it.
     */
    public void filterList(List<Coupon> filterDoctorList) {
        coupons = filterDoctorList;
        notifyDataSetChanged();
    }
}
