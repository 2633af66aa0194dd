/*
 * Binds a list of best-selling products into RecyclerView rows, each showing the name and strength
 * in two text styles, a price block built from the first unit price, a discount badge, the
 * manufacturer and an image loaded with Picasso. The integer mode given to the constructor is
 * fixed for the adapter's life. It decides which view triggers the add-to-cart callback and
 * whether the MRP row is hidden for undiscounted items. The Context is also the callback target,
 * so every tap goes back to the screen that built the adapter, and filterList swaps the backing
 * list and forces a full rebind.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProduct;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MedicineUpdateListAdapter3 extends RecyclerView.Adapter<MedicineUpdateListAdapter3.ScheduleListAdapterViewHolder> {

    /**
     * Backing list read by position in onBindViewHolder and sized by getItemCount; filterList
     * replaces this reference with the caller's list without copying it.
     */
    private List<BestSellingProduct> medicineUpdates;

    private Context context;
    /**
     * Mode 1 wires the add button, which checks availability, and hides the MRP row when there is
     * no discount; mode 0 makes the whole card add to cart; any other value attaches no click
     * handler at all.
     */
    private Integer MedicineCheck;
    private MedicineUpdateListAdapterListener listener;

    public MedicineUpdateListAdapter3(List<BestSellingProduct> medicineUpdateList, Context c,int med) {
        context = c;
        medicineUpdates = medicineUpdateList;
        MedicineCheck=med;
        // The Context must implement MedicineUpdateListAdapterListener, otherwise this cast throws
        // ClassCastException when the adapter is built rather than at the first tap.
        listener = (MedicineUpdateListAdapterListener) c;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout if or viewholder

        if (MedicineCheck==0) {
            // Both branches inflate the same row layout, so every holder has the same set of views
            // whatever the mode.
            return new ScheduleListAdapterViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.best_sell_medicine_list_row_model4, parent, false));

        }
        else {
            return new ScheduleListAdapterViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.best_sell_medicine_list_row_model4, parent, false));

        }
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {
        // set the data in items

        BestSellingProduct medicineUpdate = medicineUpdates.get(position);

        String medicineName = medicineUpdate.getMedicineName();
        String strength = medicineUpdate.getStrength();
        // Span bounds come from the raw lengths: for name "Abc" and strength "10mg" the text is
        // "Abc 10mg", the name style covers 0 to 3 and the strength style 4 to 8, skipping the
        // joining space.
        int ma = medicineName.length();
        int mb = strength.length();
        String finalString = medicineName + " " + strength;
        SpannableString spnText = new SpannableString(finalString);
        spnText.setSpan(new TextAppearanceSpan(context, R.style.name), 0, ma, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spnText.setSpan(new TextAppearanceSpan(context, R.style.strangth), 0 + ma + 1, ma + mb + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.medicine_name.setText(spnText, TextView.BufferType.SPANNABLE);


        // Prices come only from the first unit price; with no unit prices the whole price block is
        // hidden.
        if (medicineUpdate.getUnitPrices().size() > 0) {
            holder.full_lini_medi.setVisibility(View.VISIBLE);
            medicineUpdate.getUnitPrices().get(0).getUnit();


            if (medicineUpdate.getDiscountValue() != 0) {

                Double discountAmount = medicineUpdate.getDiscountValue();

                Double unitItem = medicineUpdate.getUnitPrices().get(0).getPrice();

                // A percentage discount is turned into an amount off the first unit price: 10
                // percent of 250.0 is 25.0, so the row shows ৳250.00 as MRP and ৳225.00 as the
                // final price; any other type subtracts the value as a flat amount.
                if (medicineUpdate.getDiscountType().equals("Percentage")) {
                    Double unit_discount_price = unitItem * discountAmount / 100;
                    discountAmount = unit_discount_price;
                }

                holder.medicine_price_mrp.setText("৳" + String.format("%.2f", medicineUpdate.getUnitPrices().get(0).getPrice()));
                holder.mrp_off_linear.setVisibility(View.VISIBLE);

                Double med_price = medicineUpdate.getUnitPrices().get(0).getPrice() - discountAmount;


                holder.medicine_price.setText("৳" + String.format("%.2f", med_price));


            } else {
                // Without a discount the price is appended unformatted, so 250.0 shows as ৳250.0
                // rather than with two decimals.
                holder.medicine_price.setText("৳" + medicineUpdate.getUnitPrices().get(0).getPrice());
                holder.medicine_price_mrp.setText("");

                if (MedicineCheck==1){
                    holder.mrp_off_linear.setVisibility(View.GONE);
                }

            }
        } else {
            holder.full_lini_medi.setVisibility(View.GONE);
        }


        // The badge drops a zero fraction from percentage values: 15.0 splits into "15" and "0"
        // and shows "15% OFF", while 12.5 keeps its fraction as "12.5% OFF"; if the split yields
        // no second part, the catch falls back to the raw value.
        if (medicineUpdate.getDiscountType().equals("Percentage")) {

            try {

                String[] arrOfStr = medicineUpdate.getDiscountValue().toString().split("\\.");
                arrOfStr[0].length();
                arrOfStr[1].length();

                if (arrOfStr[1].equals("00") || arrOfStr[1].equals("0")) {
                    holder.medicine_price_off.setText(arrOfStr[0] + "% OFF");
                } else {
                    holder.medicine_price_off.setText(medicineUpdate.getDiscountValue() + "% OFF");
                }
            } catch (Exception e) {
                holder.medicine_price_off.setText(medicineUpdate.getDiscountValue() + "% OFF");
            }

        } else {
            // Flat discounts print the Double as is, so 20.0 becomes "৳20.0 OFF".
            holder.medicine_price_off.setText("৳" + medicineUpdate.getDiscountValue() + " OFF");
        }

        // Visibility is decided after the text on every bind, so a recycled holder never keeps a
        // previous item's badge when this item has no discount.
        if (medicineUpdate.getDiscountValue() == 0){
            holder.medicine_price_off.setVisibility(View.GONE);
        } else {
            holder.medicine_price_off.setVisibility(View.VISIBLE);
        }

        if (medicineUpdate.getManufacturerName() != null) {
            holder.medicine_mrf.setText("" + medicineUpdate.getManufacturerName());
        } else {
            holder.medicine_mrf.setText("");
        }


        // The image path is appended to a fixed base address, and the default medicine drawable
        // shows until Picasso delivers the image.
        Picasso.get()
                .load("https://api.pharmacy.example/" + medicineUpdate.getMedicineImage())
                .placeholder(R.drawable.default_medicine)
                .into(holder.medicine_image);



        if (MedicineCheck==1){

            // Listeners are reattached on each bind so the closure always refers to the product
            // now bound to this holder; the tap does nothing unless the product reports itself
            // available.
            holder.medicine_add_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (medicineUpdate.getIs_available())
                    listener.addToCartMedicineNew(medicineUpdate);
                }
            });

        }

        if (MedicineCheck==0){

            // In mode 0 the whole card adds to cart without checking availability.
            holder.medicine_card_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.addToCartMedicineNew(medicineUpdate);
                }
            });

        }

    }





    @Override
    public int getItemCount() {
        return medicineUpdates.size();
    }


    /**
     * Replaces the list with the filtered one and rebinds every row; the argument is kept by
     * reference, not copied.
     */
    public void filterList(ArrayList<BestSellingProduct> filteredList) {
        medicineUpdates = filteredList;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the Context passed to the constructor; receives the tapped product for the
     * cart.
     */
    public interface MedicineUpdateListAdapterListener {
        void addToCartMedicineNew(BestSellingProduct medicineUpdateUnit);
    }


    /**
     * Looks up the row's views once per inflated layout; fields not assigned in the constructor
     * stay null and are never touched by onBindViewHolder.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView add_to_cart_txt,medicine_type, medicine_unit, medicine_gname, medicine_mrf, medicine_price_mrp, medicine_price_off,medicine_price, medicine_name ;
        private ImageView medicine_image;
        private CardView medicine_card_main;
        private LinearLayout medicine_add_linear, mrp_off_linear, full_lini_medi;

        public ScheduleListAdapterViewHolder(View itemView) {
            // get the reference of item view's

            super(itemView);

            medicine_add_linear = itemView.findViewById(R.id.medicine_add_linear);
            full_lini_medi = itemView.findViewById(R.id.full_lini_medi);
            medicine_name = itemView.findViewById(R.id.medicine_name);
            mrp_off_linear = itemView.findViewById(R.id.mrp_off_linear);
            medicine_price_mrp = itemView.findViewById(R.id.medicine_price_mrp);
            medicine_price_off = itemView.findViewById(R.id.medicine_price_off);
            medicine_price = itemView.findViewById(R.id.medicine_price);
            medicine_mrf = itemView.findViewById(R.id.medicine_mrf);
            medicine_image = itemView.findViewById(R.id.medicine_image);
            medicine_card_main = itemView.findViewById(R.id.medicine_card_main);
        }
    }
}
