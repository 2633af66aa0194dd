/*
 * Shows each cart entry as a RecyclerView row by pairing two lists by position: MyCartMedicine
 * entries hold the editable quantity, unit and unit price, and Medicine entries hold display data,
 * discounts and the per-unit price table. onBindViewHolder fills a row and wires its plus, minus,
 * delete, unit spinner and typed-quantity controls. Each control writes the new quantity or unit
 * back into the shared MyCartMedicine object, recomputes the row price through
 * showDataInAdapterView, and passes both lists to the hosting Context through
 * MyCarListAdapterListener. The Context must implement that interface, and both lists must keep
 * the same length and order, because every lookup uses one position for both.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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

import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.model.MyCartMedicine;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.UnitPrice;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Coupon;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Medicine;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyCartListAdapter extends RecyclerView.Adapter<MyCartListAdapter.ScheduleListAdapterViewHolder> {

    private Context context;
    private MyCarListAdapterListener listener;
    /**
     * Entries that the row controls change in place; index i must describe the same item as index
     * i of medicines.
     */
    private List<MyCartMedicine> medicineUpdates;
    /**
     * Product data for each row; getItemCount reads this list's size, so a shorter medicineUpdates
     * list would make the get(position) in onBindViewHolder throw.
     */
    private List<Medicine> medicines;
    /**
     * Cart-wide coupon applied on top of item discounts; it stays null with the three-argument
     * constructor, and showDataInAdapterView then applies no coupon.
     */
    private Coupon coupon;

    public MyCartListAdapter(List<MyCartMedicine> medicineUpdate, List<Medicine> medicines, Coupon coupon, Context context) {
        this.context = context;
        this.medicineUpdates = medicineUpdate;
        this.medicines = medicines;
        this.coupon = coupon;
        // The cast throws ClassCastException unless the Context implements
        // MyCarListAdapterListener, so only such a host can build this adapter.
        listener = (MyCarListAdapterListener) context;
    }

    public MyCartListAdapter(List<MyCartMedicine> medicineUpdate, List<Medicine> medicines, Context context) {
        this.context = context;
        this.medicineUpdates = medicineUpdate;
        this.medicines = medicines;
        // Same as the other constructor but leaves coupon null, so rows show only item discounts.
        listener = (MyCarListAdapterListener) context;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated against the parent for layout params, but not attached, because RecyclerView
        // adds the view itself.
        View listItem = layoutInflater.inflate(R.layout.cart_medicine_list_row_model, parent, false);
        return new ScheduleListAdapterViewHolder(listItem);
    }

    /**
     * Adapter-wide rather than per-row: every bind and spinner callback overwrites these, so they
     * only hold scratch values within a single callback.
     */
    Double medicineUnitPrice;
    String medicineUnit;

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {
        MyCartMedicine medicineUpdate = medicineUpdates.get(position);

        Medicine medicine = medicines.get(position);

        holder.medicine_name.setText(medicine.getMedicineName() + " " + medicine.getStrength());
        holder.medicine_gname.setText(medicine.getGenericName());
        // Items with a positive discount value get no label changes here; for the rest,
        // medicine_type and the save label depend on whether the item is discountable.
        if (medicine.getDiscountValue() > 0) {
        }else {
            boolean DiscountAvailable =  medicine.getIsDiscountable();
            if (DiscountAvailable) {
                holder.medicine_type.setVisibility(View.GONE);
                holder.medicine_type.setText("Discount Applicable");
                holder.medicine_type.setBackgroundResource(R.drawable.rounded);
            }else {
                holder.medicine_type.setVisibility(View.GONE);
                holder.medicine_type.setText("Coupon not Applicable");
                holder.medicine_price_mrp_save.setText("No Discount");
                holder.medicine_type.setBackgroundResource(R.drawable.radio_flat_selected);
                holder.medicine_price_mrp_save.setBackgroundResource(R.color.saveamountBackRed);
            }
        }
        String MedicineType =  medicine.getCategoryName();

        // The stored image name is appended to a fixed base URL; the placeholder shows while the
        // image loads.
        Picasso.get()
                .load("https://cdn.pharmacy.example/" + medicine.getMedicineImage())
                .placeholder(R.drawable.default_medicine)
                .into(holder.medicine_image);

        int Quantity = medicineUpdate.getQuantity();
        double medicinePrice = medicineUpdate.getPrice();

        Double MedicineDiscount = medicine.getDiscountValue();

        // Pre-discount row total is the saved unit price times quantity, e.g. 12.5 at quantity 3
        // gives 37.5, which showDataInAdapterView then discounts.
        Double medicinePriceTotal = (medicinePrice * Quantity);
        showDataInAdapterView(medicinePriceTotal, MedicineDiscount, holder, medicine);

        holder.medicine_mrf.setText("" + medicine.getManufacturerName());
        holder.count.setText("" + Quantity);


        //unit spinner
        medicineUnitPrice =0.0;
        medicineUnit = medicineUpdate.getUnit();
        medicineUnitPrice = (medicineUpdate.getPrice());
        List<UnitPrice> myUnitList=new ArrayList<>();
        List<String> myNameList = new ArrayList<>();
        myUnitList.addAll(medicine.getUnitPrices());
        // Labels are built in the same order as getUnitPrices, so a spinner position indexes
        // straight back into that list for its price.
        for(UnitPrice data:myUnitList){
            myNameList.add(data.getUnit());
        }

        // Preselects the unit saved in the cart entry; if no unit name matches, index 0 stays
        // selected.
        int Current =0;
        for (int i = 0; i < myUnitList.size(); i++) {
            if (myUnitList.get(i).getUnit().equals(medicineUnit)) {
                Current = i;
                break;
            }
        }

        // Tapping the surrounding layout also opens the spinner, so the whole area acts as its
        // touch target.
        holder.spinnerLiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //handling spinner click
                holder.spinner.performClick();
            }
        });
        ArrayAdapter<String> Adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, myNameList) {
        };
        Adapter.setDropDownViewResource(R.layout.adapter_custom_spinner_items_unit);
        holder.spinner.setAdapter(Adapter);
        // The spinner may report this initial selection to the listener once it is laid out, which
        // rewrites the same unit and price and notifies the host.
        holder.spinner.setSelection(Current);

        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                int quantity = medicineUpdate.getQuantity();

                medicineUnit = (holder.spinner.getSelectedItem().toString());

                int unitPosition = holder.spinner.getSelectedItemPosition();
                // The price is taken from getUnitPrices at the selected index. For example, units
                // strip and box priced 30.0 and 300.0, with box chosen at quantity 2, give 600.0
                // before discount.
                medicineUnitPrice = (medicine.getUnitPrices().get(unitPosition).getPrice());


                Double MedicineDiscount = medicine.getDiscountValue();

                Double medicinePriceTotal = (medicineUnitPrice * quantity);

                showDataInAdapterView(medicinePriceTotal, MedicineDiscount, holder, medicine);

                // Saving the price in the cart entry makes later plus, minus and typed changes use
                // this unit's price, since they all read medicineUpdate.getPrice().
                medicineUpdate.setPrice(medicineUnitPrice);
                medicineUpdate.setUnit(medicineUnit);

                listener.MyCartMedicineUniteChange(medicineUpdates,medicines);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first unit only in the scratch fields; the cart entry itself
                // is not changed here.
                medicineUnit = medicine.getUnitPrices().get(0).getUnit();
                medicineUnitPrice = medicine.getUnitPrices().get(0).getPrice();

            }
        });


        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Pressing plus leaves typing mode. Clearing the edit box fires the TextWatcher
                // with empty text, which it ignores.
                holder.count.setVisibility(View.VISIBLE);
                holder.count_edt.setVisibility(View.GONE);
                holder.count_edt.setText("");


                int quantity = medicineUpdate.getQuantity();
                double medicinePrice = medicineUpdate.getPrice();

                // There is no upper bound on the quantity.
                quantity = quantity + 1;

                medicineUpdate.setQuantity(quantity);
                Double MedicineDiscount = medicine.getDiscountValue();

                Double medicinePriceTotal = (medicinePrice * quantity);

                showDataInAdapterView(medicinePriceTotal, MedicineDiscount, holder, medicine);

                holder.count.setText(String.valueOf(quantity));
                listener.MyCartMedicineQuantityPlus(medicineUpdates,medicines);

                Log.d("MEdicine: after plus ", " " + medicineUpdates.toString());
                Log.d("MEdicine: after plusM", " " + medicine.toString());

            }
        });


        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.count.setVisibility(View.VISIBLE);
                holder.count_edt.setVisibility(View.GONE);
                holder.count_edt.setText("");

                int quantity = medicineUpdate.getQuantity();

                // The quantity never goes below 1. At 1, the else branch rewrites 1, redraws the
                // price and still notifies the host, through the plus callback.
                if (quantity > 1) {

                    double medicinePrice = medicineUpdate.getPrice();

                    quantity = quantity - 1;

                    medicineUpdate.setQuantity(quantity);
                    Double MedicineDiscount = medicine.getDiscountValue();

                    Double medicinePriceTotal = (medicinePrice * quantity);

                    showDataInAdapterView(medicinePriceTotal, MedicineDiscount, holder, medicine);

                    holder.count.setText(String.valueOf(quantity));
                    listener.MyCartMedicineQuantityMinus(medicineUpdates, medicines);

                } else {

                    double medicinePrice = medicineUpdate.getPrice();

                    medicineUpdate.setQuantity(1);
                    Double MedicineDiscount = medicine.getDiscountValue();

                    Double medicinePriceTotal = (medicinePrice * 1);

                    showDataInAdapterView(medicinePriceTotal, MedicineDiscount, holder, medicine);

                    holder.count.setText(String.valueOf(1));
                    listener.MyCartMedicineQuantityPlus(medicineUpdates, medicines);

                }
                Log.d("MEdicine: after minus ", " " + medicineUpdates.toString());
                Log.d("MEdicine: after minusM ", " " + medicine.toString());


            }
        });


        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Removes by the position captured when this row was bound, trimming both lists at
                // the same index so they stay aligned.
                medicineUpdates.remove(position);
                medicines.remove(position);

                // filterList takes ArrayList parameters, so both lists must be ArrayList instances
                // or this cast throws.
                filterList((ArrayList<MyCartMedicine>) medicineUpdates, (ArrayList<Medicine>) medicines, coupon);
                // The removed Medicine is passed along so the host knows which item left the cart.
                listener.MyCartMedicineDelete(medicineUpdates, medicines, medicine);


            }
        });


        // Tapping the count label switches to the EditText and forces the soft keyboard open for
        // typing a quantity.
        holder.count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.count.setVisibility(View.GONE);
                holder.count_edt.setVisibility(View.VISIBLE);
                holder.count_edt.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

            }
        });


        // Rows are recycled, so the watcher attached for an earlier position is removed first;
        // otherwise typing would update several cart entries at once.
        if (holder.countWatcher != null) {
            holder.count_edt.removeTextChangedListener(holder.countWatcher);
        }
        holder.countWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text is ignored, and text that does not parse as an integer returns
                // without changing anything.
                int len = s.length();
                if(len > 0){

                    int c;
                    try {
                        c = Integer.parseInt(holder.count_edt.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // A positive typed value becomes the quantity, e.g. 4 at a unit price of 10.0
                    // gives a 40.0 total before discount.
                    if(c > 0){
                        holder.count.setText(c+" ");

                        double medicinePrice = medicineUpdate.getPrice();

                        Double MedicineDiscount = medicine.getDiscountValue();

                        Double medicinePriceTotal = (medicinePrice * c);

                        showDataInAdapterView(medicinePriceTotal, MedicineDiscount, holder, medicine);

                        medicineUpdate.setQuantity(c);
                        listener.MyCartMedicineQuantityMinus(medicineUpdates,medicines);
                    }
                    else{
                        // Zero is rejected: the label comes back, the keyboard is hidden and the
                        // quantity resets to 1. Clearing the text at the end re-enters this
                        // watcher with empty text, which does nothing.
                        Toast.makeText(context,"sorry! equal 0",Toast.LENGTH_SHORT).show();

                        holder.count.setVisibility(View.VISIBLE);
                        holder.count_edt.setVisibility(View.GONE);


                        InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(holder.count_edt.getWindowToken(), 0);

                        holder.count.setText(1+" ");

                        double medicinePrice = medicineUpdate.getPrice();

                        Double MedicineDiscount = medicine.getDiscountValue();

                        Double medicinePriceTotal = (medicinePrice * 1);

                        showDataInAdapterView(medicinePriceTotal, MedicineDiscount, holder, medicine);

                        medicineUpdate.setQuantity(1);
                        listener.MyCartMedicineQuantityMinus(medicineUpdates,medicines);
                        holder.count_edt.setText("");


                    }

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        };
        holder.count_edt.addTextChangedListener(holder.countWatcher);


        // If the box loses focus while empty, the quantity resets to 1. Setting its text to 1 also
        // runs the watcher with c = 1, so the host is notified twice.
        holder.count_edt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b && TextUtils.isEmpty(holder.count_edt.getText().toString().trim())){
                    holder.count.setText(1+" ");
                    holder.count_edt.setText(1+""+"");

                    double medicinePrice = medicineUpdate.getPrice();

                    Double MedicineDiscount = medicine.getDiscountValue();

                    Double medicinePriceTotal = (medicinePrice * 1);

                    showDataInAdapterView(medicinePriceTotal, MedicineDiscount, holder, medicine);

                    medicineUpdate.setQuantity(1);
                    listener.MyCartMedicineQuantityMinus(medicineUpdates,medicines);
                }
            }
        });

    }

    /**
     * Callbacks the host Context implements; each receives the full lists after the change so the
     * host can recompute cart totals.
     */
    public interface MyCarListAdapterListener {

        void MyCartMedicineQuantityPlus(List<MyCartMedicine> myCartMedicine, List<Medicine> medicineList);

        void MyCartMedicineQuantityMinus(List<MyCartMedicine> myCartMedicine, List<Medicine> medicineList);

        void MyCartMedicineDelete(List<MyCartMedicine> myCartMedicine, List<Medicine> medicineList, Medicine medicine);

        void MyCartMedicineUniteChange(List<MyCartMedicine> myCartMedicine, List<Medicine> medicineList);

    }

    /**
     * Caches the row's views. countWatcher remembers the watcher currently on count_edt so a
     * rebind can detach it.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout plus;
        private LinearLayout minus;
        private TextView medicine_name;
        private TextView medicine_gname;
        private TextView medicine_price;
        private TextView medicine_price_mrp_save;
        private TextView medicine_price_mrp;
        private TextView medicine_type;
        private TextView medicine_mrf;
        private ImageView medicine_image;
        private TextView count;
        private TextView delete;
        private EditText count_edt;
        private LinearLayout spinnerLiner;
        private Spinner spinner;
        private TextWatcher countWatcher;

        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            plus = (LinearLayout) itemView.findViewById(R.id.plus);
            minus = (LinearLayout) itemView.findViewById(R.id.minus);
            medicine_name = (TextView) itemView.findViewById(R.id.medicine_name);
            medicine_gname = (TextView) itemView.findViewById(R.id.medicine_gname);
            medicine_price = (TextView) itemView.findViewById(R.id.medicine_price);
            medicine_price_mrp_save = (TextView) itemView.findViewById(R.id.medicine_price_mrp_save);
            medicine_price_mrp = (TextView) itemView.findViewById(R.id.medicine_price_mrp);
            medicine_type = (TextView) itemView.findViewById(R.id.medicine_type);
            medicine_mrf = (TextView) itemView.findViewById(R.id.medicine_mrf);
            medicine_image = (ImageView) itemView.findViewById(R.id.medicine_image);
            count = (TextView) itemView.findViewById(R.id.count);
            delete = (TextView) itemView.findViewById(R.id.delete);
            spinnerLiner=(LinearLayout) itemView.findViewById(R.id.spinnerLiner);
            spinner=(Spinner) itemView.findViewById(R.id.spinner);
            count_edt = (EditText) itemView.findViewById(R.id.count_edt);
        }
    }


    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // The count comes from medicines alone, so medicineUpdates must be at least as long.
        return medicines.size();
    }


    /**
     * Replaces both lists and the coupon, then redraws every row; the two lists must match in
     * length and order.
     */
    public void filterList(ArrayList<MyCartMedicine> filteredList, ArrayList<Medicine> filteredList1, Coupon coupon) {
        this.medicineUpdates = filteredList;
        this.medicines = filteredList1;
        this.coupon = coupon;
        notifyDataSetChanged();
    }


    /**
     * Works out the item discount and then the coupon amount for one row total, and sets the final
     * price, the original total and the saved amount.
     */
    private void showDataInAdapterView(Double medicinePriceTotal, Double medicineDiscount, ScheduleListAdapterViewHolder holder, Medicine medicine) {
        if (medicineDiscount > 0) {
            Double medicineDiscountP = 0.0;
            // A percentage discount scales with the total, while any other type is a flat amount:
            // total 200 at 10 percent saves 20, and a flat 10 saves 10 whatever the quantity.
            if (medicine.getDiscountType().equals("Percentage")) {
                medicineDiscountP = (medicinePriceTotal * medicineDiscount) / 100;
            } else {
                medicineDiscountP = medicineDiscount;
            }
            Double CouponPrise = 0.0;
            boolean DiscountAvailable =  medicine.getIsDiscountable();
            if (DiscountAvailable) {
                // A coupon applies only to discountable items. A percentage coupon works on the
                // amount left after the item discount: 200 minus 20 leaves 180, 5 percent of that
                // is 9, so Save shows 29.00 and the price 171.00.
                if (coupon != null && coupon.getValue() != null) {
                    int value = coupon.getValue();
                    if (coupon.getType().equals("Percentage")) {
                        Double mPrice1 = medicinePriceTotal;
                        mPrice1 = (mPrice1 - medicineDiscountP);
                        CouponPrise = (double) ((mPrice1 * value) / 100);
                    } else {
                        // A non-percentage coupon value is subtracted as a flat amount from this
                        // row's total.
                        CouponPrise = (Double.parseDouble(String.valueOf(value)));
                    }
                }
            }


            // medicine_price_mrp shows the undiscounted total, medicine_price the amount after
            // both reductions, and the save label their difference.
            holder.medicine_price_mrp.setVisibility(View.VISIBLE);
            holder.medicine_price_mrp_save.setVisibility(View.VISIBLE);
            holder.medicine_price_mrp_save.setText("Save \u09F3" + String.format("%.2f", (medicineDiscountP + CouponPrise)));
            holder.medicine_price.setText("\u09F3 " + String.format("%.2f", Double.valueOf(medicinePriceTotal - (medicineDiscountP + CouponPrise))));
            holder.medicine_price_mrp.setText("\u09F3 " + String.format("%.2f", medicinePriceTotal));

        } else {
            // Reached when the item discount is zero or less, so a percentage coupon works on
            // nearly the full total: 150 with a 10 percent coupon gives 15 off and a price of
            // 135.00.
            boolean DiscountAvailable =  medicine.getIsDiscountable();
            if (DiscountAvailable) {
                if (coupon != null) {
                    if (coupon.getValue() != null) {
                        int value = coupon.getValue();
                        double CouponPrise = 0.0;
                        if (coupon.getType().equals("Percentage")) {
                            double mPrice1 = medicinePriceTotal;
                            mPrice1 = (mPrice1 - medicineDiscount);
                            CouponPrise = (double) ((mPrice1 * value) / 100);
                        } else {
                            CouponPrise = Double.parseDouble(String.valueOf(value));
                        }

                        holder.medicine_price_mrp.setVisibility(View.VISIBLE);
                        holder.medicine_price_mrp_save.setVisibility(View.VISIBLE);
                        holder.medicine_price_mrp_save.setText("Save \u09F3" + String.format("%.2f", (medicineDiscount + CouponPrise)));
                        holder.medicine_price.setText("\u09F3 " + String.format("%.2f", Double.valueOf(medicinePriceTotal - (medicineDiscount + CouponPrise))));
                        holder.medicine_price_mrp.setText("\u09F3 " + String.format("%.2f", medicinePriceTotal));
                    } else {
                        // Discountable item whose coupon carries no value: show the plain total
                        // and hide the original-price and save labels.
                        double gross_total = medicinePriceTotal;

                        holder.medicine_price.setText("\u09F3 " + String.format("%.2f", gross_total));
                        holder.medicine_price_mrp.setVisibility(View.GONE);
                        holder.medicine_price_mrp_save.setVisibility(View.GONE);

                    }
                } else {
                    // No coupon at all: the row shows only the plain total.
                    double gross_total = medicinePriceTotal;
                    holder.medicine_price.setText("\u09F3 " + String.format("%.2f", gross_total));
                    holder.medicine_price_mrp.setVisibility(View.GONE);
                    holder.medicine_price_mrp_save.setVisibility(View.GONE);
                }
            }else {
                // Non-discountable item: only the original price is hidden, so the save label
                // keeps the No Discount text set during binding.
                double gross_total = medicinePriceTotal;
                holder.medicine_price.setText("\u09F3 " + String.format("%.2f", gross_total));
                holder.medicine_price_mrp.setVisibility(View.GONE);
            }


        }


    }
}
