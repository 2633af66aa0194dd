/*
 * Binds one row per entry of a string list into a scrolling detail screen for a single medicine,
 * where every row shows that medicine's name, strength, image, unit picker, quantity stepper and
 * price. Rows 0 to 3 show only their own section (row 1 holds a horizontal list of related
 * medicines). The price is worked out from the selected unit price, the quantity and a percentage
 * or flat discount. Quantity, unit, unit price, unit size, discount and total live in adapter
 * fields that every row and every listener shares. User actions go back to the hosting activity
 * through the listener interface.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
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

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProduct;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.UnitPrice;
import com.calrador.daktar.daktarbondhu.retrofit.medicineDetails.MedicineDetails;
import com.calrador.daktar.daktarbondhu.retrofit.medicineDetails.MedicineDetailsResponce;
import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is bound to one medicine and one details response for its whole life; the list
 * passed in only decides how many rows are built.
 */
public class MedicineDetailsListAdapter2 extends RecyclerView.Adapter<MedicineDetailsListAdapter2.ScheduleListAdapterViewHolder> {
    /**
     * Only the size of this list is read, in getItemCount; its strings are never shown.
     */
    private List<String>strings;
    private Context context;
    private BestSellingProduct medicine;
    /**
     * Source of the related medicines listed in row 1.
     */
    MedicineDetailsResponce medicineDetailsResponce;
    /**
     * Host callback, taken from the context passed to the constructor.
     */
    private MedicineDetailsAdapterListener listener;
    /**
     * Quantity shared by all rows and listeners. Each bind resets it to 1, and the stepper, the
     * text watcher and add-to-cart change it.
     */
    int countCk = 1;
    /**
     * Last price worked out by any row or listener. It is static, so it is shared across every
     * instance of this adapter and can be read from outside.
     */
    public static Double total;
    /**
     * Holds either the raw discount value from the medicine or, after a percentage calculation,
     * the discount amount. This is why each recalculation reloads it from the medicine before
     * using it.
     */
    Double discount;
    /**
     * The unit name, price and size below start at the medicine's first unit and follow the
     * spinner; add-to-cart sends them to the listener.
     */
    String medicineUnit;
    Double medicineUnitPrice;
    Integer unitSize;

    public MedicineDetailsListAdapter2(List<String> strings, BestSellingProduct medicine, MedicineDetailsResponce medicineDetailsResponce, Context activity) {
        this.context = activity;
        this.strings = strings;
        this.medicine = medicine;
        this.medicineDetailsResponce = medicineDetailsResponce;
        // The context must implement MedicineDetailsAdapterListener, or this cast throws
        // ClassCastException when the adapter is built.
        listener = (MedicineDetailsListAdapter2.MedicineDetailsAdapterListener) activity;

    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; onBindViewHolder then picks which section is
        // visible.
        View v = LayoutInflater.from(context).inflate(R.layout.medicine_details_list_row_model2, parent, false);
        return new ScheduleListAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {
        // Positions 0, 1, 2 and 3 show linear1, linear2, linear3 and linear5 in turn, and hide the
        // other sections. Any position past 3 keeps whatever visibility the recycled view already
        // had.
        if (position == 0){
            holder.linear1.setVisibility(View.VISIBLE);
            holder.linear2.setVisibility(View.GONE);
            holder.linear3.setVisibility(View.GONE);
            holder.linear4.setVisibility(View.GONE);
            holder.linear5.setVisibility(View.GONE);

        }else if (position == 1){
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility( View.VISIBLE);
            holder.linear3.setVisibility( View.GONE);
            holder.linear4.setVisibility( View.GONE);
            holder.linear5.setVisibility( View.GONE);
            // A new list is made on each bind, so the filtering below never changes the response's
            // own list.
            List<BestSellingProduct> bestSellingProductList = new ArrayList<>();

            bestSellingProductList.clear();
            if (medicineDetailsResponce.getRelatedMedicines() != null){
                bestSellingProductList.addAll(medicineDetailsResponce.getRelatedMedicines());
                // The click listener holds this list object itself, so "view all" hands over the
                // list after the filtering below, not the raw response list.
                holder.view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onViewALllAlternative(bestSellingProductList);
                    }
                });
                if (bestSellingProductList.size() > 0){
                    // drop related medicines that have no unit prices
                    for (int i = 0; i < bestSellingProductList.size(); i++){
                        if (bestSellingProductList.get(i).getUnitPrices() == null || bestSellingProductList.get(i).getUnitPrices().size() == 0){
                            bestSellingProductList.remove(i);
                            // Stepping back after a remove stops the loop from skipping the
                            // element that shifted into index i.
                            i--;
                        }
                    }
                    // Built only when at least one related medicine had a unit price when the list
                    // was checked.
                    MedicineUpdateListAdapter3 categoryAdapter = new MedicineUpdateListAdapter3(
                            bestSellingProductList,
                            context,
                            10000);
                    LinearLayoutManager LayoutManager = new LinearLayoutManager(context);
                    LayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    holder.best_selling_recycler.setLayoutManager(LayoutManager);
                    holder.best_selling_recycler.setItemAnimator(new DefaultItemAnimator());
                    holder.best_selling_recycler.setAdapter(categoryAdapter);
                }else {
                    // The whole related section is hidden when the response has no related
                    // medicines or the list is empty.
                    holder.linear2.setVisibility( View.GONE);
                }


            }else {
                holder.linear2.setVisibility( View.GONE);
            }
        }else if (position == 2){
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility( View.GONE);
            holder.linear3.setVisibility( View.VISIBLE);
            holder.linear4.setVisibility( View.GONE);
            holder.linear5.setVisibility( View.GONE);

        }else if (position == 3){
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility( View.GONE);
            holder.linear3.setVisibility( View.GONE);
            holder.linear4.setVisibility( View.GONE);
            holder.linear5.setVisibility( View.VISIBLE);
        }

        // The strength text is left as it was when the value is null. Because views are recycled,
        // a reused row may keep text from an earlier bind.
        if (medicine.getStrength() != null){
            holder.medicine_strength.setText(""+medicine.getStrength());
        }
        holder.medicine_name.setText(""+medicine.getMedicineName());
        if (medicine.getGenericName() != null) {
            holder.medicine_gname.setText(medicine.getGenericName());
            holder.medicine_gname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the generic name to the host when tapped; the listener is attached
                    // only when a generic name exists.
                    listener.onViewALllAlGenericName(medicine.getGenericName());
                }
            });
        }

        // A null availability is labelled out of stock, matching add-to-cart, which refuses it.
        try {
            if (medicine.getIs_available() == null || !medicine.getIs_available()) {
                holder.add_to_cart_txt.setText("Out Of Stock");
                holder.add_to_cart_txt.setBackgroundResource(R.drawable.btn_rounded_out_of_stok);
            }
        }catch (Exception e){

        }
        // Reset before the medicine's discount is loaded, so a missing discount value means no
        // discount.
        discount = 0.0;

        List<UnitPrice> unitPrices = new ArrayList<>();
        List<String> unitPricesString = new ArrayList<>();
        // The unit names are added in the same order as getUnitPrices(), so a spinner position is
        // also an index into that list.
        if(medicine.getUnitPrices() != null){
            unitPrices.addAll(medicine.getUnitPrices());
            for (UnitPrice u: unitPrices){
                unitPricesString.add(u.getUnit());
            }
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item2,unitPricesString) {

        };

        arrayAdapter.setDropDownViewResource(R.layout.adapter_custom_spinner_items_unit2);
        holder.spinner.setAdapter(arrayAdapter);
        // Tapping the whole container opens the spinner, not just its arrow.
        holder.spinnerLiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.spinner.performClick();
            }
        });

        // Defaults to the first unit. If the medicine has no unit prices, the exception is
        // swallowed and the fields keep the values from an earlier bind, or stay null.
        try {
            medicineUnit = medicine.getUnitPrices().get(0).getUnit();
            unitSize = medicine.getUnitPrices().get(0).getUnitSize();
            medicineUnitPrice = medicine.getUnitPrices().get(0).getPrice();
        }catch (Exception e){

        }

        if (medicine.getDiscountValue() != null){
            discount = medicine.getDiscountValue();
        }

        // Runs when the spinner first reports its selection and each time the user picks another
        // unit. It reloads that unit's price and size, then works out the price again with the
        // current quantity.
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {

                medicineUnit = holder.spinner.getSelectedItem().toString();
                int pos = holder.spinner.getSelectedItemPosition();
                medicineUnitPrice = (medicine.getUnitPrices().get(pos).getPrice());
                unitSize = (medicine.getUnitPrices().get(pos).getUnitSize());
                holder.count.setText(countCk + " ");
                if (medicine.getDiscountValue() != null){
                    discount = medicine.getDiscountValue();
                }
                // Example with percentage: a unit price of 100, a quantity of 2 and a discount of
                // 10 give a discount amount of 100*2*10/100 = 20, so the total is 200 - 20 = 180
                // and the MRP shows 200.00. A flat discount of 10 is taken off once: 200 - 10 =
                // 190.
                if ( discount > 0.0){
                    if (medicine.getDiscountType().equals("Percentage")){
                        discount = (medicineUnitPrice * countCk * discount)/100;
                    }
                    total = (medicineUnitPrice * countCk ) - discount;
                    holder.medicine_price.setText("৳ "+String.format("%.2f",total));
                    holder.medicine_price_mrp.setText("৳ "+String.format("%.2f",medicineUnitPrice * countCk));
                }else{
                    total = (medicineUnitPrice * countCk );
                    total = (medicineUnitPrice * countCk );
                    holder.medicine_price.setText("৳ "+String.format("%.2f",total));
                    // With no discount, the MRP and "off" area is hidden and only the plain price
                    // is shown.
                    holder.linearOff.setVisibility(View.GONE);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first unit when the spinner reports no selection.
                medicineUnit = medicine.getUnitPrices().get(0).getUnit();
                unitSize = medicine.getUnitPrices().get(0).getUnitSize();
                medicineUnitPrice = medicine.getUnitPrices().get(0).getPrice();
            }
        });

        holder.count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the quantity label and shows the EditText in its place, so the user can
                // type an amount and the soft keyboard is forced open.
                holder.count.setVisibility(View.GONE);
                holder.count_edt.setVisibility(View.VISIBLE);
                holder.count_edt.requestFocus();
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        // Every bind starts at a quantity of 1, which resets the quantity for all rows because the
        // field is shared.
        countCk = 1;

        holder.count_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field is ignored, which also covers the plus button clearing the text.
                // A value of zero or below sets the quantity back to 1, without touching the shown
                // price or label.
                if (s.length() > 0){
                    String countEdt = holder.count_edt.getText().toString().trim();
                    countCk = Integer.parseInt(countEdt);
                    if (countCk > 0){
                        holder.count.setText(countCk + " ");
                        if (medicine.getDiscountValue() != null){
                            discount = medicine.getDiscountValue();
                        }
                        // The MRP is the undiscounted total. Example: a unit price of 50, a
                        // quantity of 3 and a 10 percent discount give an MRP of 150.00, a
                        // discount of 15 and a price of 135.00.
                        total = (medicineUnitPrice * countCk);
                        holder.medicine_price_mrp.setText("৳ "+String.format("%.2f",total));
                        if (discount > 0.0){
                            if (medicine.getDiscountType().equals("Percentage")){
                                discount = (total*discount)/100;
                            }
                            total = (medicineUnitPrice * countCk) - discount;
                        }
                        holder.medicine_price.setText("৳ "+String.format("%.2f",total));
                    }else{
                        countCk = 1;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Shows the starting quantity of 1 before any listener has fired.
        holder.count.setText(countCk + " ");

        // Works out the first price shown. It needs a unit price, so a medicine with no units
        // shows no price. Because countCk is 1 here, the unit price minus the discount equals the
        // total.
        if (discount > 0.0 && medicineUnitPrice != null){
            // At this step a percentage is taken from one unit. Example: 10 percent of 80 is 8, so
            // the row shows 72.00 and the MRP shows 80.00.
            if (medicine.getDiscountType().equals("Percentage")){
                discount = (medicineUnitPrice * discount)/100;
            }
            total = (medicineUnitPrice * countCk ) - discount;
            holder.medicine_price.setText("৳ "+String.format("%.2f",medicineUnitPrice - discount));
            holder.medicine_price_mrp.setText("৳ "+String.format("%.2f",medicineUnitPrice * countCk));
        }else{
            if (medicineUnitPrice != null){
                total = (medicineUnitPrice * countCk );
                holder.medicine_price.setText("৳ "+String.format("%.2f",total));
            }
            holder.linearOff.setVisibility(View.GONE);
        }

        holder.add_to_cart_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless availability is exactly true, which matches the out-of-stock
                // label set above.
                if (medicine.getIs_available() != null && medicine.getIs_available()){
                    // The quantity and unit shown on this row are read back, since a bind of
                    // another position may have reset the shared fields.
                    countCk = Integer.parseInt(holder.count.getText().toString().trim());
                    // Spinner returns a negative position when nothing is selected. In that case
                    // the unit fields keep their current values.
                    int pos = holder.spinner.getSelectedItemPosition();
                    if (pos >= 0) {
                        medicineUnit = medicine.getUnitPrices().get(pos).getUnit();
                        unitSize = medicine.getUnitPrices().get(pos).getUnitSize();
                        medicineUnitPrice = medicine.getUnitPrices().get(pos).getPrice();
                    }
                    // A typed value in the EditText takes priority over the label's quantity.
                    String countEdt = holder.count_edt.getText().toString().trim();
                    if (countEdt != null && !countEdt.isEmpty()){
                        countCk = Integer.parseInt(countEdt);
                    }
                    // The listener is called only for a positive quantity; otherwise the user sees
                    // a toast.
                    if (countCk > 0){
                        listener.addToCartMedicineList(medicine,countCk, medicineUnit,medicineUnitPrice,unitSize );
                    }else{
                        Toast.makeText(context, "Add Quantity Properly.", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity goes down only while it is above 1, so it never drops below 1 here.
                // When it is exactly 1 the tap does nothing.
                if (countCk > 1) {
                    holder.count.setVisibility(View.VISIBLE);
                    holder.count_edt.setVisibility(View.GONE);
                    countCk--;
                    holder.count.setText(countCk + " ");
                    if (medicine.getDiscountValue() != null){
                        discount = medicine.getDiscountValue();
                    }
                    total = (medicineUnitPrice * countCk );
                    holder.medicine_price_mrp.setText("৳ "+String.format("%.2f",total));
                    if ( discount > 0.0){
                        if (medicine.getDiscountType().equals("Percentage")){
                            discount = (total*discount)/100;
                        }
                        total = (medicineUnitPrice * countCk) - discount;
                    }
                    holder.medicine_price.setText("৳ "+String.format("%.2f",total));
                    // The left arrow shows its active icon only while the quantity can still go
                    // down. Example: going from 3 to 2 keeps it active, and going from 2 to 1
                    // shows the inactive icon.
                    if (countCk > 1) {
                        Picasso.get()
                                .load(R.drawable.ic_vector_left_on) // Load Image
                                .placeholder(R.drawable.ic_vector_left_on) // Show image while image is loading
                                .into(holder.ic_vector_left);
                    }else {
                        Picasso.get()
                                .load(R.drawable.ic_vector_left) // Load Image
                                .placeholder(R.drawable.ic_vector_left) // Show image while image is loading
                                .into(holder.ic_vector_left);
                    }

                } else if ( countCk < 1) {
                    Picasso.get()
                            .load(R.drawable.ic_vector_left) // Load Image
                            .placeholder(R.drawable.ic_vector_left) // Show image while image is loading
                            .into(holder.ic_vector_left);

                    countCk = 1;
                    holder.count.setVisibility(View.VISIBLE);
                    holder.count_edt.setVisibility(View.GONE);
                    holder.count.setText(countCk + " ");
                    if (medicine.getDiscountValue() != null){
                        discount = medicine.getDiscountValue();
                    }
                    total = (medicineUnitPrice * countCk );
                    holder.medicine_price_mrp.setText("৳ "+String.format("%.2f",total));
                    if (discount > 0.0){
                        if (medicine.getDiscountType().equals("Percentage")){
                            discount = (total*discount)/100;
                        }
                        total = (medicineUnitPrice * countCk) - discount;
                    }
                    holder.medicine_price.setText("৳ "+String.format("%.2f",total));
                }
            }
        });
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After any increase the quantity is above 1, so the minus arrow becomes active.
                Picasso.get()
                        .load(R.drawable.ic_vector_left_on) // Load Image
                        .placeholder(R.drawable.ic_vector_left_on) // Show image while image is loading
                        .into(holder.ic_vector_left);
                // A typed quantity becomes the starting point and the field is cleared. Example:
                // typing 5 and tapping plus gives 6, and the cleared field is then skipped by the
                // text watcher because it is empty.
                String countEdt = holder.count_edt.getText().toString().trim();
                if (countEdt != null && !countEdt.isEmpty()){
                    countCk = Integer.parseInt(countEdt);
                    holder.count_edt.setText("");
                }
                holder.count.setVisibility(View.VISIBLE);
                holder.count_edt.setVisibility(View.GONE);
                countCk++;
                holder.count.setText(countCk + " ");
                if (medicine.getDiscountValue() != null){
                    discount = medicine.getDiscountValue();
                }
                // The price is worked out the same way as in the other quantity handlers: the MRP
                // first, then the reloaded discount, taken as a percentage of the MRP or as a flat
                // amount.
                total = (medicineUnitPrice * countCk);
                holder.medicine_price_mrp.setText("৳ "+String.format("%.2f",total));
                if ( discount > 0.0){
                    if (medicine.getDiscountType().equals("Percentage")){
                        discount = (total*discount)/100;
                    }
                    total = (medicineUnitPrice * countCk) - discount;
                }
                holder.medicine_price.setText("৳ "+String.format("%.2f",total));
            }
        });
        // Only the text "Percentage" counts as a percentage discount. Any other type, null
        // included, is shown as a taka amount off.
        if ("Percentage".equals(medicine.getDiscountType())){
            try {
                // Removes a zero decimal part from the label. Example: 10.0 splits into "10" and
                // "0" and shows "10% OFF", while 12.5 shows "12.5% OFF". If the split fails, the
                // full value is shown.
                String dis[] = medicine.getDiscountValue().toString().split("\\.");
                String onlyValue = dis[0];
                String onlyDec = dis[1];
                if (onlyDec.equals("00") || onlyDec.equals("0")){
                    holder.medicine_price_off.setText(onlyValue + "% OFF");
                }else {
                    holder.medicine_price_off.setText(medicine.getDiscountValue() + "% OFF");
                }
            }catch (Exception e){
                holder.medicine_price_off.setText(medicine.getDiscountValue() + "% OFF");
            }

        }else {
            holder.medicine_price_off.setText("৳"+medicine.getDiscountValue() + " OFF");
        }
        // A null manufacturer clears the text, so a recycled row does not keep the name of another
        // medicine.
        if (medicine.getManufacturerName() != null) {
            holder.medicine_mrf.setText("" + medicine.getManufacturerName());
        }else {
            holder.medicine_mrf.setText("");
        }
        if (medicine.getCategoryName() != null){
            holder.medicine_type.setText(medicine.getCategoryName());
        }else {
            // INVISIBLE rather than GONE keeps the space the category label takes up in the
            // layout.
            holder.medicine_type.setVisibility(View.INVISIBLE);
        }
        // The image path from the medicine is joined to a fixed base URL. The default picture is
        // shown while it loads.
        Picasso.get()
                .load("https://api.pharmacy.example/"+medicine.getMedicineImage()) // Load Image
                .placeholder(R.drawable.default_medicine) // Show image while image is loading
                .into(holder.medicine_image);
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon hands control back to the host through onNaviDrawerClick.
                listener.onNaviDrawerClick();
            }
        });
    }

    /**
     * Fills the expandable text fields from a MedicineDetails object. Each field is set only when
     * its value is not null, and otherwise keeps its current text.
     */
    private void viewMedicineDetails(ScheduleListAdapterViewHolder holder, MedicineDetails medicineDetails) {
        if (medicineDetails.getIndications() != null){
            holder.Indications.setText(""+medicineDetails.getIndications());
        }
        if (medicineDetails.getTherapeuticClass() != null){
            holder.Therapeutic_Class.setText(""+medicineDetails.getTherapeuticClass());
        }
        if (medicineDetails.getDosageAndAdministration() != null){
            holder.DosageAndAdministration.setText(""+medicineDetails.getDosageAndAdministration());
        }
        if (medicineDetails.getInteraction() != null){
            holder.Interaction.setText(""+medicineDetails.getInteraction());
        }
        if (medicineDetails.getContraindications() != null){
            holder.Contraindications.setText(""+medicineDetails.getContraindications());
        }
        if (medicineDetails.getSideEffects() != null){
            holder.SideEffects.setText(""+medicineDetails.getSideEffects());
        }
        if (medicineDetails.getPregnancyAndLactation() != null){
            holder.PregnancyAndLactation.setText(""+medicineDetails.getPregnancyAndLactation());
        }
        if (medicineDetails.getPrecautionsAndWarnings() != null){
            holder.PrecautionsAndWarnings.setText(""+medicineDetails.getPrecautionsAndWarnings());
        }
        if (medicineDetails.getOverdoseEffects() != null){
            holder.OverdoseEffects.setText(""+medicineDetails.getOverdoseEffects());
        }
        if (medicineDetails.getStorageConditions() != null){
            holder.StorageConditions.setText(""+medicineDetails.getStorageConditions());
        }
    }

    @Override
    public int getItemCount() {
        // One row for each entry in the string list; the content of the entries plays no part.
        return strings.size();
    }


    /**
     * Looks up every child view once, when the row is created, so binds reuse the references
     * without searching again.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView add_to_cart_txt,count,view_all,medicine_name,bestSellingtitel,medicine_strength,
                medicine_price_off,medicine_gname,medicine_price,medicine_type,medicine_mrf,medicine_price_mrp;
        private ImageView medicine_image,close,ic_vector_left;
        /**
         * The five linear sections are the parts that onBindViewHolder shows or hides according to
         * the row position.
         */
        private LinearLayout plus,minus,linearOff,linear1,linear2,linear3,linear4,linear5,spinnerLiner,mrp_off_linear;
        private RecyclerView best_selling_recycler;
        /**
         * Typed-quantity field that takes the place of the count label after the label is tapped.
         */
        EditText count_edt;
        Spinner spinner;
        ReadMoreTextView Indications,Therapeutic_Class,DosageAndAdministration,
                Interaction,Contraindications,SideEffects,PregnancyAndLactation,
                PrecautionsAndWarnings,OverdoseEffects,StorageConditions;

        /**
         * The casts assume the layout declares these ids with matching view types; a missing id
         * gives a null field.
         */
        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            bestSellingtitel = (TextView)itemView.findViewById(R.id.bestSellingtitel);
            StorageConditions = (ReadMoreTextView)itemView.findViewById(R.id.StorageConditions);
            OverdoseEffects = (ReadMoreTextView)itemView.findViewById(R.id.OverdoseEffects);
            PrecautionsAndWarnings = (ReadMoreTextView)itemView.findViewById(R.id.PrecautionsAndWarnings);
            PregnancyAndLactation = (ReadMoreTextView)itemView.findViewById(R.id.PregnancyAndLactation);
            SideEffects = (ReadMoreTextView)itemView.findViewById(R.id.SideEffects);
            Contraindications = (ReadMoreTextView)itemView.findViewById(R.id.Contraindications);
            Interaction = (ReadMoreTextView)itemView.findViewById(R.id.Interaction);
            DosageAndAdministration = (ReadMoreTextView)itemView.findViewById(R.id.DosageAndAdministration);
            Therapeutic_Class = (ReadMoreTextView)itemView.findViewById(R.id.Therapeutic_Class);
            Indications = (ReadMoreTextView)itemView.findViewById(R.id.Indications);
            best_selling_recycler = (RecyclerView)itemView.findViewById(R.id.best_selling_recycler);
            linear1 = (LinearLayout)itemView.findViewById(R.id.linear1);
            linear2 = (LinearLayout)itemView.findViewById(R.id.linear2);
            linear3 = (LinearLayout)itemView.findViewById(R.id.linear3);
            linear4 = (LinearLayout)itemView.findViewById(R.id.linear4);
            linear5 = (LinearLayout)itemView.findViewById(R.id.linear5);
            linearOff = (LinearLayout)itemView.findViewById(R.id.linearOff);
            add_to_cart_txt = (TextView)itemView.findViewById(R.id.add_to_cart_txt);
            count = (TextView)itemView.findViewById(R.id.count);
            view_all = (TextView)itemView.findViewById(R.id.view_all);
            medicine_name = (TextView)itemView.findViewById(R.id.medicine_name);
            medicine_strength = (TextView)itemView.findViewById(R.id.medicine_strength);
            mrp_off_linear = (LinearLayout)itemView.findViewById(R.id.mrp_off_linear);
            medicine_price_mrp = (TextView)itemView.findViewById(R.id.medicine_price_mrp);
            medicine_price_off = (TextView)itemView.findViewById(R.id.medicine_price_off);
            medicine_gname = (TextView)itemView.findViewById(R.id.medicine_gname);
            medicine_price = (TextView)itemView.findViewById(R.id.medicine_price);
            medicine_type = (TextView)itemView.findViewById(R.id.medicine_type);
            medicine_mrf = (TextView)itemView.findViewById(R.id.medicine_mrf);
            medicine_image = (ImageView)itemView.findViewById(R.id.medicine_image);
            close = (ImageView)itemView.findViewById(R.id.close);
            ic_vector_left = (ImageView)itemView.findViewById(R.id.ic_vector_left);
            count_edt = (EditText) itemView.findViewById(R.id.count_edt);
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
            spinnerLiner = (LinearLayout) itemView.findViewById(R.id.spinnerLiner);
            plus = itemView.findViewById(R.id.plus);
            minus = itemView.findViewById(R.id.minus);
        }

    }
    /**
     * Implemented by the activity that hosts the adapter. It receives closing the screen,
     * add-to-cart with the chosen quantity, unit, unit price and unit size, the filtered list of
     * related medicines, and taps on the generic name.
     */
    public interface MedicineDetailsAdapterListener {
        void onNaviDrawerClick();
        void addToCartMedicineList(BestSellingProduct medicine,int countCk, String medicineUnit, Double medicineUnitPrice,Integer unitSize);
        void onViewALllAlternative(List<BestSellingProduct> bestSellingProductList);
        void onViewALllAlGenericName(String medicine_gname);
    }
}
