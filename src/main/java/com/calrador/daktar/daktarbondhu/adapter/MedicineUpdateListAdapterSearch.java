/*
 * Shows search results as RecyclerView rows with the name and strength in two text styles, generic
 * name, manufacturer, category label, a price block from the first unit price and a Picasso-loaded
 * image. Tapping a row's price area hands the product to the Context, which must implement the
 * nested listener. filterList swaps in a new list and rebinds all rows.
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

public class MedicineUpdateListAdapterSearch extends RecyclerView.Adapter<MedicineUpdateListAdapterSearch.ScheduleListAdapterViewHolder> {

    /**
     * Read by position on each bind; filterList replaces this reference with the caller's list.
     */
    private List<BestSellingProduct> medicineUpdates;

    private Context context;
    private Integer MedicineCheck;
    private MedicineUpdateListAdapterListener listener;

    public MedicineUpdateListAdapterSearch(List<BestSellingProduct> medicineUpdateList, Context c,int med) {
        context = c;
        medicineUpdates = medicineUpdateList;
        MedicineCheck=med;
        // The Context must implement the nested listener or this cast throws ClassCastException
        // during construction.
        listener = (MedicineUpdateListAdapterListener) c;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the layout if or viewholder

        return new ScheduleListAdapterViewHolder(LayoutInflater.from(context)
                .inflate(R.layout.medicine_list_row_model2, parent, false));

    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {
        // set the data in items

        final BestSellingProduct medicineUpdate = medicineUpdates.get(position);

        String medicineName = medicineUpdate.getMedicineName();
        String strength = medicineUpdate.getStrength();
        String finalString = medicineName + " " + strength;

        SpannableString spnText = new SpannableString(finalString);
        int ma = medicineName.length();
        // The strength span ends at the full text length, which equals name length plus one plus
        // strength length: "Abc 10mg" gives 0 to 3 for the name and 4 to 8 for the strength.
        int mb = spnText.length();
        spnText.setSpan(new TextAppearanceSpan(context, R.style.med_name), 0, ma, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spnText.setSpan(new TextAppearanceSpan(context, R.style.med_strangth), 0 + ma + 1, mb, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.medicine_name.setText(spnText, TextView.BufferType.SPANNABLE);

        holder.medicine_gname.setText(medicineUpdate.getGenericName());
        holder.medicine_mfg.setText(medicineUpdate.getManufacturerName());

        // With no unit prices the price block is hidden; otherwise only the first unit price is
        // used.
        if (medicineUpdate.getUnitPrices().size() > 0) {
            holder.full_lini_medi.setVisibility(View.VISIBLE);
            medicineUpdate.getUnitPrices().get(0).getUnit();

            if (medicineUpdate.getDiscountValue() != 0) {

                Double discountAmount = medicineUpdate.getDiscountValue();

                Double unitItem = medicineUpdate.getUnitPrices().get(0).getPrice();

                // A percentage is applied to the first unit price: 5 percent of 80.0 is 4.0,
                // giving ৳80.00 as MRP and ৳76.00 as the final price; other types subtract the
                // value as a flat amount.
                if (medicineUpdate.getDiscountType().equals("Percentage")) {
                    Double unit_discount_price = unitItem * discountAmount / 100;
                    discountAmount = unit_discount_price;
                }

                holder.medicine_price_mrp.setText("৳" + String.format("%.2f", medicineUpdate.getUnitPrices().get(0).getPrice()));

                Double med_price = medicineUpdate.getUnitPrices().get(0).getPrice() - discountAmount;

                holder.medicine_price.setText("৳" + String.format("%.2f", med_price));

            } else {
                // Clearing the MRP text matters because holders are recycled and would otherwise
                // keep the previous item's MRP.
                holder.medicine_price_mrp.setText("");
                // The undiscounted price is not formatted, so 80.0 shows as ৳80.0.
                holder.medicine_price.setText("৳" + medicineUpdate.getUnitPrices().get(0).getPrice());
            }
        }else {
            holder.full_lini_medi.setVisibility(View.GONE);
        }

        // INVISIBLE, unlike GONE, keeps the label's space, so rows keep the same layout with or
        // without a category.
        if (medicineUpdate.getCategoryName() != null) {
            holder.medicine_type.setText(medicineUpdate.getCategoryName());
            holder.medicine_type.setVisibility(View.VISIBLE);
        } else {
            holder.medicine_type.setVisibility(View.INVISIBLE);
        }

        Picasso.get()
                .load("https://api.pharmacy.example/" + medicineUpdate.getMedicineImage())
                .placeholder(R.drawable.default_medicine)
                .into(holder.medicine_image);



            // The listener is reattached on each bind so it hands over the product now bound here;
            // rows without a unit price have this area hidden and cannot be tapped.
            holder.full_lini_medi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
     * Only the views used in onBindViewHolder are looked up; the other fields stay null.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView  medicine_type, medicine_unit, medicine_gname, medicine_mfg, medicine_price_mrp,medicine_price_off, medicine_name,medicine_price ;
        private ImageView medicine_image;
        private CardView medicine_card_main;
        private LinearLayout medicine_add_linear, mrp_off_linear,full_lini_medi;

        public ScheduleListAdapterViewHolder(View itemView) {
            // get the reference of item view's

            super(itemView);

            full_lini_medi = itemView.findViewById(R.id.full_lini_medi);
            medicine_name = itemView.findViewById(R.id.medicine_name);
            medicine_type = itemView.findViewById(R.id.medicine_type);
            medicine_mfg = itemView.findViewById(R.id.medicine_mfg);
            medicine_price_mrp = itemView.findViewById(R.id.medicine_price_mrp);
            medicine_gname = itemView.findViewById(R.id.medicine_gname);
            medicine_price = itemView.findViewById(R.id.medicine_price);
            medicine_image = itemView.findViewById(R.id.medicine_image);
        }
    }
}
