/*
 * Binds BestSellingProduct items in one of two modes picked by the check number. 10000 uses the
 * best-selling row layout and makes the whole card open details. Any other value uses the standard
 * row; 1 also drives the MRP/off block and an add button that opens details only for available
 * items. For each item the price is derived from the first unit price and the discount, a discount
 * label is formatted, and the image is loaded with Picasso. Clicks reach the hosting context
 * through MedicineUpdateListAdapterListener, and filterList swaps in a new list.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProduct;
import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

public class MedicineUpdateListAdapter2 extends RecyclerView.Adapter<MedicineUpdateListAdapter2.ScheduleListAdapterViewHolder> {
    private Context context;
    private List<BestSellingProduct> medicineUpdates;
    /**
     * Mode number; only 10000 and 1 are tested, and it is unboxed when compared with those int
     * literals.
     */
    private Integer MedicineCheck;
    private MedicineUpdateListAdapterListener listener;
    /**
     * Implemented by the context; receives the tapped product.
     */
    public interface MedicineUpdateListAdapterListener {
        void medicineDetailsFragment(BestSellingProduct bestSellingProduct);
    }
    public MedicineUpdateListAdapter2(List<BestSellingProduct> medicineUpdates, Context context, int check) {
        this.context = context;
        this.medicineUpdates = medicineUpdates;
        this.MedicineCheck= check;
        // The context must implement MedicineUpdateListAdapterListener, or this cast throws
        // ClassCastException.
        this.listener= (MedicineUpdateListAdapter2.MedicineUpdateListAdapterListener) context;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The mode is fixed at construction, so every row in one adapter uses the same layout.
        if (MedicineCheck==10000){
            return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.best_sell_medicine_list_row_model2, parent, false));
        }else {
            return new ScheduleListAdapterViewHolder(LayoutInflater.from(context).inflate(R.layout.medicine_list_row_model, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(final ScheduleListAdapterViewHolder holder, final int position) {
        final BestSellingProduct medicineUpdate = medicineUpdates.get(position);

        // Labels are looked up in the resources for the language stored in Paper, which is read
        // again on every bind.
        String language = Paper.book().read("language");
        Context newContext= LocaleHelper.setLocale(context,language);
        Resources resources = newContext.getResources();
        // Name and strength are joined with a space; a null strength prints as null.
        holder.medicine_name.setText(medicineUpdate.getMedicineName()+" "+medicineUpdate.getStrength());

        // Prices are set only when the product has at least one unit price, and only the first
        // unit price is used.
        if (medicineUpdate.getUnitPrices().size()>0){
            String Unit= medicineUpdate.getUnitPrices().get(0).getUnit();
            // getDiscountValue is unboxed for this comparison; a zero discount shows the plain
            // price and hides the MRP view.
            if (medicineUpdate.getDiscountValue()!=0){
                Double discount;
                Double DiscountValue=medicineUpdate.getDiscountValue();
                Double DiscountPrice;
                Double MRPprice=medicineUpdate.getUnitPrices().get(0).getPrice();
                //for discunt type=Percentage set discount price & MRP
                if (medicineUpdate.getDiscountType().equals("Percentage")) {
                    // then discunt amount is
                    discount=(MRPprice*DiscountValue)/100;
                }else {
                    //for any other discount type the discount amount is
                    discount=DiscountValue;
                }
                // Worked example: an MRP of 200 with a Percentage discount of 10 gives a discount
                // of 20, so ৳200.00 shows as MRP and ৳180.00 as the price. Any other type with
                // value 15 gives ৳185.00. %.2f rounds to two decimals.
                holder.medicine_price_mrp.setText(  "৳"+String.format("%.2f", medicineUpdate.getUnitPrices().get(0).getPrice()));
                DiscountPrice= medicineUpdate.getUnitPrices().get(0).getPrice()-discount;
                holder.medicine_price.setText("৳"+String.format("%.2f", DiscountPrice));
                holder.medicine_price_mrp.setVisibility(View.VISIBLE);
                // Only mode 1 touches mrp_off_linear.
                if (MedicineCheck==1){
                    holder.mrp_off_linear.setVisibility(View.VISIBLE);
                }
            }else {
                holder.medicine_price.setText("৳"+String.format("%.2f", medicineUpdate.getUnitPrices().get(0).getPrice()));
                holder.medicine_price_mrp.setVisibility(View.GONE);

                if (MedicineCheck==1){
                    holder.mrp_off_linear.setVisibility(View.GONE);
                }

            }
        }

        // For percentages the label drops a zero fraction. 10.0 becomes the string 10.0, splits on
        // the dot into 10 and 0, and shows 10% with the localized off word. 12.5 is shown as
        // 12.5%.
        if (medicineUpdate.getDiscountType().equals("Percentage")){
            try {
                String persan[]= medicineUpdate.getDiscountValue().toString().split("\\.");
                int beforeDecimalPointLength = persan[0].length();
                int afterDecimalPointLength = persan[1].length();
                if (persan[1].equals("00")||persan[1].equals("0")){
                   Integer value = Integer.parseInt(persan[0]);
                    holder.medicine_price_off.setText(  String.format("%d",value)+"% " +
                        ""+resources.getString(R.string.off));
                }else {
                    holder.medicine_price_off.setText(  medicineUpdate.getDiscountValue()+"% " + "" +resources.getString(R.string.off));
                }

            }catch (Exception ex){
                // If the split gives fewer than two parts or parsing fails, the raw value is shown
                // instead.
                holder.medicine_price_off.setText(  medicineUpdate.getDiscountValue()+"% " + "" +resources.getString(R.string.off));
            }

        }else {
            // Any type other than Percentage is shown as a currency amount with the raw Double
            // text, so 15.0 reads ৳15.0 before the off word.
            holder.medicine_price_off.setText(  "৳"+medicineUpdate.getDiscountValue()+" " +
                    ""+resources.getString(R.string.off));
        }


        // The discount label is hidden for a zero discount even though its text was set above.
        if (medicineUpdate.getDiscountValue()==0){
            holder.medicine_price_off.setVisibility(View.GONE);
        }else {
            holder.medicine_price_off.setVisibility(View.VISIBLE);
        }

        // A null manufacturer clears the text, so a recycled row shows nothing left over from an
        // earlier item.
        if (medicineUpdate.getManufacturerName()!=null){
            holder.medicine_mrf.setText(""+medicineUpdate.getManufacturerName());
        }else {
            holder.medicine_mrf.setText("");
        }
        // The product's image path is appended to a fixed host prefix; Picasso shows the default
        // medicine drawable until loading finishes.
        String image="https://api.medeasy.health/"+medicineUpdate.getMedicineImage();
        Picasso.get().load(image).placeholder(R.drawable.default_medicine).into(holder.medicine_image);

        // Listeners are set again on every bind, so each one holds the current row's product. In
        // mode 1 the add button opens details only when the product is available.
        if (MedicineCheck==1){
            holder.medicine_add_linear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (medicineUpdate.getIs_available()){
                        listener.medicineDetailsFragment(medicineUpdate);
                    }
                }
            });
        }
        // In mode 10000 a tap anywhere on the card opens details, with no availability check.
        if (MedicineCheck==10000){
            holder.medicine_card_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                     listener.medicineDetailsFragment(medicineUpdate);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return medicineUpdates.size();
    }

    /**
     * Finds the row views once so that binds reuse them.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView medicine_name;
        private TextView medicine_price;
        private TextView medicine_mrf;
        private TextView add_to_cart_txt;
        private ImageView medicine_image;
        private LinearLayout medicine_add_linear;
        private TextView medicine_type,medicine_gname,medicine_unit;
        private TextView medicine_price_mrp;
        private TextView medicine_price_off;
        private LinearLayout full_lini_medi;
        private LinearLayout mrp_off_linear;
        private CardView medicine_card_main;
        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);

            medicine_add_linear=(LinearLayout)itemView.findViewById(R.id.medicine_add_linear);
            full_lini_medi = itemView.findViewById(R.id.full_lini_medi);
            medicine_name = (TextView) itemView.findViewById(R.id.medicine_name);
            mrp_off_linear = (LinearLayout) itemView.findViewById(R.id.mrp_off_linear);
            medicine_price_mrp = (TextView) itemView.findViewById(R.id.medicine_price_mrp);
            medicine_price_off = (TextView) itemView.findViewById(R.id.medicine_price_off);
            medicine_price = (TextView) itemView.findViewById(R.id.medicine_price);
            medicine_mrf = (TextView) itemView.findViewById(R.id.medicine_mrf);
            medicine_image = (ImageView) itemView.findViewById(R.id.medicine_image);
            medicine_card_main = (CardView) itemView.findViewById(R.id.medicine_card_main);
        }
    }
    /**
     * Replaces the list reference with the filtered one and redraws every row, since
     * notifyDataSetChanged reports no finer change detail.
     */
    public void filterList(ArrayList<BestSellingProduct> filterdNames) {
        this.medicineUpdates = filterdNames;
        notifyDataSetChanged();
    }
}
