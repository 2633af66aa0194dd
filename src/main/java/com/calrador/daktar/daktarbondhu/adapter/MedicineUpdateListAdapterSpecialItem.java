/*
 * Fills RecyclerView rows with products, showing the name and strength as plain text, a price
 * block from the first unit price, a discount badge, the manufacturer and a Picasso-loaded image.
 * Tapping a card hands its product to the Context through the nested listener, which the Context
 * must implement. filterList replaces the list and rebinds everything.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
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

public class MedicineUpdateListAdapterSpecialItem extends RecyclerView.Adapter<MedicineUpdateListAdapterSpecialItem.ScheduleListAdapterViewHolder> {

    /**
     * Read by position on each bind; filterList replaces this reference without copying.
     */
    private List<BestSellingProduct> medicineUpdates;

    private Context context;
    private MedicineUpdateListAdapterListener listener;

    public MedicineUpdateListAdapterSpecialItem(List<BestSellingProduct> medicineUpdateList, Context c) {
        context = c;
        medicineUpdates = medicineUpdateList;
        // The cast fails with ClassCastException at construction if the Context does not implement
        // the listener.
        listener = (MedicineUpdateListAdapterListener) c;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout if or viewholder



            return new ScheduleListAdapterViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.best_sell_medicine_list_row_model3, parent, false));

    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {
        // set the data in items

        final BestSellingProduct medicineUpdate = medicineUpdates.get(position);

        // Name and strength are joined into one plain string with no styling spans.
        holder.medicine_name.setText(medicineUpdate.getMedicineName() + " " + medicineUpdate.getStrength());




        // Only the first unit price is used; with none, the price block is hidden.
        if (medicineUpdate.getUnitPrices().size() > 0) {
            holder.full_lini_medi.setVisibility(View.VISIBLE);
            medicineUpdate.getUnitPrices().get(0).getUnit();


            // The badge's visibility is set only inside this price branch, while its text is
            // filled further down on every bind.
            if (medicineUpdate.getDiscountValue() != 0) {
                holder.medicine_price_off.setVisibility(View.VISIBLE);

                Double discountAmount = medicineUpdate.getDiscountValue();

                Double unitItem = medicineUpdate.getUnitPrices().get(0).getPrice();

                // A percentage is applied to the first unit price: 20 percent of 150.0 is 30.0,
                // giving ৳150.00 as MRP and ৳120.00 as the final price; other types subtract the
                // value as a flat amount.
                if (medicineUpdate.getDiscountType().equals("Percentage")) {
                    Double unit_discount_price = unitItem * discountAmount / 100;
                    discountAmount = unit_discount_price;
                }



                holder.medicine_price_mrp.setText("৳" + String.format("%.2f", medicineUpdate.getUnitPrices().get(0).getPrice()));

                Double med_price = medicineUpdate.getUnitPrices().get(0).getPrice() - discountAmount;


                holder.medicine_price.setText("৳" + String.format("%.2f", med_price));


            } else {
                // The undiscounted price is appended unformatted and the MRP text is cleared so a
                // recycled row keeps no old value.
                holder.medicine_price.setText("৳" + medicineUpdate.getUnitPrices().get(0).getPrice());
                holder.medicine_price_mrp.setText("");
                holder.medicine_price_off.setVisibility(View.GONE);

            }
        } else {
            holder.full_lini_medi.setVisibility(View.GONE);
        }


        // A zero fraction is dropped from percentage badges, so 25.0 shows "25% OFF" and 7.5 shows
        // "7.5% OFF"; a value without a second split part falls back to the raw text in the catch.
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
            // Flat discounts print the Double as is, for example "৳30.0 OFF".
            holder.medicine_price_off.setText("৳" + medicineUpdate.getDiscountValue() + " OFF");
        }

        // A missing manufacturer clears the text, so a recycled row does not show the previous
        // item's manufacturer.
        if (medicineUpdate.getManufacturerName() != null) {
            holder.medicine_mrf.setText("" + medicineUpdate.getManufacturerName());
        } else {
            holder.medicine_mrf.setText("");
        }


        // The image path is appended to a fixed base address, with the default medicine drawable
        // shown until Picasso finishes loading.
        Picasso.get()
                .load("https://api.pharmacy.example/" + medicineUpdate.getMedicineImage())
                .placeholder(R.drawable.default_medicine)
                .into(holder.medicine_image);



            // Reattached on each bind so a tap always passes the product currently shown on this
            // card.
            holder.medicine_card_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.medicineDetailsFragment(medicineUpdate);
                }
            });

    }


    @Override
    public int getItemCount() {
        return medicineUpdates.size();
    }


    /**
     * Swaps the backing list by reference and rebinds every row.
     */
    public void filterList(ArrayList<BestSellingProduct> filteredList) {
        medicineUpdates = filteredList;
        notifyDataSetChanged();
    }

    public interface MedicineUpdateListAdapterListener {
        void medicineDetailsFragment(BestSellingProduct bestSellingProduct);
    }


    /**
     * Holds exactly the views that onBindViewHolder writes, looked up once per inflated row.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView medicine_price_off, medicine_name,medicine_price_mrp, medicine_mrf,  medicine_price;
        private ImageView medicine_image;
        private CardView medicine_card_main;
        private LinearLayout  full_lini_medi;

        public ScheduleListAdapterViewHolder(View itemView) {
            // get the reference of item view's

            super(itemView);


            full_lini_medi = itemView.findViewById(R.id.full_lini_medi);
            medicine_name = itemView.findViewById(R.id.medicine_name);
            medicine_price_mrp = itemView.findViewById(R.id.medicine_price_mrp);
            medicine_price_off = itemView.findViewById(R.id.medicine_price_off);
            medicine_price = itemView.findViewById(R.id.medicine_price);
            medicine_mrf = itemView.findViewById(R.id.medicine_mrf);
            medicine_image = itemView.findViewById(R.id.medicine_image);
            medicine_card_main = itemView.findViewById(R.id.medicine_card_main);
        }
    }
}
