/*
 * Lists the medicines of an order, read-only: each row shows the styled name and strength,
 * quantity with unit, maker, category, image, the gross line price and the final price. The final
 * price first takes off the medicine's own discount (a percentage or flat amount), then, for
 * discountable medicines, the coupon, which is either a percentage of the already discounted price
 * or a flat amount. The gross price is shown only when some discount applies.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Coupon;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.Medicine2;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyMedicineAdapterOrder2 extends RecyclerView.Adapter<MyMedicineAdapterOrder2.MyViewHolder> {
    Context context;
    private List<Medicine2> medicinesList;
    Coupon coupon;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView oeder_medi_name, quantity_ad, oeder_medi_unit,oeder_medi_price;
        public TextView  oeder_medi_pharma, oeder_medi_type ;
        public ImageView medicineImage;

        public MyViewHolder(View view) {
            super(view);

            oeder_medi_name = (TextView) view.findViewById(R.id.oeder_medi_name);
            quantity_ad = (TextView) view.findViewById(R.id.oeder_medi_quan);
            oeder_medi_unit = (TextView) view.findViewById(R.id.oeder_medi_unit);
            oeder_medi_price = (TextView) view.findViewById(R.id.oeder_medi_price);
            oeder_medi_pharma = (TextView) view.findViewById(R.id.oeder_medi_pharma);
            oeder_medi_type = (TextView) view.findViewById(R.id.oeder_medi_type);
            medicineImage = (ImageView) view.findViewById(R.id.medicineImage);
        }
    }


    /**
     * The coupon is optional; the two-argument constructor leaves it null, and then no coupon
     * discount is applied.
     */
    public MyMedicineAdapterOrder2(List<Medicine2> medicinesList, Context context, Coupon coupon) {
        this.medicinesList = medicinesList;
        this.context = context;
        this.coupon = coupon;
    }


    public MyMedicineAdapterOrder2(List<Medicine2> medicinesList, Context context) {
        this.medicinesList = medicinesList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_order_medicine_list2, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Medicine2 medicine = medicinesList.get(position);

        // The name gets the name style and the strength the strangth style; the strength span
        // starts at p1+1 to skip the joining space.
        SpannableString s = new SpannableString(medicine.getName()+" "+medicine.getStrength());
        int p1 = medicine.getName().length();
        int p2 = s.length();

        s.setSpan(new TextAppearanceSpan(context, R.style.name), 0, p1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        s.setSpan(new TextAppearanceSpan(context, R.style.strangth), p1+1, p2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.oeder_medi_name.setText(s, TextView.BufferType.SPANNABLE);
        holder.quantity_ad.setText(medicine.getQuantity() + " (" +medicine.getUnit()+")");
        holder.oeder_medi_pharma.setText(medicine.getManufacturer_name());
        holder.oeder_medi_type.setText(medicine.getCategory_name());

        String img_url = "https://api.pharmacy.example/"+medicine.getMedicine_image();
        Picasso.get()
                .load(img_url)
                .placeholder(R.drawable.default_medicine)
                .into(holder.medicineImage);

        // Gross line price, e.g. quantity 2 at 35.0 gives 70.00, shown in oeder_medi_unit.
        double price = (double) medicine.getQuantity() * medicine.getPrice();
        holder.oeder_medi_unit.setText("৳ " + String.format("%.2f", price));
        Double discountedPrice = price;

        Double discountValue = medicine.getDiscountValue();
        // A "Percentage" type turns discountValue into an amount: 10 on 70.00 becomes 7.0, leaving
        // 63.00; any other type subtracts discountValue as a flat amount.
        if (discountValue > 0) {
            if (medicine.getDiscountType().equals("Percentage")) {
                discountValue = (price * discountValue) / 100;
            }
            discountedPrice = price - discountValue;
        }

        Double couponDiscount = 0.0;
        // A percentage coupon applies to the price after the medicine's discount, so 5% of 63.00
        // is 3.15; a flat coupon is taken off each row in full.
        if(coupon!=null && medicine.getDiscountable()) {
            if (coupon.getType().equals("Percentage")) {
                couponDiscount = (discountedPrice * (double) coupon.getValue()) / 100;
            } else {
                couponDiscount = (double) coupon.getValue();
            }
        }

        // discountValue now holds the amount rather than the percentage, but either way it is
        // positive only when a discount applied; otherwise the gross price is hidden.
        if(couponDiscount>0 || discountValue>0){
            holder.oeder_medi_unit.setVisibility(View.VISIBLE);
        }else{
            holder.oeder_medi_unit.setVisibility(View.GONE);
        }
        // The coupon is taken off only after the visibility check, giving 59.85 in the example
        // above.
        discountedPrice = discountedPrice - couponDiscount;
        holder.oeder_medi_price.setText("৳ " + String.format("%.2f", discountedPrice));
    }

    @Override
    public int getItemCount() {
        return medicinesList.size();
    }
}
