/*
 * Shows one medicine's details as a RecyclerView in which every row inflates the same layout, and
 * the row's position decides which section of that layout is visible. Row 0 shows the first
 * section, row 1 a list of related medicines with a sort spinner, row 2 an overview list with a
 * language switch, and row 3 the fifth section. On every bind, whatever the position, the header
 * is filled from the current medicine: name, generic name, stock label, unit spinner, prices,
 * discount badge and image. The quantity, unit and add-to-cart controls are wired on every bind
 * too. Unit, quantity, discount and total live in adapter fields shared by all rows, so the latest
 * bind or click decides what add-to-cart sends to the host context.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.Context;
import android.content.res.Resources;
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

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProduct;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.UnitPrice;
import com.calrador.daktar.daktarbondhu.retrofit.medicineDetails.MedicineDetails;
import com.calrador.daktar.daktarbondhu.retrofit.medicineDetails.MedicineDetailsResponce;
import com.borjabravo.readmoretextview.ReadMoreTextView;
import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The item count comes from strings, but onBindViewHolder reads only its size. Every row's content
 * comes from medicine and medicineDetailsResponce, which filterList can replace together.
 */
public class MedicineDetailsListAdapter extends RecyclerView.Adapter<MedicineDetailsListAdapter.ScheduleListAdapterViewHolder> {
    private List<String> strings;
    private Context context;
    /**
     * The product shown in the header of every row and passed to addToCartMedicineList. Its
     * unitPrices list also feeds the unit spinner, in the same order.
     */
    private BestSellingProduct medicine;
    /**
     * Supplies the related medicines for row 1 and the overview details for row 2. Either list may
     * be null, which hides that row's section.
     */
    MedicineDetailsResponce medicineDetailsResponce;
    /**
     * lang is re-read from Paper storage on every bind. lang2 is set only on the first bind of row
     * 2 and is then flipped by each view_language click, so it survives rebinds and filterList.
     */
    String lang,lang2;
    /**
     * Unit name, unit size and unit price of the selected unit. They are first set from
     * unitPrices[0] on each bind, then changed by the unit spinner and re-read from the row when
     * add-to-cart is clicked.
     */
    String medicineUnit;
    Integer unitSize;
    /**
     * Starts at 0.0. If unitPrices is null or empty on a bind, it keeps whatever value it already
     * holds, because the catch at 259 does not reset it.
     */
    Double  medicineUnitPrice=0.0;
    /**
     * Holds the raw discount value, reloaded from the medicine before each price computation. When
     * the type is "Percentage" it is overwritten in place with the computed amount.
     */
    Double discount;
    /**
     * The static field means every instance of this adapter shares one last computed line total.
     * Each bind and each quantity or unit change overwrites it.
     */
    public static Double total;
    /**
     * The quantity for the row. It is reset to 1 on every bind (330), so the prices shown right
     * after a bind are for one unit.
     */
    int countCk = 1;
    private MedicineDetailsAdapterListener listener;
    /**
     * Receives language codes from the overview switch. It is the listener passed to the
     * constructor, kept apart from the host callbacks.
     */
    private final OnItemClickListener lanListener;

    /**
     * Callbacks the host context must implement. The constructor casts the context to this type,
     * so a context that does not implement it throws ClassCastException when the adapter is
     * created.
     */
    public interface MedicineDetailsAdapterListener {
        /**
         * Receives the medicine with the quantity and the selected unit's name, price and size,
         * read from this row at the moment of the click.
         */
        void addToCartMedicineList(BestSellingProduct medicine,int countCk,String medicineUnit,Double medicineUnitPrice,Integer unitSize);
        void onNaviDrawerClick();
        void onViewALllAlGenericName(String genericNames);
        void onViewALllAlternative(List<BestSellingProduct> alternative);
    }


    /**
     * The context is used for inflating, resources and system services, and it also becomes
     * listener. The listener argument is stored as lanListener, not as listener.
     */
    public MedicineDetailsListAdapter(List<String> strings, BestSellingProduct medicine, MedicineDetailsResponce medicineDetailsResponce, Context context, OnItemClickListener listener) {
        this.context = context;
        this.strings = strings;
        this.medicine = medicine;
        this.medicineDetailsResponce=medicineDetailsResponce;
        this.listener = (MedicineDetailsAdapterListener) context;
        this.lanListener=listener;
    }

    @Override
    public ScheduleListAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The viewType argument is ignored, so every row gets the full layout. onBindViewHolder
        // then chooses the visible section by setting the other sections to GONE.
        return new ScheduleListAdapterViewHolder(LayoutInflater.from(this.context).inflate(R.layout.medicine_details_list_row_model, viewGroup, false));
    }


    @Override
    public void onBindViewHolder(ScheduleListAdapterViewHolder holder, int position) {
////////    Language Settings
        lang = Paper.book().read("language");
        // Resources are resolved for the saved language, so the labels follow the in-app language
        // rather than the device language.
        Resources resources = LocaleHelper.setLocale(context, lang).getResources();
        // Each of positions 0 to 3 makes exactly one of linear1, linear2, linear3 and linear5
        // visible. Any other position leaves the holder's visibilities as they were.
        if (position == 0) {
            holder.linear1.setVisibility(View.VISIBLE);
            holder.linear2.setVisibility(View.GONE);
            holder.linear3.setVisibility(View.GONE);
            holder.linear4.setVisibility(View.GONE);
            holder.linear5.setVisibility(View.GONE);
        } else if (position == 1) {
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility(View.VISIBLE);
            holder.linear3.setVisibility(View.GONE);
            holder.linear4.setVisibility(View.GONE);
            holder.linear5.setVisibility(View.GONE);
            //////////////////////////Similar Product Update/////////////////////////////
            List<BestSellingProduct> bestSellingProductList = new ArrayList<>();
            List<BestSellingProduct> bestSellingProductListSortBy = new ArrayList<>();
            bestSellingProductList.clear();
            bestSellingProductListSortBy.clear();
            holder.view_all.setText(resources.getString(R.string.see_all) + " ");
            if (medicineDetailsResponce.getRelatedMedicines()!=null) {
                bestSellingProductList.addAll(medicineDetailsResponce.getRelatedMedicines());
                // The click captures the same list object that the loop below filters in place, so
                // See All passes on only the related medicines that have unit prices.
                holder.view_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onViewALllAlternative(bestSellingProductList);
                    }
                });
                if (bestSellingProductList.size() > 0) {
                    // After a remove, the next element shifts into index i, so i is stepped back
                    // to check it too. For example, unit price counts [0, 0, 2] remove both
                    // leading entries. A null unit price list is dropped the same way.
                    for (int i = 0; i < bestSellingProductList.size(); i++) {
                        if (bestSellingProductList.get(i).getUnitPrices() == null || bestSellingProductList.get(i).getUnitPrices().size() == 0) {
                            bestSellingProductList.remove(i);
                            i--;
                        }
                    }
                    // A sorted copy is kept next to the filtered list, which keeps the order from
                    // the response. The spinner switches between the two without sorting again.
                    bestSellingProductListSortBy.addAll(bestSellingProductList);
                    Collections.sort(bestSellingProductListSortBy, new Comparator<BestSellingProduct>() {
                        public int compare(BestSellingProduct o1, BestSellingProduct o2) {
                            // get(0) cannot fail here, because the loop removed entries whose unit
                            // price list was null or empty. The order is ascending by first-unit
                            // price, so first prices 50, 20 and 35 sort to 20, 35 and 50.
                            return o1.getUnitPrices().get(0).getPrice().compareTo(o2.getUnitPrices().get(0).getPrice());
                        }
                    });
                    // The child adapter starts with the list in response order, which matches the
                    // spinner's first entry, "Top Sales".
                    final MedicineUpdateListAdapter2 recylaerViewAdapter = new MedicineUpdateListAdapter2(bestSellingProductList,context,10000);
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    holder.best_selling_recycler.setLayoutManager(manager);
                    holder.best_selling_recycler.setItemAnimator(new DefaultItemAnimator());
                    holder.best_selling_recycler.setAdapter(recylaerViewAdapter);

                    // The handler at 150 picks a list by comparing the selected text with "Price",
                    // so these labels and that check must change together.
                    List<String> languageLIsit = new ArrayList<String>();
                    languageLIsit.add("Top Sales");
                    languageLIsit.add("Price");
                    ArrayAdapter<String> dataAdapterLanguage = new ArrayAdapter<String>(context, R.layout.spinner_item, languageLIsit) {
                    };
                    dataAdapterLanguage.setDropDownViewResource(R.layout.adapter_custom_spinner_items_unit);
                    holder.spinnerSort.setAdapter(dataAdapterLanguage);

                    // A tap anywhere on the surrounding layout opens the sort drop-down, not only
                    // a tap on the spinner itself.
                    holder.spinnerLinerSort.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.spinnerSort.performClick();
                        }
                    });
                    holder.spinnerSort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            if (holder.spinnerSort.getSelectedItem().toString().equals("Price")) {
                                // The casts hold because both lists were created as ArrayList at
                                // 97 and 98.
                                recylaerViewAdapter.filterList((ArrayList<BestSellingProduct>) bestSellingProductListSortBy);
                            } else {
                                recylaerViewAdapter.filterList((ArrayList<BestSellingProduct>) bestSellingProductList);
                            }
                        }

                        public void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                } else {
                    // Related medicines were present, but every one lacked unit prices, so the
                    // whole section is hidden.
                    holder.linear2.setVisibility(View.GONE);
                }
            }else  {
                holder.linear2.setVisibility(View.GONE);
            }
        } else if (position == 2) {
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility(View.GONE);
            holder.linear3.setVisibility(View.VISIBLE);
            holder.linear4.setVisibility(View.GONE);
            holder.linear5.setVisibility(View.GONE);
            // The overview section shows only when the detail list is non-null and non-empty.
            // Otherwise linear3 is hidden, and row 2 shows no section.
            if (medicineDetailsResponce.getMedicineDetails()!=null) {
                if (!medicineDetailsResponce.getMedicineDetails().isEmpty()) {
                    // The label names the language that lang2 holds. On the first bind, lang2 is
                    // set to the opposite of the app language. For example, with the app in "en",
                    // lang2 becomes "bn" and the label is the non-English one.
                    if (lang2 != null) {
                        if (lang2.equals("en")) {
                            holder.view_language.setText("View In English");
                        } else {
                            holder.view_language.setText("বাংলায় দেখুন");
                        }
                    } else {
                        if (lang.equals("en")) {
                            lang2 = "bn";
                            holder.view_language.setText("বাংলায় দেখুন");
                        } else {
                            lang2 = "en";
                            holder.view_language.setText("View In English");
                        }
                    }
                    holder.view_language.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // lang2 is handed to lanListener before it flips, so the callback gets
                            // the language the label showed. The label text itself changes only
                            // when the row is bound again.
                            lanListener.onItemClick(lang2);
                            if (lang2.equals("en")) {
                                lang2 = "bn";
                            } else {
                                lang2 = "en";
                            }
                        }
                    });
                    holder.medicine_overview.setText(resources.getString(R.string.medicine_overview));
                    // The overview adapter gets lang2 as it stands at this bind. A later click
                    // changes the field but not this adapter's copy until the row is rebound.
                    MedicineOverviewAdapter medicineOverviewAdapter = new MedicineOverviewAdapter(medicineDetailsResponce.getMedicineDetails(), context, lang2);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    holder.recycler.setLayoutManager(linearLayoutManager);
                    holder.recycler.setItemAnimator(new DefaultItemAnimator());
                    holder.recycler.setAdapter(medicineOverviewAdapter);
                } else {
                    holder.linear3.setVisibility(View.GONE);
                }
            }else  {
                holder.linear3.setVisibility(View.GONE);
            }
        } else if (position == 3) {
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility(View.GONE);
            holder.linear3.setVisibility(View.GONE);
            holder.linear4.setVisibility(View.GONE);
            holder.linear5.setVisibility(View.VISIBLE);
        }
        // From here to the end, the header is filled for every position, whichever section is
        // visible.
        if (medicine.getStrength()!=null){
            holder.medicine_name.setText(medicine.getMedicineName()+" "+medicine.getStrength());
        }else {
            holder.medicine_name.setText(medicine.getMedicineName()+" ");
        }
        // For English, the title is built from a string resource. For any other language, a fixed
        // suffix is appended to the name directly.
        if (lang.equals("en")) {
            holder.bestSellingtitel.setText(resources.getString(R.string.alternative_brands_for)+medicine.getMedicineName());
        }else {
            holder.bestSellingtitel.setText(medicine.getMedicineName() + "এর বিকল্প ব্র্যান্ড");
        }
        holder.generic.setText(resources.getString(R.string.generic));
        holder.disclaimer.setText(resources.getString(R.string.disclaimer));
        holder.the_information.setText(resources.getString(R.string.the_information_provided));
        if (medicine.getGenericName()!=null) {
            holder.medicine_gname.setText(medicine.getGenericName());
            // The click hands the generic name to the host. If the generic name is null, no
            // listener is set in this bind.
            holder.medicine_gname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onViewALllAlGenericName(medicine.getGenericName());
                }
            });
        }

        // Any exception while reading availability is only printed, which leaves the button with
        // the text and background it already had.
        try {
            // A null availability is labelled out of stock, matching add-to-cart, which refuses it.
            if (medicine.getIs_available() == null || !medicine.getIs_available()){
                holder.add_to_cart_txt.setText("Out Of Stock");
                holder.add_to_cart_txt.setBackgroundResource(R.drawable.btn_rounded_out_of_stok);
            }else {
                holder.add_to_cart_txt.setText(resources.getString(R.string.add_to_cart));
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
/////////////////Unit Settings
        try {
            // By default the first unit is used. A null or empty unitPrices throws here, and the
            // catch hides the whole cart and price area.
            medicineUnit=medicine.getUnitPrices().get(0).getUnit();
            unitSize=medicine.getUnitPrices().get(0).getUnitSize();
            medicineUnitPrice=medicine.getUnitPrices().get(0).getPrice();
        }catch (Exception e){
            holder.cart_and_price_liner.setVisibility(View.GONE);
        }
        // The discount is set back to zero and then reloaded at 281. A null discount value
        // therefore stays zero, which later picks the no-discount branches.
        discount=0.0;
        ArrayList<String> arrayList = new ArrayList<String>();
        // Unit names are added in unitPrices order, so a spinner position is also an index into
        // unitPrices. The selection listener and add-to-cart both rely on this.
        if (medicine.getUnitPrices()!=null) {
            ArrayList<UnitPrice> blog = new ArrayList<>(medicine.getUnitPrices());
            for (UnitPrice b : blog) {
                arrayList.add(b.getUnit());
            }
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.spinner_item, arrayList) {
        };
        dataAdapter.setDropDownViewResource(R.layout.adapter_custom_spinner_items_unit);
        holder.spinner.setAdapter(dataAdapter);
        /////////Unit Settings
        holder.spinnerLiner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.spinner.performClick();
            }
        });
        if (medicine.getDiscountValue()!=null) {
            discount = medicine.getDiscountValue();
        }
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                medicineUnit =holder.spinner.getSelectedItem().toString();
                Integer pos=holder.spinner.getSelectedItemPosition();
                // pos indexes unitPrices directly because the spinner items were built from that
                // list in the same order.
                medicineUnitPrice=medicine.getUnitPrices().get(pos).getPrice();
                unitSize=medicine.getUnitPrices().get(pos).getUnitSize();
                // The price is recomputed with the current countCk, so changing the unit keeps the
                // quantity already chosen.
                holder.count.setText(countCk + " ");
                if (medicine.getDiscountValue() != null) {
                    discount = medicine.getDiscountValue();
                }
                // A non-percentage discount is a flat amount taken once from the line total,
                // whatever the count. For example, price 100, count 3 and discount 15 give 300 -
                // 15 = 285, with 300 shown as the MRP.
                if (discount > 0) {
                    if (medicine.getDiscountType().equals("Percentage")) {
                        // A percentage is taken from the whole line total. For example, price
                        // 200, 10 percent and count 3 give 600 - 60 = 540.
                        discount = (medicineUnitPrice * countCk * discount) / 100;
                    }
                    total= medicineUnitPrice*countCk-discount;
                    holder.medicine_price.setText("৳ "+String.format("%.2f",total));
                    holder.medicine_price_mrp.setText("৳ "+String.format("%.2f",(medicineUnitPrice*countCk)));
                }else {
                    total= medicineUnitPrice*countCk;
                    total= medicineUnitPrice*countCk;
                    holder.medicine_price.setText("৳ "+String.format("%.2f",total));
                    // With no discount, the off badge row is hidden and the MRP label is not
                    // updated.
                    holder.linearOff.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // With no selection, the unit falls back to the first unit price.
                medicineUnit =medicine.getUnitPrices().get(0).getUnit();
                unitSize=medicine.getUnitPrices().get(0).getUnitSize();
                medicineUnitPrice=medicine.getUnitPrices().get(0).getPrice();
            }
        });
        ////////////////Cart Update//////////////////////////
        holder.count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.count.setVisibility(View.GONE);
                holder.count_edt.setVisibility(View.VISIBLE);
                holder.count_edt.requestFocus();
                InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                in.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        // The reset happens after the unit-spinner listener is attached but before the first price
        // is shown at 367, so the shown prices are for one unit.
        countCk=1;
        holder.count_edt.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Empty text is ignored, so clearing the field keeps the last count. A count below
                // 1 resets countCk to 1 and leaves the labels unchanged.
                if (s.length() > 0) {
                    String CountString = holder.count_edt.getText().toString().trim();
                    countCk = Integer.parseInt(CountString);
                    if (countCk > 0) {
                        holder.count.setText(countCk + " ");
                        if (medicine.getDiscountValue() != null) {
                            discount = medicine.getDiscountValue();
                        }
                        // The MRP label shows the undiscounted line total, and any percentage is
                        // then taken of that total. For example, 120 x 2 = 240 and 5 percent gives
                        // 12, so the price shows 228.
                        total= medicineUnitPrice*countCk;
                        holder.medicine_price_mrp.setText("৳ "+String.format("%.2f",total));
                        if (discount>0){
                            if (medicine.getDiscountType().equals("Percentage")) {
                                discount=(total*discount)/100;
                            }
                            total=medicineUnitPrice*countCk-discount;
                            /////////discount update///////////
                        }
                        holder.medicine_price.setText("৳ "+String.format("%.2f",total));
                    } else {
                        countCk = 1;
                    }
                }
            }
        });
        ////////////////Cart Update//////////////////////////
        holder.count.setText(countCk + " ");
        // Shows the first prices after a bind. countCk is 1 at this point, so medicineUnitPrice -
        // discount equals total. For example, price 80 with 25 percent gives a discount of 20, a
        // price of 60 and an MRP of 80.
        if (discount > 0 && medicineUnitPrice!=null) {
            if (medicine.getDiscountType().equals("Percentage")) {
                discount = (medicineUnitPrice * discount) / 100;
            }
            total= medicineUnitPrice*countCk-discount;
            holder.medicine_price.setText("৳ "+String.format("%.2f",medicineUnitPrice-discount));
            holder.medicine_price_mrp.setText("৳ "+String.format("%.2f",(medicineUnitPrice*countCk)));
        }else {
            total= medicineUnitPrice*countCk;
            holder.medicine_price.setText("৳ "+String.format("%.2f",total));
            holder.linearOff.setVisibility(View.GONE);
        }
        /////////Cart operation///////////////
        holder.add_to_cart_txt.setOnClickListener(v -> {
            // Clicks on a medicine whose availability is null or false do nothing.
            if (medicine.getIs_available()!=null) {
                if (medicine.getIs_available()) {
                    // The quantity and unit shown on this row are read back, since a bind of
                    // another position may have reset the shared fields.
                    countCk = Integer.parseInt(holder.count.getText().toString().trim());
                    // The position is -1 when the spinner has nothing selected, for example when
                    // no units exist. The unit fields then keep their current values.
                    int pos = holder.spinner.getSelectedItemPosition();
                    if (pos >= 0) {
                        medicineUnit = medicine.getUnitPrices().get(pos).getUnit();
                        unitSize = medicine.getUnitPrices().get(pos).getUnitSize();
                        medicineUnitPrice = medicine.getUnitPrices().get(pos).getPrice();
                    }
                    // A typed quantity takes precedence. An empty field keeps the shown counter.
                    String CountString = holder.count_edt.getText().toString().trim();
                    if (CountString != null && !CountString.isEmpty()) {
                        countCk = Integer.parseInt(CountString);
                    }
                    // A typed count of zero or less shows a toast instead of calling the host.
                    if (countCk>0) {
                        listener.addToCartMedicineList(medicine, countCk, medicineUnit, medicineUnitPrice, unitSize);
                    }else {
                        Toast.makeText(context,"Add Quantity Properly.",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The count only goes down while it is above 1. The edit field is hidden and cleared, so
        // plus and add-to-cart do not read an old typed value.
        holder.minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countCk>1) {
                    holder.count.setVisibility(View.VISIBLE);
                    holder.count_edt.setVisibility(View.GONE);
                    holder.count_edt.setText("");
                    countCk--;
                    holder.count.setText(countCk + " ");
                    if(medicine.getDiscountValue() != null) {
                        discount = medicine.getDiscountValue();
                    }
                    total= medicineUnitPrice*countCk;
                    holder.medicine_price_mrp.setText("৳ "+String.format("%.2f",total));
                    if (discount>0){
                        if (medicine.getDiscountType().equals("Percentage")) {
                            discount=(total*discount)/100;
                        }
                        total=medicineUnitPrice*countCk-discount;
                        /////////discount update///////////
                    }
                    holder.medicine_price.setText("৳ "+String.format("%.2f",total));
                    // The left arrow uses the "_on" drawable while the count stays above 1, and
                    // the plain drawable once it reaches 1.
                    if (countCk > 1) {
                        Picasso.get().load(R.drawable.ic_vector_left_on).placeholder(R.drawable.ic_vector_left_on).into(holder.ic_vector_left);
                    } else {
                        Picasso.get().load(R.drawable.ic_vector_left).placeholder(R.drawable.ic_vector_left).into(holder.ic_vector_left);
                    }
                }else if (countCk<1){
                    Picasso.get().load(R.drawable.ic_vector_left).placeholder(R.drawable.ic_vector_left).into(holder.ic_vector_left);
                    countCk=1;
                    holder.count.setVisibility(View.VISIBLE);
                    holder.count_edt.setVisibility(View.GONE);
                    holder.count.setText(countCk + " ");
                    if(medicine.getDiscountValue() != null) {
                        discount = medicine.getDiscountValue();
                    }
                    total= medicineUnitPrice*countCk;
                    holder.medicine_price_mrp.setText("৳ "+String.format("%.2f",total));
                    if (discount>0){
                        if (medicine.getDiscountType().equals("Percentage")) {
                            discount=(total*discount)/100;
                        }
                        total=medicineUnitPrice*countCk-discount;
                        /////////discount update///////////
                    }
                    holder.medicine_price.setText("৳ "+String.format("%.2f",total));
                }
            }
        });
        // A typed quantity is taken first and then raised by one, so typing 5 and pressing plus
        // gives 6. The arrow is always set to the "_on" drawable because the count is now at least
        // 2.
        holder.plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Picasso.get().load(R.drawable.ic_vector_left_on).placeholder(R.drawable.ic_vector_left_on).into(holder.ic_vector_left);
                String CountString = holder.count_edt.getText().toString().trim();
                if (CountString != null && !CountString.isEmpty()) {
                    countCk = Integer.parseInt(CountString);
                    holder.count_edt.setText("");
                }
                holder.count.setVisibility(View.VISIBLE);
                holder.count_edt.setVisibility(View.GONE);
                countCk++;
                holder.count.setText(countCk + " ");
                if(medicine.getDiscountValue() != null) {
                    discount = medicine.getDiscountValue();
                }
                total= medicineUnitPrice*countCk;
                holder.medicine_price_mrp.setText("৳ "+String.format("%.2f",total));
                if (discount>0){
                    if (medicine.getDiscountType().equals("Percentage")) {
                        discount=(total*discount)/100;
                    }
                    total=medicineUnitPrice*countCk-discount;
                    /////////discount update///////////
                }
                holder.medicine_price.setText("৳ "+String.format("%.2f",total));
            }
        });
/////////////////////////////////offer check///////////////////////////////////
        if ("Percentage".equals(medicine.getDiscountType())) {
            try {
                String s1 = medicine.getDiscountValue().toString();
                String[] separated = s1.split("\\.");
                Integer Leng0 = separated[0].length();
                Integer Leng1 = separated[1].length();
                if (!separated[1].equals("00") && !separated[1].equals("0")) {
                    holder.medicine_price_off.setText(medicine.getDiscountValue() + "% " + resources.getString(R.string.off));
                } else {
                    Integer disc = Integer.parseInt(separated[0]);

                    holder.medicine_price_off.setText(String.format("%d", disc) + "% " + resources.getString(R.string.off));
                }
            } catch (Exception e) {
                holder.medicine_price_off.setText(medicine.getDiscountValue() + "% " + resources.getString(R.string.off));
            }
        }else {
            // Any other discount type is shown as an amount with the taka sign in front.
            holder.medicine_price_off.setText("৳"+medicine.getDiscountValue()+resources.getString(R.string.off));
        }
        if (medicine.getManufacturerName() != null) {
            holder.medicine_mrf.setText(""+medicine.getManufacturerName());
        }else {
            holder.medicine_mrf.setText("");
        }
        // A missing category makes the label INVISIBLE rather than GONE, so the row keeps its
        // layout space.
        if (medicine.getCategoryName() != null) {
            holder.medicine_type.setText(medicine.getCategoryName());
        }else {
            holder.medicine_type.setVisibility(View.INVISIBLE);
        }
        // The medicine's image path is appended to a fixed base address. Picasso shows the default
        // image while the image loads.
        String imageUrl = "https://api.medicine-store.example/" + medicine.getMedicineImage();
        Picasso.get().load(imageUrl).placeholder(R.drawable.default_medicine).into(holder.medicine_image);
        //////////////////////Close////////////////////////////////////////////
        holder.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon only notifies the host, which decides what closing means.
                listener.onNaviDrawerClick();
            }
        });
    }
    /**
     * Copies each non-null detail field into its read-more view. A null field leaves that view's
     * existing text, and the empty-string concatenation turns each value into text.
     */
    private void viewMedicineDetails(ScheduleListAdapterViewHolder holder, MedicineDetails medicineDetails) {
        if (medicineDetails.getIndications()!=null) {
            holder.Indications.setText(""+medicineDetails.getIndications());
        }
        if (medicineDetails.getPharmacology()!=null) {
            holder.Pharmacology.setText(""+medicineDetails.getPharmacology());
        }
        if (medicineDetails.getTherapeuticClass()!=null) {
            holder.Therapeutic_Class.setText(""+medicineDetails.getTherapeuticClass());
        }
        if (medicineDetails.getDosageAndAdministration()!=null) {
            holder.DosageAndAdministration.setText(""+medicineDetails.getDosageAndAdministration());
        }
        if (medicineDetails.getInteraction()!=null) {
            holder.Interaction.setText(""+medicineDetails.getInteraction());
        }
        if (medicineDetails.getContraindications()!=null) {
            holder.Contraindications.setText(""+medicineDetails.getContraindications());
        }
        if (medicineDetails.getSideEffects()!=null) {
            holder.SideEffects.setText(""+medicineDetails.getSideEffects());
        }
        if (medicineDetails.getPregnancyAndLactation()!=null) {
            holder.PregnancyAndLactation.setText(""+medicineDetails.getPregnancyAndLactation());
        }
        if (medicineDetails.getPrecautionsAndWarnings()!=null) {
            holder.PrecautionsAndWarnings.setText(""+medicineDetails.getPrecautionsAndWarnings());
        }
        if (medicineDetails.getOverdoseEffects()!=null) {
            holder.OverdoseEffects.setText(""+medicineDetails.getOverdoseEffects());
        }
        if (medicineDetails.getStorageConditions()!=null) {
            holder.StorageConditions.setText(""+medicineDetails.getStorageConditions());
        }
    }

    @Override
    public int getItemCount() {
        // The row count depends only on how many strings were given, not on the medicine or the
        // response.
        return this.strings.size();
    }

    /**
     * Replaces both data sources and rebinds every row. lang2 is not reset, so the overview keeps
     * its current language, and countCk goes back to 1 on rebind.
     */
    public void filterList(BestSellingProduct medicine,MedicineDetailsResponce medicineDetailsResponce) {
        this.medicine = medicine;
        this.medicineDetailsResponce=medicineDetailsResponce;
        notifyDataSetChanged();
    }

    /**
     * Looks up every view of every section once, since all rows share one layout. The casts must
     * match the view types declared in that layout.
     */
    class ScheduleListAdapterViewHolder extends RecyclerView.ViewHolder {
        private TextView medicine_name, disclaimer, the_information, view_all,generic,medicine_overview;
        private TextView medicine_price_mrp, medicine_price_off, medicine_gname, medicine_price;
        private TextView medicine_mrf, medicine_type,add_to_cart_txt,count;
        private LinearLayout mrp_off_linear,spinnerLinerSort;
        private LinearLayout spinnerLiner,linearOff;
        private LinearLayout cart_and_price_liner;
        private ImageView medicine_image, close,ic_vector_left;
        EditText count_edt;
        Spinner spinner,spinnerSort;
        private TextView bestSellingtitel;
        private RecyclerView best_selling_recycler,recycler;
        private TextView IndicationsLn,PharmacologyLn,Therapeutic_Classln,DosageAndAdministrationln,Interactionln,Contraindicationsln,SideEffectsln,PregnancyAndLactationln,PrecautionsAndWarningsln,OverdoseEffectsln,StorageConditionsln;
        ReadMoreTextView Indications,Pharmacology,Therapeutic_Class,DosageAndAdministration,Interaction,Contraindications,SideEffects,PregnancyAndLactation,PrecautionsAndWarnings,OverdoseEffects,StorageConditions;
        TextView view_language;
        private LinearLayout linear1,linear2,linear3,linear4,linear5;
        private LinearLayout plus,minus;
        public ScheduleListAdapterViewHolder(View itemView) {
            super(itemView);
            disclaimer = (TextView) itemView.findViewById(R.id.disclaimer);
            the_information = (TextView) itemView.findViewById(R.id.the_information);
            generic = (TextView) itemView.findViewById(R.id.generic);
            medicine_overview = (TextView) itemView.findViewById(R.id.medicine_overview);
            IndicationsLn = (TextView) itemView.findViewById(R.id.IndicationsLn);
            PharmacologyLn = (TextView) itemView.findViewById(R.id.PharmacologyLn);
            Therapeutic_Classln = (TextView) itemView.findViewById(R.id.Therapeutic_Classln);
            DosageAndAdministrationln = (TextView) itemView.findViewById(R.id.DosageAndAdministrationln);
            Interactionln = (TextView) itemView.findViewById(R.id.Interactionln);
            Contraindicationsln = (TextView) itemView.findViewById(R.id.Contraindicationsln);
            SideEffectsln = (TextView) itemView.findViewById(R.id.SideEffectsln);
            PregnancyAndLactationln = (TextView) itemView.findViewById(R.id.PregnancyAndLactationln);
            PrecautionsAndWarningsln = (TextView) itemView.findViewById(R.id.PrecautionsAndWarningsln);
            OverdoseEffectsln = (TextView) itemView.findViewById(R.id.OverdoseEffectsln);
            StorageConditionsln = (TextView) itemView.findViewById(R.id.StorageConditionsln);
            view_language = (TextView) itemView.findViewById(R.id.view_language);

            bestSellingtitel=(TextView) itemView.findViewById(R.id.bestSellingtitel);
            StorageConditions = (ReadMoreTextView) itemView.findViewById(R.id.StorageConditions);
            OverdoseEffects = (ReadMoreTextView) itemView.findViewById(R.id.OverdoseEffects);
            PrecautionsAndWarnings = (ReadMoreTextView) itemView.findViewById(R.id.PrecautionsAndWarnings);
            PregnancyAndLactation = (ReadMoreTextView) itemView.findViewById(R.id.PregnancyAndLactation);
            SideEffects = (ReadMoreTextView) itemView.findViewById(R.id.SideEffects);
            Contraindications = (ReadMoreTextView) itemView.findViewById(R.id.Contraindications);
            Interaction = (ReadMoreTextView) itemView.findViewById(R.id.Interaction);
            DosageAndAdministration = (ReadMoreTextView) itemView.findViewById(R.id.DosageAndAdministration);
            Therapeutic_Class = (ReadMoreTextView) itemView.findViewById(R.id.Therapeutic_Class);
            Pharmacology = (ReadMoreTextView) itemView.findViewById(R.id.Pharmacology);
            Indications = (ReadMoreTextView) itemView.findViewById(R.id.Indications);
            best_selling_recycler=(RecyclerView)itemView.findViewById(R.id.best_selling_recycler);
            recycler=(RecyclerView)itemView.findViewById(R.id.recycler);
            linear1=(LinearLayout) itemView.findViewById(R.id.linear1);
            linear2=(LinearLayout) itemView.findViewById(R.id.linear2);
            linear3=(LinearLayout) itemView.findViewById(R.id.linear3);
            linear4=(LinearLayout) itemView.findViewById(R.id.linear4);
            linear5=(LinearLayout) itemView.findViewById(R.id.linear5);
            linearOff=(LinearLayout) itemView.findViewById(R.id.linearOff);
            add_to_cart_txt=(TextView) itemView.findViewById(R.id.add_to_cart_txt);
            count=(TextView) itemView.findViewById(R.id.count);
            view_all = (TextView) itemView.findViewById(R.id.view_all);
            medicine_name = (TextView) itemView.findViewById(R.id.medicine_name);
            mrp_off_linear = (LinearLayout) itemView.findViewById(R.id.mrp_off_linear);
            medicine_price_mrp = (TextView) itemView.findViewById(R.id.medicine_price_mrp);
            medicine_price_off = (TextView) itemView.findViewById(R.id.medicine_price_off);
            medicine_gname = (TextView) itemView.findViewById(R.id.medicine_gname);
            medicine_price = (TextView) itemView.findViewById(R.id.medicine_price);
            medicine_type = (TextView) itemView.findViewById(R.id.medicine_type);
            medicine_mrf = (TextView) itemView.findViewById(R.id.medicine_mrf);
            medicine_image = (ImageView) itemView.findViewById(R.id.medicine_image);
            close = (ImageView) itemView.findViewById(R.id.close);
            ic_vector_left = (ImageView) itemView.findViewById(R.id.ic_vector_left);
            count_edt = itemView.findViewById(R.id.count_edt);
            spinner = (Spinner) itemView.findViewById(R.id.spinner);
            spinnerSort = (Spinner) itemView.findViewById(R.id.spinnerSort);
            spinnerLiner = (LinearLayout) itemView.findViewById(R.id.spinnerLiner);
            spinnerLinerSort = (LinearLayout) itemView.findViewById(R.id.spinnerLinerSort);
            plus = (LinearLayout) itemView.findViewById(R.id.plus);
            minus = (LinearLayout) itemView.findViewById(R.id.minus);
            cart_and_price_liner = (LinearLayout) itemView.findViewById(R.id.cart_and_price_liner);
        }

        /**
         * Makes a tap on the whole row send the given string to lanListener.
         */
        public void bind(String item, OnItemClickListener lanListener) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lanListener.onItemClick(item);
                }
            });
        }
    }

    /**
     * Receives a language code string, such as the "en" or "bn" value sent from the overview
     * switch.
     */
    public interface OnItemClickListener {
        void onItemClick(String lang2);
    }

}
