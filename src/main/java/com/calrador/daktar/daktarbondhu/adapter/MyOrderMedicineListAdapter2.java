/*
 * Binds medicine orders to rows that show the order ID, a coloured status badge, the creation date
 * and a grand total in taka. The hosting Context also serves as the PresListner callback, so a row
 * tap passes the order back to it. On each bind the adapter reads the saved language from Paper
 * storage and resolves strings through locale-adjusted Resources. It then walks the order's
 * medicines, summing line totals and discounts, and adds delivery and handling fees before
 * subtracting the coupon, discount and redeem amounts. filterList swaps in a new list and redraws
 * every row.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Coupon;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.Medicine2;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.Order;

import io.paperdb.Paper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyOrderMedicineListAdapter2 extends RecyclerView.Adapter<MyOrderMedicineListAdapter2.ScheduleListAdapterViewHolder>{

    private List<Order> medicineOrderResponses;
    private Context context;
    private PresListner listener;

    public MyOrderMedicineListAdapter2(List<Order> medicineOrderResponses, Context context) {
        this.context=context;
        this.medicineOrderResponses=medicineOrderResponses;
        // The Context must implement PresListner, or this cast throws ClassCastException when the
        // adapter is built.
        listener = (PresListner) context;
    }


    @Override
    public MyOrderMedicineListAdapter2.ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyOrderMedicineListAdapter2.ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.order_history_list_row_model3,viewGroup,false));
    }

    @Override
    public void onBindViewHolder(MyOrderMedicineListAdapter2.ScheduleListAdapterViewHolder scheduleListAdapterViewHolder, int i) {

        final Order order = medicineOrderResponses.get(i);

        Paper.init(context);
        String language = Paper.book().read("language");

        // Strings for this row come from resources in the stored language rather than the
        // Context's own configuration, so the ID label follows the in-app language choice.
        Context context2=LocaleHelper.setLocale(context,language);
        Resources resources = context2.getResources();


        final int orderId=order.getId();
        scheduleListAdapterViewHolder.complain.setText(
                resources.getString(R.string.id)+String.format("%d",order.getId()));

        // Holders are recycled, so visibility is reset first; otherwise a row once hidden by an
        // unknown status would stay hidden. Only the five exact, case-sensitive values below get a
        // badge.
        scheduleListAdapterViewHolder.status.setVisibility(View.VISIBLE);
        if (order.getStatus().equals("Pending")) {
            scheduleListAdapterViewHolder.status.setText(""+order.getStatus());
            scheduleListAdapterViewHolder.status.setBackgroundResource(R.drawable.ph_pending);
        }else if (order.getStatus().equals("Confirmed")) {
            scheduleListAdapterViewHolder.status.setText(""+order.getStatus());
            scheduleListAdapterViewHolder.status.setBackgroundResource(R.drawable.ph_confirmed);
        }else if (order.getStatus().equals("Delivering")) {
            scheduleListAdapterViewHolder.status.setText(""+order.getStatus());
            scheduleListAdapterViewHolder.status.setBackgroundResource(R.drawable.ph_delivering);
        }else if (order.getStatus().equals("Delivered")) {
            scheduleListAdapterViewHolder.status.setText(""+order.getStatus());
            scheduleListAdapterViewHolder.status.setBackgroundResource(R.drawable.ph_delivered);
        }
        else if (order.getStatus().equals("Cancelled")) {
            scheduleListAdapterViewHolder.status.setText(""+order.getStatus());
            scheduleListAdapterViewHolder.status.setBackgroundResource(R.drawable.ph_cancelled);
        }
        else {
            scheduleListAdapterViewHolder.status.setVisibility(View.GONE);
        }

        String date="";
        // parse reads only the leading yyyy-MM-dd and ignores trailing text, so "2021-03-05
        // 10:00:00" shows as "05 March 2021". On a ParseException the date text stays empty.
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd");
        Date date2;
        try {
            date2 = parser.parse(order.getCreatedAt());
            SimpleDateFormat formatter1 = new SimpleDateFormat("dd MMMM yyyy");
            date = formatter1.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        scheduleListAdapterViewHolder.days.setText(date);

        scheduleListAdapterViewHolder.full_pres_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // orderId was captured at bind time and is passed to the listener along with the
                // whole order.
                listener.showFullPres(order, orderId);
            }
        });

        final List<Medicine2> medicineList = new ArrayList<>();

        medicineList.addAll(order.getMedicines());
        double subTotal = 0.0;
        Double shipingCost = order.getDeliveryFee();
        Double handlingCost = 0.0;

        if (order.getHandlingFee() != null){
            handlingCost = order.getHandlingFee();
        }
        Double couponDiscount = 0.0;
        Coupon coupon = order.getCoupons();


        double redeemAmount = order.getRedeem_amount();

        Double medDiscounts= 0.0;
        // For each medicine, the line total is quantity times price and is always added to
        // subTotal. A positive discount value adds to medDiscounts. A non-percentage discount
        // counts at its raw value, while a percentage discount becomes an amount of the line
        // total.
        for (int i9=0; i9<medicineList.size(); i9++) {

            int oneMedQuentity =  medicineList.get(i9).getQuantity();
            double oneMedPrice = medicineList.get(i9).getPrice();
            double oneTotalPrice = oneMedQuentity * oneMedPrice;

            double medDiscountPercentas = medicineList.get(i9).getDiscountValue();
            if (medDiscountPercentas > 0.0){

                // Non-percentage discounts count at their raw value
                Double medDiscountAmt = medDiscountPercentas;
                if (medicineList.get(i9).getDiscountType().equals("Percentage")){

                    if (coupon != null && coupon.getType() != null){

                        if (coupon.getType().equals("Percentage")){
                            int cuponAmount = coupon.getValue();
                            // When the medicine's own percentage is at least 10 but below a
                            // percentage coupon, the coupon rate replaces it. For example, a 10%
                            // medicine with a 15% coupon on a line total of 200 gives 30 rather
                            // than 20.
                            if (medDiscountPercentas>= 10.0 && medDiscountPercentas< cuponAmount )
                                medDiscountAmt = cuponAmount*oneTotalPrice/100;
                            else
                                medDiscountAmt = medDiscountPercentas*oneTotalPrice/100;

                        }else {
                            // A non-percentage coupon is taken as a flat amount. It is assigned
                            // rather than added, so it counts once no matter how many medicines
                            // reach this branch, and only when a medicine has a positive
                            // percentage discount.
                            couponDiscount = coupon.getValue()*1.0;
                            medDiscountAmt = medDiscountPercentas*oneTotalPrice/100;

                        }

                    }else
                        medDiscountAmt = medDiscountPercentas*oneTotalPrice/100;
                }
                medDiscounts = medDiscounts + medDiscountAmt;
            }

            subTotal = subTotal + oneTotalPrice;

        }

        // Example: subTotal 500, delivery 50, handling 10, coupon 0, medicine discounts 40 and
        // redeem 20 give 500. A negative result is clamped to 0, and Math.round rounds half up to
        // whole taka for display.
        Double grandTotal = subTotal + shipingCost + handlingCost  - (couponDiscount + medDiscounts+redeemAmount);
        long g_totl;
        if (grandTotal >= 0.0)
            g_totl = java.lang.Math.round(grandTotal);
        else
            g_totl = java.lang.Math.round(0.0);

        scheduleListAdapterViewHolder.total_amount.setText("৳ "+String.format("%d",g_totl));

    }

    @Override
    public int getItemCount() {
        return medicineOrderResponses.size();
    }

    /**
     * Keeps the caller's list reference rather than a copy, then redraws all rows.
     */
    public void filterList(List<Order> filterdNames) {
        this.medicineOrderResponses = filterdNames;
        notifyDataSetChanged();
    }

    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder{

        private TextView complain,days, status,total_amount;
        private LinearLayout full_pres_liner;

        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            complain = itemView.findViewById(R.id.complain);
            days = itemView.findViewById(R.id.days);
            status = itemView.findViewById(R.id.status);
            total_amount =itemView.findViewById(R.id.total_amount);

            full_pres_liner =itemView.findViewById(R.id.full_pres_liner);
        }
    }

    /**
     * Callbacks the hosting screen provides. Within this adapter only showFullPres is called.
     */
    public interface PresListner{

        void cancelOrder(Order orderResponse);
        void showFullPres(Order orderResponse, int presID);
        void repeatOrder(List<Medicine2> medicineList, Integer shippingId);
    }
}
