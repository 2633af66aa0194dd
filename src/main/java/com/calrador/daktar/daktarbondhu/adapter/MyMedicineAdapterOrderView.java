/*
 * Shows one medicine order as a vertical list of rows, where each row is one of three sections
 * picked by an integer code: 1 is the header (status progress, address, contact), 2 is the product
 * list or prescription image, and 3 is the payment breakdown with a pay or cancel button. Every
 * bind reads the saved language through Paper and builds localized Resources, which the three
 * section methods then use for their labels. The order is shared state for all rows, and swapping
 * it through the refresh method rebinds the whole list. Button taps are handed to the host
 * context, which must implement the nested listener interface.
 */
package com.calrador.daktar.daktarbondhu.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Coupon;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.Medicine2;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.Order;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.Status;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row inflates the same layout holding all three sections, and binding toggles their
 * visibility by the row's code, so a recycled holder is fully reset only for the views a code
 * touches.
 */
public class MyMedicineAdapterOrderView extends RecyclerView.Adapter<MyMedicineAdapterOrderView.MyViewHolder> {

    /**
     * Set in the constructor by casting the context, so a context that does not implement the
     * interface makes construction throw a ClassCastException.
     */
    private MyMedicineAdapterOrderViewListener listener;
   /**
    * Callbacks for the row buttons: reorder from the product section, and cancel or pay online
    * from the payment section.
    */
   public interface MyMedicineAdapterOrderViewListener {
        public void repeatOrder(List<Medicine2> medicine2List,Integer orderId);
        public void cancelOrder(Order orderLIst);
        /**
         * total receives the unrounded payable amount from the payment section, and v receives the
         * adapter's number field.
         */
        public void payOnline(Double  total,Order orderLIst,Integer v);
    }
    /**
     * Both fields are overwritten on every bind, so a language change shows up the next time rows
     * are bound.
     */
    Resources resources;
    String lang;


    /**
     * Reused between binds; the header section clears it and fills it with four fresh steps each
     * time.
     */
    List<Status> statuses = new ArrayList<>();
    Order order;
    Context context;

    /**
     * arrayList holds the section codes, one row per entry in the order given; i is the number
     * shown as the order heading and copied to the clipboard.
     */
    public MyMedicineAdapterOrderView(List<Integer> arrayList, Context context, Order orderLIst, int i) {
                this.strings = arrayList;
                this.number = i;
                this.order=orderLIst;
        this.context = context;
        // The context doubles as the callback target for every button in the rows.
        listener = (MyMedicineAdapterOrderViewListener) context;
    }


    /**
     * Only the order changes; the section code list stays the same, and notifyDataSetChanged
     * rebinds every row against the new order.
     */
    public void MyMedicineAdapterOrderViewFilter(Order orderLIst) {
                  this.order=orderLIst;
        notifyDataSetChanged();
    }




    /**
     * Section codes; a value other than 1, 2 or 3 binds nothing and leaves the row's visibility as
     * it was inflated or recycled.
     */
    private List<Integer> strings;
    int number=0;
    /**
     * Holds the coupon's flat currency amount; it is reset to 0.0 for percentage coupons and when
     * there is no coupon, before it is added into the total discount.
     */
    private Double offer=0.0;
    /**
     * Both fees are reassigned by the payment section for each bind, so they reflect the order
     * most recently bound.
     */
    public Double deliveryFee;
    public Double handlingFee=0.0;

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_order_medicine1_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Autoboxed Integer compared with int literals below, so the comparisons unbox it.
        Integer strings1 = strings.get(position);

        Paper.init(context);
        lang = Paper.book().read("language");

        // Resources come from a context switched to the saved language, so all resource strings
        // below follow that language and not the device default.
        resources = LocaleHelper.setLocale(context, lang).getResources();

        // Header row: only the first section is shown, and the status, address and delivery
        // contact are filled in.
        if (strings1==1){
            holder.linear1.setVisibility(View.VISIBLE);
            holder.linear2.setVisibility(View.GONE);
            holder.linear3.setVisibility(View.GONE);
            holder.linearPrescription.setVisibility(View.GONE);
            linear1View(holder);
        }else if (strings1==2){

            holder.linear1.setVisibility(View.GONE);
            holder.linear3.setVisibility(View.GONE);

            // Both checks test the same thing. An order with no medicines shows its prescription
            // image when a path exists; otherwise the whole row collapses.
            if (order.getMedicines().isEmpty() || order.getMedicines().size()<=0){
                  if (order.getPrescriptionImage()!=null){
                      holder.linear2.setVisibility(View.GONE);
                      holder.linearPrescription.setVisibility(View.VISIBLE);
                      // The stored image path is relative and is appended to the server base path
                      // before Picasso loads it into the row.
                      Picasso.get().load("https://api.pharmacy.example/"+order.getPrescriptionImage()).into(holder.in_image_dialog);
                  }else {
                      holder.linear2.setVisibility(View.GONE);
                      holder.linearPrescription.setVisibility(View.GONE);
                  }
            }else {
                holder.linear2.setVisibility(View.VISIBLE);
                holder.linearPrescription.setVisibility(View.GONE);
                linear2View(holder);
            }
        }else if (strings1==3){
            holder.linear1.setVisibility(View.GONE);
            holder.linear2.setVisibility(View.GONE);
            holder.linearPrescription.setVisibility(View.GONE);
            // The payment section is hidden for orders without medicines, but linear3View still
            // runs, so its texts and click listener are always set.
            if (order.getMedicines().isEmpty() || order.getMedicines().size()<=0){
                holder.linear3.setVisibility(View.GONE);
            }else {
                holder.linear3.setVisibility(View.VISIBLE);
            }
            linear3View(holder);
        }

    }

    /**
     * Works out the payment breakdown: the gross MRP, the per item discounts, a flat coupon,
     * redeemed points and the fees, giving the rounded payable amount and the savings line.
     */
    private void linear3View(MyViewHolder holder) {

        holder.payment_details.setText(resources.getString(R.string.payment_details));
        holder.mrp_total.setText(resources.getString(R.string.mrp_total));
        holder.deliveryfee.setText(resources.getString(R.string.delivery_charge));
        holder.discountln.setText(resources.getString(R.string.discount));
        holder.pdiscountln.setText(resources.getString(R.string.point_redeem));
        holder.totalln.setText(resources.getString(R.string.total_amount));
        holder.totalln2.setText(resources.getString(R.string.total_amount));
        holder.totalSavings.setText(resources.getString(R.string.total_savings));
        holder.price_showing.setText(resources.getString(R.string.price_shown_includes));
        holder.online_pay_message.setText(resources.getString(R.string.you_will_be_given_an));
        holder.handling.setText(resources.getString(R.string.handling_fee));

        // Reset before reading, so a null handling fee on this order does not reuse the value left
        // by an earlier bind.
        handlingFee=0.0;
        if (order.getHandlingFee()!=null){
            handlingFee=order.getHandlingFee();
        }
        deliveryFee=order.getDeliveryFee();

        Coupon coupons = order.getCoupons();
        List<Medicine2> medicine2s = new ArrayList<>();
        // A copy, so the computation does not touch the order's own list.
        medicine2s.addAll(order.getMedicines());

        // Redeemed point amount; it is unboxed when compared and added below, and it is subtracted
        // after the item discounts.
        final Double offer1 = order.getRedeem_amount();
        Double total1 = 0.0;
        Double discounts1 = 0.0;

        // Each line's gross total is quantity times price, added to total1 whatever its discount.
        for (int i = 0; i < medicine2s.size(); i++) {
            int quantity = medicine2s.get(i).getQuantity(), couponv;
            double price = medicine2s.get(i).getPrice(), total;
            total = (quantity * price);
            Double discountV = medicine2s.get(i).getDiscountValue();
            Double discount1 = discountV;
            // Only a positive item discount counts. A percentage rate is turned into currency
            // against the line total, and any other type is added as a flat value, not scaled by
            // quantity. Example: quantity 2 at 50 gives 100; rate 15 with a 20 percent coupon
            // gives 20; rate 5 gives 5; a flat 8 gives 8.
            if (discountV > 0) {
                if (medicine2s.get(i).getDiscountType().equals("Percentage")) {
                    // a percentage coupon replaces the item rate only when the item rate is at least 10 and lower
                    if (coupons != null) {
                        if (coupons.getType() != null) {
                            if (coupons.getType().equals("Percentage")) {
                                couponv = coupons.getValue();
                                if (discountV >= 10) {
                                    if (discountV < couponv) {
                                        discount1 = couponv * total / 100.00;
                                    } else {
                                        discount1 = discountV * total / 100.00;
                                    }

                                } else {
                                    discount1 = discountV * total / 100.00;
                                }
                            } else {
                                discount1 = discountV * total / 100.00;
                            }
                        } else {
                            discount1 = discountV * total / 100.00;
                        }
                    } else {
                        discount1 = discountV * total / 100.00;
                    }
                }
                discount1 = (discount1);
                // discounts1 collects the item discounts in currency and is shown as the discount
                // line.
                discounts1 = discounts1 + discount1;
            }
            total1 = total1 + total;
        }

        // The coupon row appears only when the coupon has a type. A percentage coupon was already
        // used per item, so it adds nothing to offer, while a flat coupon's value becomes offer
        // and is subtracted once from the total.
        if (coupons != null) {
            if (coupons.getType() != null) {
                holder.cupon_view_linear.setVisibility(View.VISIBLE);

                holder.copun_code.setText("Coupon: " + coupons.getCode());
                if (coupons.getType().equals("Percentage")) {
                    offer = 0.0;
                    holder.cupon_discount.setText(coupons.getValue() + "%");

                } else {
                    // Multiplying by 1.00 turns the integer coupon value into a double before it
                    // is boxed into offer.
                    offer = coupons.getValue() * 1.00;
                    holder.cupon_discount.setText("৳ -" + coupons.getValue());

                }

            } else {
                offer = 0.0;
                holder.cupon_view_linear.setVisibility(View.GONE);
            }
        } else {
            offer = 0.0;
            holder.cupon_view_linear.setVisibility(View.GONE);
        }

        // The points redeemed row is shown only for a positive redeemed amount.
        if (offer1 > 0) {
            holder.point_d_liner.setVisibility(View.VISIBLE);
        } else {
            holder.point_d_liner.setVisibility(View.GONE);
        }

        Double discount = offer;

        // Gross before any discount: item MRP plus delivery and handling fees.
        Double total = total1 + deliveryFee + handlingFee;

        // Money lines use two decimals through String.format, which follows the default locale's
        // number format.
        holder.mrpTotal.setText("৳ " + String.format("%.2f", total1));
        holder.delivery.setText("৳ " + String.format("%.2f", deliveryFee));
        holder.discountTv.setText("৳ -" + String.format("%.2f", discounts1));
        holder.pdiscount.setText("৳ -" + String.format("%.2f", offer1));
        // The handling fee row is shown only for a positive fee.
        if (handlingFee>0){

            holder.handling_view_linear.setVisibility(View.VISIBLE);

            holder.handling_discount.setText("৳ "+String.format("%.2f", handlingFee));
        }else {
            holder.handling_view_linear.setVisibility(View.GONE);
        }

        Double totalSUB;
        Double total2;


        total2 = total;


        // Example: total1 200, delivery 30 and handling 0 give total2 230; discounts1 20, a flat
        // coupon offer of 10 and offer1 5 add up to 35, so totalSUB is 195.
        discount = discount + discounts1 + offer1;
        totalSUB = total2 - discount;



        Long round;

        // When discounts reach the gross total, savings are capped at total2 and the payable shows
        // 0; totalSUB keeps the uncapped difference and is what gets passed to payOnline.
        if (total2 > discount) {
            Double moneySav = discount;
            holder.money_save.setText("৳ " + String.format("%.2f", moneySav));
            // Math.round on a double returns a long and rounds half up, so 195.5 shows as 196.
            round = Math.round(totalSUB);

        } else {
            Double moneySav = total2;
            holder.money_save.setText("৳ " + String.format("%.2f", moneySav));
            round = Math.round(0.00);
        }

        holder.totalSub.setText("৳ " + String.format("%d", round));

        // For a non-cash order being delivered, the amount is followed by the localized paid
        // label. The span boundary i is the length of the amount text, so the two styles meet
        // exactly there.
        if (order.getStatus().equals("Delivering") && !order.getPaymentMethod().equals("cash")) {
            final String amountt = "৳ " + String.format("%d", round);
            Spannable spannable = new SpannableString(amountt + resources.getString(R.string.paid));
            int i = amountt.length();
            int r = spannable.length();
            spannable.setSpan(new TextAppearanceSpan(context, R.style.amount), 0, i, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new TextAppearanceSpan(context, R.style.strangth), i, r, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.total_amount.setText(spannable, TextView.BufferType.SPANNABLE);
        } else {
            holder.total_amount.setText("৳ " + String.format("%d", round));
        }

        // The status decides the action button. Pending offers cancel on a pink card, Delivering
        // offers pay online only for cash orders, and Confirmed, Delivered and any other status
        // hide the button.
        if (order.getStatus().equals("Pending")){

            holder.pay_cancle_btn.setVisibility(View.VISIBLE);
            holder.online_pay_message.setVisibility(View.VISIBLE);
            holder.pay_cancle_txt.setText(resources.getString(R.string.cancel_order));
            holder.pay_cancle_btn.setCardBackgroundColor(Color.parseColor("#F70064"));

        }else  if (order.getStatus().equals("Confirmed")){
            holder.pay_cancle_btn.setVisibility(View.GONE);
            holder.online_pay_message.setVisibility(View.VISIBLE);
        }else  if (order.getStatus().equals("Delivering")){

            holder.online_pay_message.setVisibility(View.GONE);
                if (!order.getPaymentMethod().equals("cash")) {
                    holder.pay_cancle_btn.setVisibility(View.GONE);
                }else {
                    holder.pay_cancle_btn.setVisibility(View.VISIBLE);
                }

            holder.pay_cancle_txt.setText(resources.getString(R.string.pay_online));
        }
        else  if (order.getStatus().equals("Delivered")){
            holder.pay_cancle_btn.setVisibility(View.GONE);
            holder.online_pay_message.setVisibility(View.GONE);
        }

        else {
            holder.pay_cancle_btn.setVisibility(View.GONE);
            holder.online_pay_message.setVisibility(View.GONE);
        }

        // Copied into a local so the anonymous listener can capture it.
        Double finalTotalSUB = totalSUB;
        // The status is read again at tap time, so the tap acts on whichever order the adapter
        // holds then. Statuses other than Pending and Delivering do nothing.
        holder.pay_cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order.getStatus().equals("Pending")){
                    listener.cancelOrder(order);
                }else if (order.getStatus().equals("Delivering")){
                    listener.payOnline(finalTotalSUB,order,number);
                }
            }
        });

    }
    /**
     * Replaced each time a product section binds, so it refers to the most recently bound row's
     * nested adapter.
     */
    MyMedicineAdapterOrder2 recylaerViewAdapter;

    /**
     * Builds the nested product list for the order, passing the coupon to MyMedicineAdapterOrder2
     * only when the coupon has a type.
     */
    private void linear2View(MyViewHolder holder) {

        holder.products.setText(resources.getString(R.string.products));
        holder.order_again_text.setText(resources.getString(R.string.reorder));
        holder.prescription.setText(resources.getString(R.string.prescriptions));
        Coupon coupons = order.getCoupons();
        List<Medicine2> medicine2s = new ArrayList<>();
        medicine2s.addAll(order.getMedicines());
        if (coupons != null) {
            if (coupons.getType() != null) {
                recylaerViewAdapter = new MyMedicineAdapterOrder2(medicine2s,context,coupons);
            }else {
                recylaerViewAdapter = new MyMedicineAdapterOrder2(medicine2s,context);
            }
        }else {
            recylaerViewAdapter = new MyMedicineAdapterOrder2(medicine2s,context);
        }
        // Each bind attaches a new layout manager and adapter, so a recycled holder never keeps
        // the previous order's items.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
        holder.my_cart_recycler.setLayoutManager(mLayoutManager);
        holder.my_cart_recycler.setItemAnimator(new DefaultItemAnimator());
        holder.my_cart_recycler.setAdapter(recylaerViewAdapter);

        // OR-ing in the underline flag keeps the paint flags the text view already has.
        holder.order_again_text.setPaintFlags(holder.order_again_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        holder.repeat_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the copied medicine list and the order id to the host for reordering.
                listener.repeatOrder(medicine2s,order.getId());
            }
        });

    }

    /**
     * Fills the header: order number, a four step progress bar, status text, delivery address with
     * dial action, and either the delivery person's card or the message button.
     */
    private void linear1View(MyViewHolder holder) {
        // The unary plus does not change the value; the heading is just the adapter's number in
        // decimal form.
        holder.order_head.setText(String.format("%d", + number));
        holder.order_id.setText(resources.getString(R.string.order_id));
        holder.order_status.setText(resources.getString(R.string.order_status));
        holder.delivery_address.setText(resources.getString(R.string.delivery_address2));
        holder.for_any_que.setText(resources.getString(R.string.for_any_query));
        holder.send_message.setText(resources.getString(R.string.send_message));
        holder.deliveryMan_contact.setText(resources.getString(R.string.delivery_man_contact));

        // New Status objects on each bind, so completed flags from an earlier order never carry
        // over.
        statuses.clear();
        Status status = new Status(false, "Pending");
        Status status2 = new Status(false, "Confirmed");
        Status status3 = new Status(false, "Delivering");
        Status status4 = new Status(false, "Delivered");

        statuses.add(status);
        statuses.add(status2);
        statuses.add(status3);
        statuses.add(status4);

        int pos = 0;
        // A cancelled order shows the cancellation banner instead of the progress bar.
        if (!order.getStatus().equals("Cancelled")) {
            holder.canceled_linear.setVisibility(View.GONE);
            holder.status_recycler.setVisibility(View.VISIBLE);
            // mark every step up to and including the current status
            for (pos = 0; pos < 4; pos++) {
                // The loop stops at the matching step, leaving pos at its index; for Delivering,
                // steps 0 to 2 are marked and pos is 2. A status outside the four marks all of
                // them and leaves pos at 4.
                if (statuses.get(pos).getStatus().equals(order.getStatus())) {
                    statuses.get(pos).setIsStatus(true);
                    break;
                } else {
                    statuses.get(pos).setIsStatus(true);
                }
            }
            StatusListAdapter MyAdapter = new StatusListAdapter(statuses, order.getStatus(), context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            // A horizontal layout puts the steps in a single row.
            linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
            holder.status_recycler.setLayoutManager(linearLayoutManager);
            // Asks the list to scroll toward the current step index pos.
            holder.status_recycler.smoothScrollToPosition(pos);
            holder.status_recycler.setItemAnimator(new DefaultItemAnimator());
            holder.status_recycler.setAdapter(MyAdapter);
        } else {

            holder.canceled_linear.setVisibility(View.VISIBLE);
            holder.status_recycler.setVisibility(View.GONE);
        }

        // English text is built from the raw status string. The other language uses a fixed
        // message for each of the five known statuses, so any other status leaves the text as
        // previously bound.
        if (lang.equals("en")) {
            if (order.getStatus().equals("Pending")){
                holder.status.setText("Your Order is " + order.getStatus()+". Our representative will contact you soon and confirm the order.");
            }else {
                holder.status.setText("Your Order is " + order.getStatus());
            }

        } else {
            if (order.getStatus().equals("Pending")) {
                holder.status.setText("অর্ডারটি পেন্ডিং অবস্থায় রয়েছে । শীঘ্রই আমাদের প্রতিনিধি আপনার অর্ডার কনফার্ম করবেন।");
            } else if (order.getStatus().equals("Confirmed")) {
                holder.status.setText("অর্ডারটি কনফার্ম করা হয়েছে");
            } else if (order.getStatus().equals("Delivering")) {
                holder.status.setText("অর্ডারটি ডেলিভারির জন্য পাঠানো হয়েছে");
            }else if (order.getStatus().equals("Delivered")) {
                holder.status.setText("অর্ডারটি ডেলিভার করা হয়েছে");
            }
            else if (order.getStatus().equals("Cancelled")) {
                holder.status.setText("অর্ডারটি বাতিল করা হয়েছে");
            }
        }

        // Label, address and phone come from the order's address object.
        holder.address_level.setText(order.getAddress().getAddressName());
        holder.address_details.setText(order.getAddress().getAddress());
        holder.address_number.setText(order.getAddress().getPhone());

        holder.address_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call.
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:"+order.getAddress().getPhone()));
                context.startActivity(i);
            }
        });

        holder.messenger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The view intent is limited to a single chat app package. If no activity handles
                // it, startActivity throws, and the catch shows a toast instead of crashing.
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_VIEW);
                    sendIntent.setPackage("com.facebook.orca");
                    sendIntent.setData(Uri.parse("https://m.me/examplepage"));
                    context.startActivity(sendIntent);
                } catch (Exception e) {
                    Toast.makeText(context, "Oups!Can't open Facebook messenger right now. Please try again later.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        // The icon depends on the address label; a label other than Home, Work or Other keeps
        // whatever background the view already had.
        if (order.getAddress().getAddressName().equals("Home")) {
            holder.address_image.setBackgroundResource(R.drawable.home);
        } else if (order.getAddress().getAddressName().equals("Work")) {
            holder.address_image.setBackgroundResource(R.drawable.office);
        } else if (order.getAddress().getAddressName().equals("Other")) {
            holder.address_image.setBackgroundResource(R.drawable.location);
        }

        // The delivery person's card replaces the message button only when details exist, the
        // status is Delivering or Delivered, and a name is present. In every other case the
        // message button is shown instead.
        if (order.getDeliveryManDetails()!=null && (order.getStatus().equals("Delivering") || order.getStatus().equals("Delivered"))){
            if (order.getDeliveryManDetails().getName()!=null){
                holder.deliveryLinear.setVisibility(View.VISIBLE);
                holder.messenger.setVisibility(View.GONE);
                holder.deliveryMan_name.setText(order.getDeliveryManDetails().getName()+"");
                if (order.getDeliveryManDetails().getPhoto()!=null){
                    // A placeholder drawable is shown while the photo loads, and a null photo path
                    // skips loading altogether.
                    Picasso.get().load("https://api.pharmacy.example/"+ order.getDeliveryManDetails().getPhoto()).placeholder(R.drawable.delivery).into(holder.deliveryMan_image);
                }

            }else {
                holder.deliveryLinear.setVisibility(View.GONE);
                holder.messenger.setVisibility(View.VISIBLE);
            }
        }else {
            holder.deliveryLinear.setVisibility(View.GONE);
            holder.messenger.setVisibility(View.VISIBLE);
        }


        // Set on every bind; the mobile number is read from the order at tap time.
        holder.deliveryMan_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_DIAL);
                i.setData(Uri.parse("tel:"+order.getDeliveryManDetails().getMobile()));
                context.startActivity(i);
            }
        });

        // Copies the same number shown as the heading, as plain text.
        holder.copy_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(number + "");
                Toast.makeText(context, "Copied :)", Toast.LENGTH_SHORT).show();
            }
        });


    }

    /**
     * One row per section code, so the list length follows the constructor's list and not the
     * order's contents.
     */
    @Override
    public int getItemCount() {
        return strings.size();
    }

    /**
     * Looks up every view of all three sections once per inflated row, so binding only has to
     * toggle visibility and set content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView order_id,order_status,delivery_address,deliveryMan_contact,for_any_que
                ,send_message,products,prescription,payment_details,mrp_total,deliveryfee
                ,discountln,totalln,totalSavings,totalln2,price_showing,pdiscountln,
                pdiscount,copun_code,cupon_discount,handling,handling_discount,order_head,pay_cancle_txt
                ,order_again_text,status,address_level,address_details,address_number,online_pay_message,deliveryMan_name;

        TextView mrpTotal;
        TextView delivery;
        TextView discountTv;
        TextView totalSub;
        TextView money_save;
        TextView total_amount;
        LinearLayout linear1,linear2,linear3,buttonLinear,linearPrescription,point_d_liner,cupon_view_linear,handling_view_linear,canceled_linear;
        RecyclerView my_cart_recycler;
        RecyclerView status_recycler;
        ImageView copy_text,address_image,deliveryMan_call,in_image_dialog;
        CardView repeat_order,pay_cancle_btn;
        RelativeLayout messenger,onlineRelative,deliveryLinear;
        CircleImageView deliveryMan_image;
        /**
         * Each field is found by its id in the inflated row; discountTv is bound to the view with
         * id discount.
         */
        public MyViewHolder(View view) {
            super(view);
            order_id=view.findViewById(R.id.order_id);
            order_status=view.findViewById(R.id.order_status);
            delivery_address=view.findViewById(R.id.delivery_address);
            deliveryMan_contact=view.findViewById(R.id.deliveryMan_contact);
            for_any_que=view.findViewById(R.id.for_any_que);
            send_message=view.findViewById(R.id.send_message);
            products=view.findViewById(R.id.products);
            prescription=view.findViewById(R.id.prescription);
            payment_details=view.findViewById(R.id.payment_details);
            mrp_total=view.findViewById(R.id.mrp_total);
            deliveryfee=view.findViewById(R.id.deliveryfee);
            discountln=view.findViewById(R.id.discountln);
            totalln=view.findViewById(R.id.totalln);
            totalSavings=view.findViewById(R.id.totalSavings);
            totalln2=view.findViewById(R.id.totalln2);
            price_showing=view.findViewById(R.id.price_showing);
            point_d_liner=view.findViewById(R.id.point_d_liner);
            pdiscountln=view.findViewById(R.id.pdiscountln);
            pdiscount=view.findViewById(R.id.pdiscount);
            copun_code=view.findViewById(R.id.copun_code);
            cupon_discount=view.findViewById(R.id.cupon_discount);
            handling=view.findViewById(R.id.handling);
            handling_discount=view.findViewById(R.id.handling_discount);
            handling_view_linear=view.findViewById(R.id.handling_view_linear);
            cupon_view_linear=view.findViewById(R.id.cupon_view_linear);
            linear1=view.findViewById(R.id.linear1);
            linear2=view.findViewById(R.id.linear2);
            linear3=view.findViewById(R.id.linear3);
            buttonLinear=view.findViewById(R.id.buttonLinear);
            linearPrescription=view.findViewById(R.id.linearPrescription);
            order_head=view.findViewById(R.id.order_head);
            pay_cancle_txt=view.findViewById(R.id.pay_cancle_txt);
            order_again_text=view.findViewById(R.id.order_again_text);
            status_recycler=view.findViewById(R.id.status_recycler);
            canceled_linear=view.findViewById(R.id.canceled_linear);
            copy_text=view.findViewById(R.id.copy_text);
            my_cart_recycler=view.findViewById(R.id.my_cart_recycler);
            mrpTotal=view.findViewById(R.id.mrpTotal);
            delivery=view.findViewById(R.id.delivery);
            discountTv=view.findViewById(R.id.discount);
            totalSub=view.findViewById(R.id.totalSub);
            money_save=view.findViewById(R.id.money_save);
            total_amount=view.findViewById(R.id.total_amount);
            address_level=view.findViewById(R.id.address_level);
            address_details=view.findViewById(R.id.address_details);
            address_number=view.findViewById(R.id.address_number);
            online_pay_message=view.findViewById(R.id.online_pay_message);
            address_image=view.findViewById(R.id.address_image);
            messenger=view.findViewById(R.id.messenger);
            onlineRelative=view.findViewById(R.id.onlineRelative);
            repeat_order=view.findViewById(R.id.repeat_order);
            pay_cancle_btn=view.findViewById(R.id.pay_cancle_btn);
            deliveryLinear=view.findViewById(R.id.deliveryLinear);
            deliveryMan_image=view.findViewById(R.id.deliveryMan_image);
            deliveryMan_name=view.findViewById(R.id.deliveryMan_name);
            deliveryMan_call=view.findViewById(R.id.deliveryMan_call);
            in_image_dialog=view.findViewById(R.id.in_image_dialog);
            status=view.findViewById(R.id.status);
        }
    }

}
