/*
 * Backs the cart screen's list: each row shows one Medicine's name, maker, image, quantity,
 * selectable unit and its price before and after discount. The unit spinner, plus/minus buttons,
 * typed quantity and delete dialog change the Medicine objects in the shared list directly and
 * report each change to the listener, which is the Context cast to MyCarListAdapterListener. Every
 * price shown goes through showDataInAdapterView, which combines the medicine's discountValue and
 * discount type with the optional coupon. The fields medicineUnitPrice and medicineUnit are shared
 * by all rows and overwritten by each bind and callback, so they only hold the value last written.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.UnitPrice;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Coupon;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Medicine;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyCartListAdapter2 extends RecyclerView.Adapter<MyCartListAdapter2.ScheduleListAdapterViewHolder> {

    /**
     * Holds one row's views; the same holder is rebound to different medicines as the list
     * scrolls.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView medicine_name, medicine_mrf, medicine_price_mrp, medicine_price, count;
        private EditText count_edt;
        private ImageView medicine_image, delete,ic_vector_left;
        private LinearLayout plus, minus,linearOff;
        private LinearLayout spinnerLiner;
        private Spinner spinner;


        public ScheduleListAdapterViewHolder(@NonNull View itemView) {
            super(itemView);
            this.plus = itemView.findViewById(R.id.plus);
            this.minus = itemView.findViewById(R.id.minus);
            this.medicine_name = itemView.findViewById(R.id.medicine_name);
            this.medicine_price_mrp = itemView.findViewById(R.id.medicine_price_mrp);
            this.medicine_price = itemView.findViewById(R.id.medicine_price);
            this.medicine_mrf = itemView.findViewById(R.id.medicine_mrf);
            this.medicine_image = itemView.findViewById(R.id.medicine_image);
            this.count = itemView.findViewById(R.id.count);
            this.delete = itemView.findViewById(R.id.delete);
            this.spinnerLiner = itemView.findViewById(R.id.spinnerLiner);
            this.spinner = itemView.findViewById(R.id.spinner);
            this.count_edt = itemView.findViewById(R.id.count_edt);
            this.ic_vector_left=itemView.findViewById(R.id.ic_vector_left);
            this.linearOff = itemView.findViewById(R.id.linearOff);
        }

        /**
         * Kept so the next bind can remove this watcher before adding a new one; otherwise a
         * recycled row would pile up watchers that still update medicines it no longer shows.
         */
        private TextWatcher countWatcher;
    }

    private List<Medicine> medicines;
    private Context context;
    private MyCarListAdapterListener listener;
    private Coupon coupon;
    /**
     * One value for the whole adapter, not per row: whichever bind or callback ran last decides
     * its content.
     */
    Double medicineUnitPrice;
    String medicineUnit;

    /**
     * The context must implement MyCarListAdapterListener, or the cast throws ClassCastException;
     * this constructor also fixes the coupon used in price calculations.
     */
    public MyCartListAdapter2(List<Medicine> medicines, Coupon coupon, Context context) {
        this.context = context;
        this.medicines = medicines;
        this.coupon = coupon;
        this.listener = (MyCarListAdapterListener) context;
    }

    /**
     * Leaves coupon null, so prices use only the medicine's own discount or the default
     * percentage.
     */
    public MyCartListAdapter2(List<Medicine> medicines, Context context) {
        this.context = context;
        this.medicines = medicines;
        this.listener = (MyCarListAdapterListener) context;
    }

    @NonNull
    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ScheduleListAdapterViewHolder(
                LayoutInflater.from(context).inflate(R.layout.cart_medicine_list_row_model2, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull ScheduleListAdapterViewHolder holder, int position) {


        // Each listener below captures this medicine object and changes it in place, so the
        // changes show up in the caller's list.
        Medicine medicine = medicines.get(position);
        String medicineName = medicine.getMedicineName();
        String medicineStrangth = medicine.getStrength();
        if (medicineStrangth != null) {
            medicineName = medicineName + " " + medicineStrangth;
        }

        holder.medicine_name.setText(medicineName);
        String img_url = "https://api.pharmacy.example/" + medicine.getMedicineImage();
        Picasso.get()
                .load(img_url)
                .placeholder(R.drawable.default_medicine)
                .into(holder.medicine_image);
        holder.medicine_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.viewMedicineDetails(medicine);
            }
        });

        String mrf = medicine.getManufacturerName();
        if (mrf == null) {
            mrf = "";
        }
        holder.medicine_mrf.setText(mrf);


        // Reset first so that if no entry in unitPrices matches the medicine's unit, the row is
        // priced at 0.
        medicineUnitPrice = 0.0;
        medicineUnit = medicine.getUnit();


        List<UnitPrice> current = medicine.getUnitPrices();

        List<String> units = new ArrayList<>();
        for (UnitPrice unitPrice : current) {
            units.add(unitPrice.getUnit());
        }


        // Finds where the medicine's current unit sits in unitPrices; if none matches, the spinner
        // starts at position 0 while the price stays 0.
        int unitPostion = 0;
        for (int i = 0; i < current.size(); i++) {
            if (current.get(i).getUnit().equals(medicineUnit)) {
                medicineUnitPrice = medicine.getUnitPrices().get(i).getPrice();
                unitPostion = i;
                break;
            }
        }


        int medicinequantity = medicine.getQuantity();
        holder.count.setText(String.valueOf(medicinequantity));
        // The _on drawable is used only above quantity 1, the same floor that updateQuantity and
        // the text watcher clamp to.
        Picasso.get()
                .load((medicinequantity > 1) ? R.drawable.ic_vector_left_on:R.drawable.ic_vector_left)
                .placeholder((medicinequantity <= 1) ? R.drawable.ic_vector_left:R.drawable.ic_vector_left_on)
                .into(holder.ic_vector_left);
        Double discountValue = medicine.getDiscountValue();
        // Example: quantity 3 of a unit priced 12.5 gives 37.5 before any discount.
        Double mrpPrice = medicinequantity * medicineUnitPrice;
        showDataInAdapterView(mrpPrice, discountValue, holder, medicine);




        // Spinner entries follow the same order as current, so spinner position i corresponds to
        // current.get(i) in the selection listener.
        final ArrayAdapter adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, units) {

        };


        adapter.setDropDownViewResource(R.layout.adapter_custom_spinner_items_unit);


        holder.spinner.setAdapter(adapter);

        // Set before the listener is attached, but Spinner still reports the initial selection, so
        // onItemSelected runs once after binding; that call is skipped as no selection changed.
        holder.spinner.setSelection(unitPostion);
        // Single-element array so the anonymous listener can update the last handled position,
        // which it compares against to ignore repeat reports.
        final int[] selectedPostion = {unitPostion};

        // Tapping anywhere on the wrapper layout opens the spinner's drop-down.
        holder.spinnerLiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.spinner.performClick();
            }
        });
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == selectedPostion[0]) {
                    return;
                }
                selectedPostion[0] = i;
                Double mrpPrice;
                int quantity = medicine.getQuantity();
                // The medicine's unit and unit size are updated before the listener is told, so
                // the callback already sees the new values on the object.
                medicineUnit = holder.spinner.getSelectedItem().toString();

                UnitPrice un = current.get(i);
                medicineUnitPrice = un.getPrice();
                medicine.setUnit(medicineUnit);
                medicine.setUnitSize(un.getUnitSize());

                listener.MyCartMedicineUniteChange(medicine, medicineUnit, un.getUnitSize());
                Double discountValue = medicine.getDiscountValue();
                // Uses the quantity read before the change, so switching from a unit at 10.0 to
                // one at 25.0 with quantity 2 moves the base price from 20.0 to 50.0.
                mrpPrice = medicineUnitPrice * quantity;

                showDataInAdapterView(mrpPrice, discountValue, holder, medicine);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateQuantity(holder, medicine, 1);
            }
        });

        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateQuantity(holder, medicine, -1);
            }
        });

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                alertDialog.setTitle("Remove");
                alertDialog.setMessage("Are you sure want to remove \"" + medicine.getMedicineName() + "\" from cart?");

                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Removes by the position captured at bind time; filterList then
                                // rebinds every row, so each row captures its new position again.
                                medicines.remove(position);
                                // The cast needs medicines to really be an ArrayList, or it throws
                                // ClassCastException; passing the current coupon keeps prices
                                // unchanged.
                                filterList((ArrayList<Medicine>) medicines, coupon);
                                listener.MyCartMedicineDelete(medicine);
                            }
                        });
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDialog.show();
            }
        });


        // Swaps the read-only count for the edit box and asks for the soft keyboard so the user
        // can type a quantity.
        holder.count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.count.setVisibility(View.GONE);
                holder.count_edt.setVisibility(View.VISIBLE);
                holder.count_edt.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(holder.count_edt,InputMethodManager.SHOW_IMPLICIT);
            }
        });

        if (holder.countWatcher != null) {
            holder.count_edt.removeTextChangedListener(holder.countWatcher);
        }
        holder.countWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is ignored, so clearing the box, including updateQuantity's
                // setText(""), changes nothing.
                if (s.length() > 0) {
                    int quantity = 1;
                    try {
                         // Text that does not parse as an int, such as a number too large for int,
                         // keeps the fallback of 1.
                         quantity = Integer.parseInt(s.toString());
                    } catch (NumberFormatException nfe) {

                    }

                    if (quantity < 1) {
                        Toast.makeText(context, "Quantity must be greater than 0", Toast.LENGTH_SHORT).show();
                        quantity = 1;
                    }

                    Picasso.get()
                            .load((quantity > 1) ? R.drawable.ic_vector_left_on:R.drawable.ic_vector_left)
                            .placeholder((quantity <= 1) ? R.drawable.ic_vector_left:R.drawable.ic_vector_left_on)
                            .into(holder.ic_vector_left);
                    // The listener is called before setQuantity, so inside the callback
                    // medicine.getQuantity() still returns the old value; the new one comes as the
                    // argument.
                    listener.MyCartMedicineQuantityChange(medicine, quantity);
                    medicine.setQuantity(quantity);
                    holder.count.setText(String.valueOf(quantity));
                    medicineUnitPrice = 0.0;
                    // calculate price
                    for (UnitPrice unitPrice : medicine.getUnitPrices()) {
                        if (unitPrice.getUnit().equals(medicine.getUnit())) {
                            medicineUnitPrice = unitPrice.getPrice();
                            break;
                        }
                    }

                    Double mrpPrice = quantity * medicineUnitPrice;
                    Double discountValue = medicine.getDiscountValue();
                    showDataInAdapterView(mrpPrice, discountValue, holder, medicine);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        holder.count_edt.addTextChangedListener(holder.countWatcher);

        // When the edit box loses focus, the keyboard is hidden and the plain count view comes
        // back.
        holder.count_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(holder.count_edt.getWindowToken(), 0);
                    holder.count_edt.setVisibility(View.GONE);
                    holder.count.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Adds count (+1 or -1) to the quantity, with a floor of 1: quantity 1 with count -1 gives 0,
     * which is raised to 1, and the listener is still called with 1.
     */
    private void updateQuantity(ScheduleListAdapterViewHolder holder, Medicine medicine, int count) {
        int quantity = medicine.getQuantity() + count;

        if(quantity<1){
            quantity = 1;
        }

        listener.MyCartMedicineQuantityChange(medicine, quantity);
        medicine.setQuantity(quantity);

        Picasso.get()
                .load((quantity > 1) ? R.drawable.ic_vector_left_on:R.drawable.ic_vector_left)
                .placeholder((quantity <= 1) ? R.drawable.ic_vector_left:R.drawable.ic_vector_left_on)
                .into(holder.ic_vector_left);
        holder.count.setText(String.valueOf(quantity));

        holder.count.setVisibility(View.VISIBLE);
        holder.count_edt.setVisibility(View.GONE);
        // Clearing the edit box fires the row's text watcher, which returns early on empty text,
        // so this does not change the quantity again.
        holder.count_edt.setText("");

        // calculate price
        double price = 0;
        for (UnitPrice unitPrice : medicine.getUnitPrices()) {
            if (unitPrice.getUnit().equals(medicine.getUnit())) {
                price = unitPrice.getPrice();
                break;
            }
        }

        Double mrpPrice = quantity * price;
        Double discountValue = medicine.getDiscountValue();

        showDataInAdapterView(mrpPrice, discountValue, holder, medicine);
    }

    /**
     * Shows the base price (mrpPrice) and the price after discount. A positive discountValue is
     * the medicine's own discount, which a percentage coupon may replace; otherwise a discountable
     * medicine gets a default 10% or the coupon's percentage. String.format uses the device's
     * default locale for digits and the decimal separator.
     */
    private void showDataInAdapterView(Double mrpPrice, Double discountValue, ScheduleListAdapterViewHolder holder, Medicine medicine) {

        if(discountValue>0){

                // Starts as a flat amount and is turned into an amount from a percentage below
                // when the discount type is "Percentage".
                Double discount = discountValue;

            if(coupon !=null){
                if(coupon.getType().equals("Percentage")){
                    int couponValue = coupon.getValue();

                    if(medicine.getDiscountType().equals("Percentage")){
                        // The coupon replaces the medicine's percentage only when that percentage
                        // is at least 10 and below the coupon's: mrp 200, discount 10, coupon 15
                        // gives 30 off; discount 20 gives 40 off; discount 5 gives 10 off.
                        if(discountValue>=10 && discountValue<couponValue){
                            discount = (mrpPrice * (double)couponValue) / 100;
                        }else{
                            discount = (mrpPrice * discountValue) / 100;
                        }
                    }else{
                        // Under a percentage coupon, a non-percentage discountValue stays a flat
                        // amount.
                        discount = discountValue;
                    }
                }else{
                    // With a non-percentage coupon the coupon amount is not applied here; only the
                    // medicine's own percentage is turned into an amount.
                    if(medicine.getDiscountType().equals("Percentage")){
                        discount = (mrpPrice * discountValue) / 100;
                    }
                }
            }else{
                if(medicine.getDiscountType().equals("Percentage")){
                    discount = (mrpPrice * discountValue) / 100;
                }
            }

            // With a positive discountValue both the base price and the net price are shown, and
            // the discount row linearOff is made visible.
            holder.medicine_price_mrp.setText("৳ " + String.format("%.2f", mrpPrice));
            holder.medicine_price.setText("৳ " + String.format("%.2f", (mrpPrice-discount)));
            holder.linearOff.setVisibility(View.VISIBLE);
        }else{
            // discountValue is zero or negative here: a discountable medicine gets 10%, so mrp 50
            // shows 45.00, unless a percentage coupon applies.
            if(medicine.getIsDiscountable()) {
                double defaultPercentage = 10;
                if(coupon!=null) {
                    if (coupon.getType().equals("Percentage")) {
                        int couponValue = coupon.getValue();

                        if(medicine.getDiscountType().equals("Percentage")){
                            // A percentage coupon on a "Percentage" medicine replaces the default
                            // 10%: coupon 12 on mrp 50 gives 6 off, showing 44.00.
                            defaultPercentage = couponValue;
                            double discount = (mrpPrice * defaultPercentage) / 100;
                            holder.medicine_price_mrp.setText("৳ " + String.format("%.2f", (mrpPrice)));
                            holder.medicine_price.setText("৳ " + String.format("%.2f", (mrpPrice - discount)));
                            holder.linearOff.setVisibility(View.VISIBLE);
                        }else{
                            // A percentage coupon on a medicine of another discount type leaves
                            // the price undiscounted and hides the discount row.
                            holder.medicine_price.setText("৳ " + String.format("%.2f", mrpPrice));
                            holder.linearOff.setVisibility(View.GONE);
                        }
                    }else{
                        // A non-percentage coupon does not change the default 10% discount.
                        Double discount = (mrpPrice * defaultPercentage) / 100;
                        holder.medicine_price_mrp.setText("৳ " + String.format("%.2f", (mrpPrice)));
                        holder.medicine_price.setText("৳ " + String.format("%.2f", (mrpPrice - discount)));
                        holder.linearOff.setVisibility(View.VISIBLE);
                    }
                }else{
                    Double discount = (mrpPrice * defaultPercentage) / 100;
                    holder.medicine_price_mrp.setText("৳ " + String.format("%.2f", (mrpPrice)));
                    holder.medicine_price.setText("৳ " + String.format("%.2f", (mrpPrice - discount)));
                    holder.linearOff.setVisibility(View.VISIBLE);
                }
            }else{
                holder.medicine_price.setText("৳ " + String.format("%.2f", mrpPrice));
                holder.linearOff.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return medicines.size();
    }

    /**
     * Replaces both the list and the coupon, then rebinds every row so positions and prices are
     * recomputed.
     */
    public void filterList(ArrayList<Medicine> medicines,Coupon coupon) {
        this.medicines = medicines;
        this.coupon = coupon;
        notifyDataSetChanged();
    }

    /**
     * Keeps the current coupon and only swaps the list.
     */
    public void filterList(ArrayList<Medicine> medicines) {
        this.medicines = medicines;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the context given to the constructors; each callback gets the medicine object
     * after the adapter's own changes, except that quantity changes are reported before
     * setQuantity.
     */
    public interface MyCarListAdapterListener {
        void MyCartMedicineQuantityChange(Medicine scheduleModel, int quantity);

        void MyCartMedicineUniteChange(Medicine scheduleModel, String unit,Integer unitSize);

        void MyCartMedicineDelete(Medicine scheduleModel);
        void viewMedicineDetails(Medicine scheduleModel);
    }
}
