/*
 * Shows the medicine cart: it loads the cart from the server, lists the medicines and works out
 * the price breakdown (item total, item and coupon discounts, slab-based delivery charge, wallet
 * point redemption, payable amount and a cashback banner). getCartDetails starts the flow. Its
 * callback fills the shared static state (medicine list, slabs, coupons, minimum order) and then
 * calls updateView, getWalletValue and getProgram, whose results feed back into showDataInView.
 * updateView sums prices and item discounts into static totals, and showDataInView turns those
 * totals, plus coupon, slab and wallet state, into the on-screen figures. Picking, typing or
 * removing a coupon changes couponID and coupon, refreshes the list adapter and reruns updateView.
 * Navigation leaves through the MyCartListener that the host activity must implement.
 */
package com.calrador.daktar.daktarbondhu.view.medicine;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.CouponListAdapterNew;
import com.calrador.daktar.daktarbondhu.adapter.MyCartListAdapter2;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.UnitPrice;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CartDetailsResponce;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Coupon;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CouponsListResponce;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.CouponsResponce;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Medicine;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Slab;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.Offer;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.ProgramResponce;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.WalletResponse;
import com.calrador.daktar.daktarbondhu.room.CartMedicineModel;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Price state and views live in static fields so the public static updateView and showDataInView
 * can recompute totals without an instance. Each onCreateView overwrites them, so they refer to
 * the most recently created view.
 */
public class MyCartFragment extends Fragment {
    public MyCartFragment() {
    }

    /**
     * Local Room database whose cart table getCartDetails wipes and refills with the ids of the
     * medicines the server returned; it must be assigned before getCartDetails runs.
     */
    public static MyCartMedicineDB cartMedicineDB;
    private static RecyclerView my_cart_recycler;
    private static MyCartListAdapter2 recylaerViewAdapter;
    ImageView back_btn_my_cart;
    ImageView add_more;
    public static TextView point_text;
    public static Button proceed;
    static Resources resources;
    /**
     * Sum of quantity times price over every medicine, before any discount. updateView resets and
     * rebuilds it, and it is compared against coupon minimums, slab amounts, offer thresholds and
     * minimumOrder.
     */
    private static double totalCost;
    private static double discountTotalCost;
    private static LinearLayout point_d_liner;
    static private TextView mrpTotal;
    static private TextView pdiscountln;
    private static TextView pdiscount;
    static private TextView cupon_discount;
    static private TextView copun_code;
    static private TextView delivery;
    static private TextView discount;
    static private TextView totalSub;
    static private TextView saves;
    static private TextView totalMain;
    private static LinearLayout cupon_linear;
    private static LinearLayout cupon_view_linear;
    private static TextView cupon_remove;
    Dialog loading;

    private FirebaseAnalytics firebaseAnalytics;

    /**
     * Set from the cart response; the proceed button compares totalCost against it.
     */
    private static Integer minimumOrder;
    /**
     * deliveryFee is recomputed from slabs on every showDataInView call, while deliveryFeeInitial
     * holds the fee the cart response reported.
     */
    public static Integer deliveryFee;
    public static Integer deliveryFeeInitial;
    private static Integer chargeFreeOrderAmount;

    private static String lang;
    private static ImageView imageCelebrate;
    SharedPreferences mSharedPreferences;
    public static RelativeLayout point_Relative;
    public static View separateView;

    /**
     * Snapshot of the local cart rows, read in getCartDetails just before they are deleted.
     */
    public static List<CartMedicineModel> cartMedicineModels = new ArrayList<>();
    /**
     * Delivery charge slabs from the cart response; showDataInView charges the first slab, in list
     * order, whose amount is above totalCost.
     */
    public static List<Slab> slabs = new ArrayList<>();
    /**
     * Id of the selected coupon; null means no coupon. The coupon paths set or clear couponID and
     * coupon together, except couponApply, which sets couponID from the response even when the
     * cart is empty.
     */
    public static Integer couponID = null;
    public static Coupon coupon;
    /**
     * Flat coupon amount deducted in showDataInView; set to 0 when no coupon row is shown.
     */
    private static Double offer = 0.0;
    private static List<Coupon> coupons = new ArrayList<>();
    /**
     * Cart lines from the server. The same list object is handed to MyCartListAdapter2 and passed
     * to filterList and updateView, so all of them work on the same items.
     */
    public static List<Medicine> medicineList = new ArrayList<>();
    MyCartListener Listener;
    private static Context context_;
    Dialog couponDialog;
    /**
     * Sum of the per-item discount amounts computed by updateView.
     */
    static private Double discountTotal;

    TextView ln_my_cart;
    TextView products;
    TextView payments;
    TextView mrptotal;
    TextView deliveryfee;
    TextView discountln;
    TextView totalln;
    TextView totalln2;
    TextView totalSavings;
    TextView price_showing;
    TextView by_processing;
    /**
     * pointDiscount is the wallet balance loaded by getWalletValue; pointDiscountfinal is the part
     * actually redeemed, capped by showDataInView at the amount still owed.
     */
    public static Double pointDiscount = 0.0;
    public static Double pointDiscountfinal = 0.0;
    /**
     * Cashback offers from getProgram, sorted by minimum amount with the highest first.
     */
    private static List<Offer> offers = new ArrayList<>();
    TextView additional_delivery_charge;

    /**
     * The host context must implement MyCartListener, otherwise attaching fails with a
     * ClassCastException. This guarantees Listener is set before any click or network callback
     * uses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            Listener = (MyCartListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnImageClickListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_cart, container, false);
        // Stored statically because the static span builders showJustOffer and showOfferText need
        // a Context to create TextAppearanceSpan objects.
        context_ = getContext();
        firebaseAnalytics = FirebaseAnalytics.getInstance(getContext());


        ln_my_cart = view.findViewById(R.id.ln_my_cart);
        products = view.findViewById(R.id.products);
        payments = view.findViewById(R.id.payments);
        mrptotal = view.findViewById(R.id.mrptotal);
        deliveryfee = view.findViewById(R.id.deliveryfee);
        discountln = view.findViewById(R.id.discountln);
        totalln = view.findViewById(R.id.totalln);
        totalln2 = view.findViewById(R.id.totalln2);
        totalSavings = view.findViewById(R.id.totalSavings);
        price_showing = view.findViewById(R.id.price_showing);
        by_processing = view.findViewById(R.id.by_processing_your_order);
        pdiscountln = view.findViewById(R.id.pdiscountln);
        pdiscount = view.findViewById(R.id.pdiscount);
        point_d_liner = view.findViewById(R.id.point_d_liner);
        point_text = view.findViewById(R.id.point_text);
        point_Relative = view.findViewById(R.id.point_Relative);
        separateView = view.findViewById(R.id.separateView);
        imageCelebrate = view.findViewById(R.id.imageCelebrate);
        additional_delivery_charge = view.findViewById(R.id.additional_delivery_charge);

        // Paper must be initialised before the stored language is read. The localized Resources
        // built from that language supply every label, including the free-delivery text that
        // showDataInView uses later.
        Paper.init(getContext());
        mSharedPreferences = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        lang = Paper.book().read("language");
        Context context = LocaleHelper.setLocale(getContext(), lang);
        resources = context.getResources();

        ln_my_cart.setText(resources.getString(R.string.my_cart));
        products.setText(resources.getString(R.string.products));
        payments.setText(resources.getString(R.string.payment_details));
        mrptotal.setText(resources.getString(R.string.mrp_total));
        deliveryfee.setText(resources.getString(R.string.delivery_charge));
        discountln.setText(resources.getString(R.string.discount));
        totalln.setText(resources.getString(R.string.total_amount));
        totalln2.setText(resources.getString(R.string.total_amount));
        totalSavings.setText(resources.getString(R.string.total_savings));
        price_showing.setText(resources.getString(R.string.price_shown_includes));
        by_processing.setText(resources.getString(R.string.by_proceeding_order));
        pdiscountln.setText(resources.getString(R.string.point_redeem));
        additional_delivery_charge.setText(resources.getString(R.string.additional_delivery_charge));


        my_cart_recycler = view.findViewById(R.id.my_cart_recycler);
        back_btn_my_cart = view.findViewById(R.id.back_btn_my_cart);
        proceed = view.findViewById(R.id.proceed);
        mrpTotal = view.findViewById(R.id.mrpTotal);
        delivery = view.findViewById(R.id.delivery);
        discount = view.findViewById(R.id.discount);
        totalSub = view.findViewById(R.id.totalSub);
        saves = view.findViewById(R.id.saves);
        totalMain = view.findViewById(R.id.totalMain);
        cupon_linear = view.findViewById(R.id.cupon_linear);
        cupon_view_linear = view.findViewById(R.id.cupon_view_linear);
        cupon_remove = view.findViewById(R.id.cupon_remove);
        cupon_discount = view.findViewById(R.id.cupon_discount);
        copun_code = view.findViewById(R.id.copun_code);
        add_more = view.findViewById(R.id.add_more);





        proceed.setText(resources.getString(R.string.continue_btn));


        cartMedicineDB = MyCartMedicineDB.getInstance(getContext());

        // Non-cancelable loading dialog, shown around network calls and hidden only through
        // dismissProgressDialog.
        loading = new Dialog(getContext());
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Starts the cart load. The totals keep their previous static values until the response
        // arrives.
        getCartDetails(view);

        cupon_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getMyCouponList();
            }
        });

        cupon_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmationRemoveCoupon();
            }
        });

        back_btn_my_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Listener.onBackFromMyCartFragment();
            }
        });

        add_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                params.putInt("ButtonId", 221);
                firebaseAnalytics.logEvent("Add_More_Medicine_Click", params);

                Listener.onGoSearchFragmentClick();
            }
        });

        proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero total means nothing to order, so the tap is ignored. Otherwise
                // minimumOrder, set by getCartDetails, decides between continuing and a toast; for
                // example, minimumOrder 300 with totalCost 250 shows the toast.
                if (totalCost != 0) {
                    if (totalCost >= minimumOrder) {
                        processOrder();
                    } else {
                        Toast.makeText(getContext(), "Minimum Order Value: " + String.valueOf(minimumOrder) + " BDT", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        return view;
    }

    /**
     * Asks for confirmation, then clears both coupon fields and reruns the adapter filter and
     * updateView so the prices no longer include the coupon.
     */
    private void confirmationRemoveCoupon() {
        AlertDialog lDialog = new AlertDialog.Builder(getContext()).create();
        // Setting Dialog Title
        lDialog.setTitle("Alert");

        lDialog.setMessage("Are you sure want to remove this coupon ?");
        lDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                couponID = null;
                coupon = null;
                // The adapter exists only after a successful cart load, hence the null check
                // before filtering.
                if (recylaerViewAdapter!=null) recylaerViewAdapter.filterList((ArrayList<Medicine>) medicineList, coupon);
                updateView(medicineList);
            }
        });

        lDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        lDialog.show();
    }

    /**
     * Fetches the coupon list, replaces the contents of the shared coupons list and only then
     * opens the dialog, so the dialog's adapter sees the fresh list. A 401 response logs the user
     * out.
     */
    private void getMyCouponList() {
        loading.show();
        Call<CouponsListResponce> call = RetrofitClient.getInstance().getApi().getCouponList();
        call.enqueue(new Callback<CouponsListResponce>() {
            @Override
            public void onResponse(Call<CouponsListResponce> call, Response<CouponsListResponce> response) {
                dismissProgressDialog();
                if (response.isSuccessful()) {

                    CouponsListResponce responce = response.body();
                    coupons.clear();
                    coupons.addAll(responce.getCoupons());
                    couponDialogOpen();
                } else if (response.code() == 401) {
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());

                } else {
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "Invalid Coupon ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CouponsListResponce> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(getActivity(), "This is an actual network failure...", Toast.LENGTH_SHORT).show();
            }
        });
    }

    CouponListAdapterNew couponRecylaerViewAdapter;

    /**
     * Builds a full-screen coupon dialog with two paths: typing a code, which is sent to
     * couponApply for server validation, or tapping a listed coupon, which is checked locally
     * against the cart total.
     */
    private void couponDialogOpen() {
        couponDialog = new Dialog(getContext());
        couponDialog.setContentView(R.layout.dialog_cupon_list);
        couponDialog.setCancelable(false);
        couponDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        couponDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView backButton = (ImageView) couponDialog.findViewById(R.id.back_btn_coupon);
        EditText coupon_code_edt = (EditText) couponDialog.findViewById(R.id.cupon_code_edt);
        Button apply_cupon = (Button) couponDialog.findViewById(R.id.apply_cupon);
        RecyclerView recyclerView = (RecyclerView) couponDialog.findViewById(R.id.recycler);


        apply_cupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String coupon_code = coupon_code_edt.getText().toString().trim();
                // Blank input is ignored and no request is made.
                if (coupon_code.isEmpty()) {
                    return;
                }
                couponApply(coupon_code);
            }
        });



        couponRecylaerViewAdapter = new CouponListAdapterNew(0, coupons, getContext() ,new CouponListAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(Coupon couponNew) {
                if (medicineList.size() > 0) {

                    // A listed coupon is applied only when the cart total reaches its minimum
                    // order value. For example, a coupon with minimum 500 is refused with a toast
                    // when totalCost is 450.
                    if (totalCost > 0 && couponNew.getMinimumOrderValue() <= totalCost) {
                        couponID = couponNew.getId();
                        coupon = couponNew;
                        recylaerViewAdapter.filterList((ArrayList<Medicine>) medicineList, coupon);
                    }else {
                        Toast.makeText(getContext(), "Minimum Order value: \u09F3 " + couponNew.getMinimumOrderValue(), Toast.LENGTH_SHORT).show();
                    }
                }
                // Whatever the outcome, the dialog closes and the totals are recomputed so the
                // coupon row matches the current selection.
                couponDialog.dismiss();
                dismissProgressDialog();
                updateView(medicineList);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(couponRecylaerViewAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponDialog.dismiss();
            }
        });
        couponDialog.show();
    }

    /**
     * Hides the loading dialog unless the host activity is already destroyed, or finishing on API
     * levels that lack isDestroyed, because dismissing a dialog of a dead window can throw. Any
     * exception here is printed and swallowed.
     */
    private void dismissProgressDialog() {
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (getActivity().isDestroyed()) {
                    return;
                }
            } else {
                if (getActivity().isFinishing()) {
                    return;
                }
            }
            if (loading != null) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Moves on to the address and payment step only when the cart holds at least one medicine.
     */
    private void processOrder() {
        if (medicineList.size() > 0) {
            Listener.onGoAddressAndPaymentFragmentClick();
        } else {
            Toast.makeText(getContext(), "Your Cart is empty !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends a typed code to the server. On success the returned coupon becomes the selection and
     * is appended to coupons, then the adapter and totals are refreshed; a 401 response logs the
     * user out.
     */
    private void couponApply(String coupon_code) {
        loading.show();
        Call<CouponsResponce> call = RetrofitClient.getInstance().getApi().applyCoupon(coupon_code);
        call.enqueue(new Callback<CouponsResponce>() {
            @Override
            public void onResponse(Call<CouponsResponce> call, Response<CouponsResponce> response) {
                if (response.isSuccessful()) {
                    CouponsResponce responce = response.body();
                    couponID = responce.getCoupons().getId();

                    if (medicineList.size() > 0) {
                        coupon = responce.getCoupons();
                        couponID = coupon.getId();
                        coupons.add(coupon);
                        recylaerViewAdapter.filterList((ArrayList<Medicine>) medicineList,coupon);
                    }
                    couponDialog.dismiss();
                    dismissProgressDialog();
                    updateView(medicineList);

                } else if (response.code() == 401) {
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());

                } else {
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "Invalid Coupon ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CouponsResponce> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(getActivity(), "This is an actual network failure...", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Reads the wallet balance, stores it as a string under "point" in preferences and loads it
     * into pointDiscount. A positive balance triggers showDataInView so the redemption line
     * appears right away. Failures are ignored, leaving pointDiscount at the 0 that getCartDetails
     * set.
     */
    private void getWalletValue(){

        Call<WalletResponse> call = RetrofitClient.getInstance().getApi().myWallet();
        call.enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(@NonNull Call<WalletResponse> call, @NonNull Response<WalletResponse> response) {
                if (response.isSuccessful()) {
                    WalletResponse body = response.body();
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString("point", String.valueOf(body.getMy_wallet()));
                    editor.apply();

                    pointDiscount = Double.parseDouble(body.getMy_wallet());
                    if (pointDiscount>0){
                        point_d_liner.setVisibility(View.VISIBLE);
                        showDataInView();
                    }else{
                        point_d_liner.setVisibility(View.GONE);
                    }



                } else if (response.code() == 401) {
                    MainAppointmentActivity.logOutGlobal(getContext());
                }
            }

            @Override
            public void onFailure(@NonNull Call<WalletResponse> call, @NonNull Throwable t) {

            }
        });


    }

    /**
     * Fetches loyalty programs, keeps only offers whose action is "cashback" and drives the offer
     * banner the same way as the end of showDataInView.
     */
    private void getProgram() {
        Call<ProgramResponce> call = RetrofitClient.getInstance().getApi().getProgram();
        call.enqueue(new Callback<ProgramResponce>() {
            @Override
            public void onResponse(@NonNull Call<ProgramResponce> call, @NonNull Response<ProgramResponce> response) {
                if (response.isSuccessful()) {
                    ProgramResponce programResponce = response.body();

                    offers.clear();
                    if (programResponce.getOffers().size()>0){
                        for (Offer offer: programResponce.getOffers()) {
                            if (offer.getAction().equals("cashback")) offers.add(offer);
                        }

                        // The list is ordered by minimum amount as a number, highest first. The
                        // loop below relies on this order when it picks the first offer whose
                        // minimum totalCost meets.
                        Collections.sort(offers, new Comparator<Offer>() {
                            @Override
                            public int compare(Offer lhs, Offer rhs) {

                                return Double.valueOf(rhs.getMinimumAmount()).compareTo(Double.valueOf(lhs.getMinimumAmount()));
                            }
                        });
                        // Example with offers at minimums 1000 and 500: at totalCost 700 the 1000
                        // offer is first shown as a target by showJustOffer, then the 500 offer is
                        // met and showOfferText replaces the text. At totalCost 300 both fail, so
                        // the banner ends on the 500 target, the last one in the list.
                        if (offers.size()>0){

                            for (Offer offer:offers){
                                Double minimumAmount = Double.parseDouble(offer.getMinimumAmount());
                                if (totalCost>= minimumAmount){
                                    showOfferText(offer);
                                    break;
                                }else {
                                    imageCelebrate.setVisibility(View.GONE);
                                    point_Relative.setVisibility(View.VISIBLE);
                                    separateView.setVisibility(View.VISIBLE);
                                    showJustOffer(offer);

                                }
                            }

                        }else {
                            point_Relative.setVisibility(View.GONE);
                            separateView.setVisibility(View.GONE);

                        }

                    }else {
                        point_Relative.setVisibility(View.GONE);
                        separateView.setVisibility(View.GONE);

                    }


                } else if (response.code() == 401) {
                    MainAppointmentActivity.logOutGlobal(getContext());
                }
            }

            @Override
            public void onFailure(@NonNull Call<ProgramResponce> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * Builds the banner for an offer not yet reached: the points to earn, and a threshold shown as
     * minimumAmount minus one, so a minimum of 500 reads as 499. Spans alternate between the offer
     * and offer_value styles, with offsets taken from the lengths of the pieces joined into ss.
     */
    private static void showJustOffer(Offer offer){
        Double minimumAmountFloat = Double.parseDouble(offer.getMinimumAmount());
        // Both amounts are truncated to whole numbers by intValue, so 99.9 is shown as 99.
        Integer minimumAmount = minimumAmountFloat.intValue();
        Double receivablePointFloat = Double.parseDouble(offer.getReceivablePoint());
        Integer receivablePoint = receivablePointFloat.intValue();

        if (lang.equals("en")){
            //"Earn 100 Taka MedEasy Cash For Orders Above 499 Taka "
            String offerTextFirst = String.format("%d", receivablePoint);
            String offerTextFirstL = "Earn "+offerTextFirst;

            String offerTextSecond = String.format("%d", minimumAmount-1);
            String offerTextSecondD = ""+offerTextSecond;
            SpannableString ss = new SpannableString("Earn "+offerTextFirst+" Taka MedEasy Cash For Orders Above "+offerTextSecond+ " Taka ");

            int indexFirst = offerTextFirstL.length();
            // 36 is the length of the fixed English text between the points number and the
            // threshold number, so indexSecond is where the threshold starts. With 100 points,
            // offerTextFirstL has length 8, so the threshold starts at 44.
            int indexSecond = offerTextFirstL.length() + 36;

            int indexThird = offerTextFirstL.length() + 36 + offerTextSecondD.length();

            int length = ss.length();

            ss.setSpan(new TextAppearanceSpan(context_, R.style.offer),0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(context_, R.style.offer_value),5, indexFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(context_, R.style.offer),indexFirst +1, indexSecond, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(context_, R.style.offer_value),indexSecond, indexThird, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(context_, R.style.offer),indexThird +1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            point_text.setText(ss, TextView.BufferType.SPANNABLE);


        }else {

            String offerTextSecond = String.format("%d", minimumAmount-1);
            String offerTextSecondD = "\u09F3"+offerTextSecond;
            String offerTextSecondE = offerTextSecondD+"+";
            String offerTextSecondF = offerTextSecondE+" \u0985\u09b0\u09cd\u09a1\u09be\u09b0\u09c7 ";


            String offerTextFive = String.format("%d", receivablePoint);
            String offerTextFiveO = " \u09F3"+offerTextFive;

            SpannableString ss = new SpannableString(offerTextSecondF+offerTextFiveO+" MedEasy \u0995\u09cd\u09af\u09be\u09b6 ");

            int indexFirst = offerTextSecondE.length();
            int indexSecond = offerTextSecondF.length();

            int indexThird = offerTextSecondF.length() + offerTextFiveO.length();

            int length = ss.length();

            ss.setSpan(new TextAppearanceSpan(context_, R.style.offer_value),0, indexFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(context_, R.style.offer),indexFirst, indexSecond, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(context_, R.style.offer_value),indexSecond +1, indexThird, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(context_, R.style.offer),indexThird +1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            point_text.setText(ss, TextView.BufferType.SPANNABLE);

        }

    }



    /**
     * Shows the reached-offer banner with the celebration image, but only for offers whose
     * receivable point mode is "flat_rate". Any other mode hides the banner and the separator.
     */
    public static void showOfferText(Offer offer){
        if (offer.getReceivablePointMode().equals("flat_rate")){
            // congratulation
            point_Relative.setVisibility(View.VISIBLE);
            separateView.setVisibility(View.VISIBLE);
            imageCelebrate.setVisibility(View.VISIBLE);

            Double receivablePointFloat = Double.parseDouble(offer.getReceivablePoint());
            Integer receivablePoint = receivablePointFloat.intValue();
            if (lang.equals("en")){
                String offerTextFirst = String.format("%d", receivablePoint);
                String offerTextFirstL = "Congratulations, You will receive "+offerTextFirst;

                SpannableString ss = new SpannableString(offerTextFirstL+" Taka MedEasy cash after this order is delivered");
                //First Index 0 to 34

                int indexFirst = offerTextFirstL.length();
                int length = ss.length();

                // 34 is the length of the fixed English lead-in before the number, so the
                // offer_value style covers exactly the digits; 100 points gives indexFirst 37.
                ss.setSpan(new TextAppearanceSpan(context_, R.style.offer),0, 34, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(context_, R.style.offer_value),34, indexFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(context_, R.style.offer),indexFirst +1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                point_text.setText(ss, TextView.BufferType.SPANNABLE);

            }else {
                String offerTextFirst = String.format("%d", receivablePoint);
                String offerTextFirstL = "\u09F3"+offerTextFirst;

                String offerTextSecond ="\u0985\u09ad\u09bf\u09a8\u09a8\u09cd\u09a6\u09a8,\u0986\u09aa\u09a8\u09bf "+ offerTextFirstL;
                SpannableString ss = new SpannableString(offerTextSecond+" MedEasy \u0995\u09cd\u09af\u09be\u09b6 \u09aa\u09be\u09ac\u09c7\u09a8 \u0985\u09b0\u09cd\u09a1\u09be\u09b0\u099f\u09bf \u09ad\u09c7\u09b2\u09bf\u09ad\u09be\u09b0\u09bf \u09b9\u0993\u09af\u09bc\u09be\u09b0 \u09aa\u09b0\u09c7 \u0964");

                // The offsets come from the length of the lead-in and of the lead-in plus amount,
                // so only the amount gets the offer_value style.
                int indexFirst = "\u0985\u09ad\u09bf\u09a8\u09a8\u09cd\u09a6\u09a8,\u0986\u09aa\u09a8\u09bf ".length();
                int indexSecond = offerTextSecond.length();
                int length = ss.length();

                ss.setSpan(new TextAppearanceSpan(context_, R.style.offer),0, indexFirst, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(context_, R.style.offer_value),indexFirst, indexSecond, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new TextAppearanceSpan(context_, R.style.offer),indexSecond +1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                point_text.setText(ss, TextView.BufferType.SPANNABLE);

            }


        }else {
            point_Relative.setVisibility(View.GONE);
            separateView.setVisibility(View.GONE);

        }
    }


    /**
     * Loads the cart and is the only place that sets minimumOrder, slabs, coupons and the delivery
     * fields. After normalising units it builds the adapter, then calls updateView, getWalletValue
     * and getProgram in that order.
     */
    private void getCartDetails(View view) {
        loading.show();
        Call<CartDetailsResponce> call = RetrofitClient
                .getInstance().getApi().cart_details();
        call.enqueue(new Callback<CartDetailsResponce>() {
            @Override
            public void onResponse(Call<CartDetailsResponce> call, Response<CartDetailsResponce> response) {

                if (response.isSuccessful()) {
                    Log.d("MedicineList1", response.message() + "");
                    medicineList.clear();
                    CartDetailsResponce responce = response.body();

                    deliveryFeeInitial = responce.getDeliveryFee();
                    chargeFreeOrderAmount = responce.getChargeFreeOrderAmount();
                    minimumOrder = responce.getMinimumOrder();
                    // coupons is replaced by the response's list object, whereas getMyCouponList
                    // copies items into the existing list.
                    coupons = responce.getCoupons();
                    slabs.clear();
                    slabs.addAll(responce.getSlabs());

                    // keep the selected coupon only if the server still offers it
                    if (couponID != null) {
                        boolean chack = true;
                        for (Coupon couponn : coupons) {
                            if (couponn.getId().intValue() == couponID.intValue()) {
                                coupon = couponn;
                                chack = false;
                                break;
                            }
                        }
                        if (chack) {
                            couponID = null;
                            coupon = null;
                        }
                    }


                    medicineList.addAll(responce.getMedicines());
                    Log.d("MEdicine: fromDAtabase ", " " + medicineList.toString());

                    // The local cart is rebuilt from the server list: the old rows are read and
                    // deleted, and the loop below inserts one row per returned medicine, so the
                    // local table holds the same ids as the server cart.
                    cartMedicineModels.clear();
                    cartMedicineModels.addAll(cartMedicineDB.cartMedicineDao().getAll());
                    cartMedicineDB.cartMedicineDao().deleteAll(cartMedicineModels);


                    List<UnitPrice> unitPriceList = new ArrayList<>();
                    // For each medicine, checks whether its current unit still appears among its
                    // unit prices.
                    for (int i = 0; i < medicineList.size(); i++) {
                        unitPriceList.clear();
                        unitPriceList.addAll(medicineList.get(i).getUnitPrices());

                        Boolean check = true;
                        for (UnitPrice unitPrice : unitPriceList) {
                            String unit = unitPrice.getUnit();
                            if (medicineList.get(i).getUnit().equals(unit)) {
                                check = false;
                                break;
                            }
                        }

                        // unit no longer offered: convert the quantity to the first available unit
                        if (check) {
                            // Quantity is converted through base units. Unit size 10 and quantity
                            // 3 give 30; with a first available unit of size 10 that becomes 3,
                            // and with size 100 integer division gives 0, which is raised to 1.
                            // This path requires at least one unit price.
                            Integer quantity = medicineList.get(i).getUnitSize() * medicineList.get(i).getQuantity();
                            Integer unitSize = medicineList.get(i).getUnitPrices().get(0).getUnitSize();
                            Integer newUnitQuantity = quantity / unitSize;
                            if (newUnitQuantity <= 0) {
                                newUnitQuantity = 1;
                            }

                            medicineList.get(i).setQuantity(newUnitQuantity);
                            medicineList.get(i).setUnit(medicineList.get(i).getUnitPrices().get(0).getUnit());
                            medicineList.get(i).setUnitSize(unitSize);
                        }

                        CartMedicineModel cartMedicineModel = new CartMedicineModel(medicineList.get(i).getId());
                        cartMedicineDB.cartMedicineDao().insert(cartMedicineModel);

                    }

                    // With a selected coupon the adapter also receives it; otherwise the
                    // constructor without a coupon is used.
                    if (couponID != null) {
                        recylaerViewAdapter = new MyCartListAdapter2(medicineList, coupon, getContext());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        my_cart_recycler.setLayoutManager(layoutManager);
                    } else {
                        recylaerViewAdapter = new MyCartListAdapter2(medicineList,getContext());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                        my_cart_recycler.setLayoutManager(layoutManager);
                    }

                    my_cart_recycler.setItemAnimator(new DefaultItemAnimator());
                    my_cart_recycler.setAdapter(recylaerViewAdapter);

                    // The wallet balance is reset so an old value is not redeemed in this
                    // updateView. getWalletValue fills it in later and redraws.
                    pointDiscount = 0.0;
                    updateView(medicineList);
                    getWalletValue();
                    getProgram();


                    dismissProgressDialog();


                } else if (response.code() == 401) {
                    dismissProgressDialog();
                    Toast.makeText(getContext(), "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(getContext());
                } else {
                    dismissProgressDialog();

                }
            }

            @Override
            public void onFailure(Call<CartDetailsResponce> call, Throwable t) {
                dismissProgressDialog();
                // A failed cart load is reported to the host through the listener instead of a
                // toast.
                Listener.onNetworkFail();
            }
        });
    }

    /**
     * Recomputes totalCost and discountTotal from the given list, then calls showDataInView. For
     * each item, a positive discountValue of type "Percentage" becomes a share of the line total,
     * while any other type is added unchanged. A discountable "Percentage" item with no discount
     * of its own is treated as 10 percent.
     */
    public static void updateView(List<Medicine> medicineList) {

        totalCost = 0.0;
        discountTotalCost = 0;

        discountTotal = 0.0;

        double cartTotal = 0.0;
        for (Medicine item : medicineList) {
            cartTotal += (double) item.getQuantity() * item.getPrice();
        }
        // Coupon eligibility is decided once from the whole cart total before the per-item loop,
        // because each item's rate depends on it. cartTotal is the same sum that totalCost ends up
        // with.
        boolean couponReached = coupon != null && coupon.getMinimumOrderValue() <= cartTotal;

        for (int i = 0; i < medicineList.size(); i++) {
            int quantity = medicineList.get(i).getQuantity();
            double price = medicineList.get(i).getPrice();
            double totalPrice = (double) quantity * price;

            Double discountValue = medicineList.get(i).getDiscountValue();
            if (discountValue > 0) {
                if (medicineList.get(i).getDiscountType().equals("Percentage")) {
                    if (couponReached && coupon.getType().equals("Percentage")) {
                        int value = coupon.getValue();
                        // A percentage coupon replaces the item's rate only when that rate is at
                        // least 10 and below the coupon value. For a line total of 200 with a 15
                        // percent coupon: an item rate of 12 gives 30, 5 keeps its own 10, and 20
                        // keeps its own 40.
                        if (discountValue >= 10 && discountValue < (double) value) {
                            discountValue = (double) value * totalPrice / (double) 100;
                        } else {
                            discountValue = discountValue * totalPrice / (double) 100;
                        }
                    } else {
                        discountValue = discountValue * totalPrice / (double) 100;
                    }
                }

                discountTotal = discountTotal + discountValue;
            } else {
                // discountable items without their own discount get 10 percent
                if (medicineList.get(i).getIsDiscountable() && medicineList.get(i).getDiscountType().equals("Percentage")) {
                    // With a 15 percent coupon reached, this default of 10 qualifies (at least 10
                    // and below 15), so the coupon rate is used instead.
                    discountValue = 10.0;
                    if (couponReached && coupon.getType().equals("Percentage")) {
                        int value = coupon.getValue();
                        if (discountValue >= 10 && discountValue < (double) value) {
                            discountValue = (double) value * totalPrice / (double) 100;
                        } else {
                            discountValue = discountValue * totalPrice / (double) 100;
                        }
                    } else {
                        discountValue = discountValue * totalPrice / (double) 100;
                    }


                    discountTotal = discountTotal + discountValue;
                }
            }

            totalCost = totalCost + totalPrice;
        }

        showDataInView();

    }

    /**
     * Turns the static totals into the displayed breakdown: coupon row, delivery charge, capped
     * wallet redemption, payable amount, savings and cashback banner. It reads state set by
     * getCartDetails, updateView and getWalletValue, so updateView must already have filled
     * totalCost and discountTotal.
     */
    public static void showDataInView() {


        if (couponID != null && coupon != null) {
            // A coupon whose minimum is no longer met stays selected, but its row is hidden and
            // offer is zeroed. Percentage coupons do not set offer here; their rate is applied to
            // items in updateView.
            if (coupon.getMinimumOrderValue() <= totalCost) {
                cupon_view_linear.setVisibility(View.VISIBLE);
                cupon_linear.setVisibility(View.GONE);

                if (coupon.getType().equals("Percentage")) {
                    copun_code.setText("" + coupon.getCode());
                    cupon_discount.setText(coupon.getValue() + "%");
                } else {
                    offer = coupon.getValue() * (double) 1;
                    copun_code.setText("" + coupon.getCode());
                    cupon_discount.setText("\u09F3 -" + coupon.getValue());
                }

            } else {
                offer = 0.0;
                cupon_view_linear.setVisibility(View.GONE);
                cupon_linear.setVisibility(View.VISIBLE);
            }

        } else {
            offer = 0.0;
            cupon_view_linear.setVisibility(View.GONE);
            cupon_linear.setVisibility(View.VISIBLE);
        }

        pointDiscountfinal = 0.0;


        //check deliveryFee
        deliveryFee = 0;
        delivery.setText(resources.getString(R.string.free));

        for (Slab slab : slabs) {
            if (totalCost < slab.getAmount()) {
                deliveryFee = slab.getDeliveryCharge();
                delivery.setText("\u09F3 "+String.format("%d", deliveryFee));
                break;
            }
        }

        // Wallet points can cover at most what is still owed after delivery and discounts. A total
        // of 700 with delivery 30 and discounts 50 leaves 680, so a balance of 200 redeems 200 and
        // a balance of 1000 redeems 680. If nothing is owed, nothing is redeemed.
        Double pointForDiscount = totalCost+deliveryFee - (offer + discountTotal);
        if (pointForDiscount>0){
           if (pointForDiscount<pointDiscount){
               pointDiscountfinal = pointForDiscount;
           }else {
               pointDiscountfinal = pointDiscount;
           }
        }




        mrpTotal.setText("\u09F3 " + String.format("%.2f", totalCost));
        discount.setText("\u09F3 -" + String.format("%.2f", discountTotal));
        if (pointDiscountfinal>0){
            point_d_liner.setVisibility(View.VISIBLE);
            pdiscount.setText("\u09F3 -" + String.format("%.2f", pointDiscountfinal));
        }else
            point_d_liner.setVisibility(View.GONE);



        Double totalAmount = totalCost+deliveryFee - (offer + discountTotal + pointDiscountfinal);

        // When deductions exceed cost plus delivery, savings are shown as cost plus delivery
        // instead of the larger deduction sum, and the payable total below is clamped at zero.
        if (totalAmount < 0) {
            saves.setText("\u09F3 " + String.format("%.2f", totalCost+deliveryFee));
        } else {
            saves.setText("\u09F3 " + String.format("%.2f", offer+discountTotal+pointDiscountfinal));
        }

        if (totalAmount < 0) totalAmount = 0.0;
        // AllCommon.payableTotal keeps the unrounded value, while both total labels show it
        // rounded to a whole number, so 679.5 appears as 680.
        AllCommon.payableTotal = totalAmount;
        long payableTotal = Math.round(totalAmount);

        totalSub.setText("\u09F3 " + String.format("%d", payableTotal));
        totalMain.setText("\u09F3 " + String.format("%d", payableTotal));


        // The same offer loop as in getProgram, rerun here so the banner follows every change in
        // totalCost.
        if (offers.size()>0){
            for (Offer offer:offers){
                Double minimumAmount = Double.parseDouble(offer.getMinimumAmount());
                if (totalCost>= minimumAmount){
                    showOfferText(offer);
                    break;
                }else {
                    imageCelebrate.setVisibility(View.GONE);
                    point_Relative.setVisibility(View.VISIBLE);
                    separateView.setVisibility(View.VISIBLE);
                    showJustOffer(offer);

                }
            }

        }else {
            point_Relative.setVisibility(View.GONE);
            separateView.setVisibility(View.GONE);

        }

    }


    /**
     * Callbacks the host activity supplies for leaving the cart: to address and payment, to
     * medicine search, back, and after a failed cart load.
     */
    public interface MyCartListener {
        void onGoAddressAndPaymentFragmentClick();

        void onGoSearchFragmentClick();

        void onBackFromMyCartFragment();

        void onNetworkFail();
    }

    /**
     * Reloads AllCommon.token from preferences on each resume so a token saved while the fragment
     * was away is used; a missing key gives null.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences mSharedPreferences = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        AllCommon.token = mSharedPreferences.getString("token", null);
    }
}
