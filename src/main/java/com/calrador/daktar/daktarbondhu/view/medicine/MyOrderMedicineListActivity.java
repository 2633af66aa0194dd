/*
 * Shows the signed-in user's medicine orders as a paged list and lets them open, reorder, cancel
 * or pay for an order. Orders come from the API in windows of ten, tracked by from/to. A
 * swipe-to-refresh or the first load replaces the list, and scrolling to the bottom appends the
 * next window. Adapter callbacks open dialogs for order details, cancellation and payment. A bKash
 * checkout runs in a WebView dialog, and card/online payment runs through the SSLCommerz SDK. Both
 * payment paths find the order to update through the shared AllCommon.order_id, so payOnline must
 * run before either payment result arrives.
 */
package com.calrador.daktar.daktarbondhu.view.medicine;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Common.PaymentRequest;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.MyMedicineAdapterOrder2;
import com.calrador.daktar.daktarbondhu.adapter.MyMedicineAdapterOrderView;
import com.calrador.daktar.daktarbondhu.adapter.MyOrderMedicineListAdapter2;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.medicineCart.CartMedicine;
import com.calrador.daktar.daktarbondhu.retrofit.medicineCart.CartSend;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.Medicine2;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.MedicineOrderResponse;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.Order;
import com.calrador.daktar.daktarbondhu.retrofit.paymentSucess.PaymentSucessResponse;
import com.calrador.daktar.daktarbondhu.room.CartMedicineModel;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.utils.JavaScriptInterface;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;
import com.sslwireless.sslcommerzlibrary.view.singleton.IntegrateSSLCommerz;
import com.sslwireless.sslcommerzlibrary.viewmodel.listener.SSLCTransactionResponseListener;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity serves as the listener for the order-list adapter, the order-detail adapter, the
 * SSLCommerz transaction result and the bKash JavaScript bridge, so all their callbacks land on
 * the main thread of this one instance.
 */
public class MyOrderMedicineListActivity extends AppCompatActivity implements MyOrderMedicineListAdapter2.PresListner,
        SSLCTransactionResponseListener, MyMedicineAdapterOrderView.MyMedicineAdapterOrderViewListener,
        JavaScriptInterface.appointmentPaymentHistoryListener {
    public static final String TAG = "MyOrderMedicineListActivity";
    MyOrderMedicineListAdapter2 myOrderMedicineListAdapter;
    MyMedicineAdapterOrder2 recylaerViewAdapter;
    MyMedicineAdapterOrderView recylaerViewAdapterview;
    TextView ln_my_order, no_order;
    RecyclerView order_recycle;
    /**
     * Static handle to the local cart database, set in onCreate; repeatOrder writes reordered
     * medicine ids into it before the cart is sent to the server.
     */
    public static MyCartMedicineDB cartMedicineDB;
    public static Double deliveryFee;
    ProgressBar progress_dialog;
    List<MedicineOrderResponse> medicineOrderResponses = new ArrayList<>();
    /**
     * Orders currently on screen; the list adapter, cancellation and both payment-success paths
     * all read and change these same objects in place.
     */
    List<Order> orders = new ArrayList<>();
    RadioButton bkash_checkbox, online_checkbox;
    CheckBox checkbox;
    LinearLayout sslLinear;
    RelativeLayout bkash_payment, online_payment;
    TextView privacyPolicy, termsAndCondition, refundAndReturn;
    int i;
    ImageView back_btn_order_only;
    TextView payment_btn;
    Resources resources;
    /**
     * The payment, bKash, prescription, detail and loading dialogs are built once in
     * initLoadingDialog and reused; cancelDialog is rebuilt on each cancelOrder call, so it stays
     * null until the first cancellation.
     */
    Dialog pressDialogOnly, paymentDiolog, bkashDialog, mediDialog, cancelDialog, loading;
    SwipeRefreshLayout swipeRefreshLayout;
    NestedScrollView nestedScrollView;
    double totalprice;
    private FirebaseAnalytics firebaseAnalytics;
    private ImageView back_btn;
    private static Double offer = 0.0;
    /**
     * Static and public, so other code can read it; repeatOrder refills it from the local cart
     * database each time it runs.
     */
    public static List<CartMedicineModel> cartMedicineModels = new ArrayList<>();
    private List<CartMedicine> cartMedicines = new ArrayList<>();
    private WebView mWebView;
    private ProgressBar progressBar;
    /**
     * Built only when the user confirms a bKash payment, right before makeBkashPayment hands it to
     * the JavaScript bridge of the checkout page.
     */
    PaymentRequest paymentRequest;

    /**
     * Request window for getMyOrderList; the first page is 0 to 10 and each bottom scroll moves it
     * forward by ten, e.g. 0..10 becomes 10..20.
     */
    int from = 0, to = 10;
    CardView payBtn;

    /**
     * Cancellation reason chosen in the cancel dialog; it is reset to empty on each cancelOrder
     * call, so the cancel button refuses to submit until a radio option sets it.
     */
    public String remarks = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_medicine_list);

        // The stored token is copied into the shared AllCommon.token before any request is made,
        // so the API calls below run with the latest saved login; it is null if nothing was saved.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        AllCommon.token = prefs.getString("token", null);

        cartMedicineDB = MyCartMedicineDB.getInstance(this);


        // Must run before anything that shows or dismisses a dialog, since the lifecycle methods
        // and every request call dismiss or show these dialogs without a null check (except
        // cancelDialog).
        initLoadingDialog();


        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        ln_my_order = findViewById(R.id.ln_my_order);
        no_order = findViewById(R.id.no_order);

        order_recycle = findViewById(R.id.order_recycle);

        progress_dialog = findViewById(R.id.progress_dialog);
        nestedScrollView = findViewById(R.id.nestedScrollView);

        // Paper must be initialised before reading the saved language; the localized Resources it
        // returns are then used for the screen's titles instead of the activity's default
        // resources.
        Paper.init(this);
        String language = Paper.book().read("language");
        resources = LocaleHelper.setLocale(this, language).getResources();

        ln_my_order.setText(resources.getString(R.string.my_order));


        no_order.setText(resources.getString(R.string.you_have_no_medicine_order));


        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        // Pull-to-refresh goes back to the first page and replaces the list rather than appending
        // to it.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        fetchData();

                    }
                }
        );

        // Reset the window so a recreated activity starts again from the first page.
        from = 0;
        to = 10;


        // A null marker means "replace", so the first page clears and reverses the list instead of
        // appending.
        getMyOrderList(null);
        // Load the next page when the list is scrolled to the bottom
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when the scroll offset equals content height minus
                // viewport height; for 3000px of content in a 1200px viewport that is scrollY
                // 1800. The check uses exact equality, so it triggers only on landing exactly at
                // the end.
                if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
                    // Moves the window forward by ten before the request, so the next call asks
                    // for the following page; the inline progress bar is hidden again by
                    // dismissProgressDialog when the request ends.
                    from = to;
                    to = to + 10;
                    progress_dialog.setVisibility(View.VISIBLE);
                    getMyOrderList("nested");
                }
            }
        });

    }

    /**
     * Used by the swipe-refresh listener; the spinner is stopped at once while the blocking
     * loading dialog stays up until the request finishes.
     */
    private void fetchData() {
        from = 0;
        to = 10;
        getMyOrderList(null);
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Closes any open dialogs when the activity leaves the foreground so they are not left
     * attached to a hidden window.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissProgressDialog();
        mediDialog.dismiss();
        pressDialogOnly.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissProgressDialog();
        mediDialog.dismiss();
        pressDialogOnly.dismiss();
    }

    /**
     * Also closes the payment dialogs on destroy; cancelDialog is checked for null because it
     * exists only after cancelOrder has run once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissProgressDialog();
        mediDialog.dismiss();
        pressDialogOnly.dismiss();
        paymentDiolog.dismiss();
        bkashDialog.dismiss();
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
    }

    /**
     * Fetches one window of orders from the API and rebuilds the list. A null argument replaces
     * the list with the reversed orders; any non-null value appends the response's reversed orders
     * to what is already shown. A 401 logs the user out, and a network failure only shows a toast.
     */
    private void getMyOrderList(@Nullable String fotNested) {
        loading.show();
        RetrofitClient.getInstance().getApi()
                .getMyOrder(from, to)
                .enqueue(new Callback<MedicineOrderResponse>() {
                    @Override
                    public void onResponse(Call<MedicineOrderResponse> call, Response<MedicineOrderResponse> response) {
                        if (response.isSuccessful()) {
                            dismissProgressDialog();
                            MedicineOrderResponse medicineOrderResponse = response.body();
                            // For a fresh load the list is cleared first and the server order is
                            // reversed, e.g. server order [A, B, C] is shown as [C, B, A].
                            if (fotNested == null) {
                                orders.clear();
                                orders.addAll(medicineOrderResponse.getOrders());
                                Collections.reverse(orders);
                            } else {
                                // Paging appends the response's reversed list, so earlier pages
                                // keep their place and new rows go underneath.
                                orders.addAll(medicineOrderResponse.getReverseOrders());
                            }

                            Log.d("orders1 : ", orders.toString());
                            // A new adapter and layout manager are set on every successful load
                            // with results. When the combined list is empty, the RecyclerView and
                            // the no-order text are left as they were.
                            if (orders.size() > 0) {
                                no_order.setVisibility(View.GONE);
                                Log.d("orders2 : ", orders.toString());
                                Log.d("orders3 : ", orders.toString());
                                Log.d("orders4 : ", orders.get(0).toString());
                                myOrderMedicineListAdapter = new MyOrderMedicineListAdapter2(orders, MyOrderMedicineListActivity.this);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                order_recycle.setLayoutManager(layoutManager);
                                order_recycle.setItemAnimator(new DefaultItemAnimator());
                                order_recycle.setAdapter(myOrderMedicineListAdapter);
                            }

                        } else {
                            // An expired or rejected token ends the session through the app-wide
                            // logout instead of retrying.
                            if (response.code() == 401) {
                                dismissProgressDialog();
                                Toast.makeText(MyOrderMedicineListActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                                MainAppointmentActivity.logOutGlobal(MyOrderMedicineListActivity.this);
                            } else {
                                dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MedicineOrderResponse> call, Throwable t) {
                        dismissProgressDialog();
                        Toast.makeText(MyOrderMedicineListActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Creates the reusable dialogs once. The loading dialog cannot be cancelled, so it stays until
     * dismissProgressDialog closes it. The bKash dialog is also not cancellable, so its back
     * button and result pages are the only ways to close it.
     */
    private void initLoadingDialog() {
        loading = new Dialog(this);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout((ViewGroup.LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The detail dialog gets its layout later in showOrderMedicine2, where it is set again on
        // each opening.
        mediDialog = new Dialog(this, R.style.dialogScale);
        pressDialogOnly = new Dialog(this, R.style.dialogScale);
        pressDialogOnly.setContentView(R.layout.dialog_order_prescription_only);
        pressDialogOnly.setCancelable(true);
        pressDialogOnly.getWindow().setLayout((ViewGroup.LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams.MATCH_PARENT);
        pressDialogOnly.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        paymentDiolog = new Dialog(this);
        paymentDiolog.setContentView(R.layout.dialog_paywith);
        paymentDiolog.setCancelable(true);
        paymentDiolog.getWindow().setLayout((ViewGroup.LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams.MATCH_PARENT);
        paymentDiolog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        bkashDialog = new Dialog(this);
        bkashDialog.setContentView(R.layout.dialog_bkah_payment);
        bkashDialog.setCancelable(false);
        bkashDialog.getWindow().setLayout((ViewGroup.LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams.MATCH_PARENT);
        bkashDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void backToHomeFromMyOM(View view) {
        onBackPressed();
    }

    /**
     * Adapter callback for opening an order; it logs an analytics event and then shows the detail
     * dialog for that order and its row position.
     */
    @Override
    public void showFullPres(Order order, int posToChange) {

        Bundle data = new Bundle();
        data.putInt("ButtonId", 229);
        firebaseAnalytics.logEvent("OpenOldOrder", data);

        showOrderMedicine2(order, posToChange);
    }


    /**
     * Fills the reused detail dialog for one order. It shows the prescription thumbnail, preloads
     * the same image into the full-screen prescription dialog and gives a new detail adapter the
     * order. This adapter is also the one the bKash and SSLCommerz success paths later update, so
     * a payment is expected to be made from a detail dialog opened here.
     */
    private void showOrderMedicine2(Order order, int posToChange) {

        mediDialog.setContentView(R.layout.dialog_order_medicine1);
        mediDialog.setCancelable(true);
        mediDialog.getWindow().setLayout((ViewGroup.LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams.MATCH_PARENT);
        mediDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ImageView back = mediDialog.findViewById(R.id.back_btn_order_medi);
        RecyclerView recycler = mediDialog.findViewById(R.id.recycler);
        ImageView top_prescription = mediDialog.findViewById(R.id.top_prescription);
        TextView order_details = mediDialog.findViewById(R.id.order_details);
        order_details.setText(resources.getString(R.string.order_details));

        // The thumbnail is shown only when the order has a prescription image path and at least
        // one medicine; otherwise it stays in the layout but is hidden, keeping its space.
        if (order.getPrescriptionImage() != null && !order.getMedicines().isEmpty() && order.getMedicines().size() > 0) {
            top_prescription.setVisibility(View.VISIBLE);
            String url = "https://api.pharmashop.example/" + order.getPrescriptionImage();
            Glide.with(this).load(url).into(top_prescription);
            // The full-size view is loaded at the same time as the thumbnail, so tapping the
            // thumbnail only has to show the already-filled prescription dialog.
            ImageView bigPres = pressDialogOnly.findViewById(R.id.in_image_dialog);
            Glide.with(this).load(url).into(bigPres);
        } else {
            top_prescription.setVisibility(View.INVISIBLE);
        }
        top_prescription.setOnClickListener(view -> {
            pressDialogOnly.show();

        });
        // A fixed three-item list [1, 2, 3] is passed to the detail adapter together with the
        // order and its list position.
        List<Integer> count = new ArrayList<>();
        count.add(1);
        count.add(2);
        count.add(3);
        recylaerViewAdapterview = new MyMedicineAdapterOrderView(count, MyOrderMedicineListActivity.this, order, posToChange);
        recycler.setLayoutManager(new LinearLayoutManager(MyOrderMedicineListActivity.this));
        recycler.setItemAnimator(new DefaultItemAnimator());
        recycler.setAdapter(recylaerViewAdapterview);

        back.setOnClickListener(view -> {

            mediDialog.dismiss();

        });

        // The close button of the prescription dialog is wired again each time a detail dialog
        // opens; this works because the prescription dialog is one reused instance.
        back_btn_order_only = pressDialogOnly.findViewById(R.id.back_btn_order);
        back_btn_order_only.setOnClickListener(v -> {

            pressDialogOnly.dismiss();
        });

        mediDialog.show();


    }

    /**
     * Adapter callback that puts a past order's medicines back into the cart. Available items are
     * saved to the local cart database and collected for the server cart. Items whose availability
     * is false or missing are joined into one comma-separated name string for a later toast.
     */
    @Override
    public void repeatOrder(List<Medicine2> medicines, Integer order_id) {


        Bundle data = new Bundle();
        data.putInt("ButtonId", 230);
        firebaseAnalytics.logEvent("RepeatOldOrder", data);

        // Both lists are cleared first so a second reorder in the same session does not send the
        // previous order's items again.
        cartMedicines.clear();
        cartMedicineModels.clear();
        cartMedicineModels.addAll(cartMedicineDB.cartMedicineDao().getAll());

        String notAvailable = null;
        List<Map<String, Object>> medicineInfoForLog = new ArrayList<>();
        for (Medicine2 medicine : medicines) {

            // A missing availability flag counts as out of stock, the same as false.
            if (medicine.getIs_available() != null) {
                if (medicine.getIs_available()) {
                    CartMedicineModel medicine11 = new CartMedicineModel(medicine.getId());
                    // Each available medicine is inserted into the local cart by id before the
                    // server call; this happens even if the later server request fails.
                    cartMedicineDB.cartMedicineDao().insert(medicine11);

                    CartMedicine model = new CartMedicine(medicine.getId(), medicine.getQuantity(), medicine.getUnit(), medicine.getUnitSize());
                    cartMedicines.add(model);


                    Map<String, Object> medicineProps = new HashMap<>();
                    medicineProps.put("id", medicine.getId());
                    medicineProps.put("name", medicine.getName());
                    medicineProps.put("quantity", medicine.getQuantity());
                    medicineProps.put("unit", medicine.getUnit());
                    medicineProps.put("unit_size", medicine.getUnitSize());
                    medicineProps.put("price", (medicine.getPrice() + 0.00001));


                    medicineInfoForLog.add(medicineProps);

                } else {
                    // Names build up with a trailing separator, e.g. "Napa" then "Seclo" gives
                    // "Napa, Seclo, ", which addUniversalCart follows with "Not in stock". The
                    // value stays null when every item is available.
                    notAvailable = (notAvailable == null ? "" : notAvailable) + medicine.getName() + ", ";
                }
            } else {
                notAvailable = (notAvailable == null ? "" : notAvailable) + medicine.getName() + ", ";
            }
        }

        // The server cart is sent even if no medicine was available, in which case the list is
        // empty.
        addUniversalCart(cartMedicines, notAvailable);

    }

    /**
     * Sends the collected medicines as the user's cart. On success it reports any out-of-stock
     * names and opens the medicine screen straight on the cart. It then finishes this activity so
     * Back does not come back to the order list.
     */
    private void addUniversalCart(List<CartMedicine> finalCartArrayOrder, @Nullable String notAvailable) {
        loading.show();
        CartSend cartSend = new CartSend(finalCartArrayOrder);
        RetrofitClient.getInstance().getApi()
                .sendCartMedicine(cartSend)
                .enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        if (response.isSuccessful()) {
                            dismissProgressDialog();
                            // The toast appears only when at least one item was skipped; with the
                            // example above it reads "Napa, Seclo, Not in stock".
                            if (notAvailable != null) {
                                Toast.makeText(MyOrderMedicineListActivity.this, notAvailable + "Not in stock", Toast.LENGTH_LONG).show();
                            }

                            Intent intent = new Intent(MyOrderMedicineListActivity.this, MedicineMainActivity.class);
                            intent.putExtra("goToCart", "goToCart");
                            // CLEAR_TOP removes any screens above an existing medicine screen in
                            // the back stack, and the goToCart extra tells that screen which tab
                            // to open.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                        } else {
                            if (response.code() == 401) {
                                dismissProgressDialog();
                                Toast.makeText(MyOrderMedicineListActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                                MainAppointmentActivity.logOutGlobal(MyOrderMedicineListActivity.this);
                            } else {
                                dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        dismissProgressDialog();
                        Toast.makeText(MyOrderMedicineListActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Adapter callback that opens a new cancellation dialog for one order. Tapping outside cannot
     * close it, but Back can. Submitting needs a reason picked from the radio group, and it then
     * sends the cancel request.
     */
    @Override
    public void cancelOrder(Order order) {
        remarks = "";
        cancelDialog = new Dialog(this);
        cancelDialog.setContentView(R.layout.dialog_cancel_order);
        cancelDialog.setCancelable(true);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.getWindow().setLayout((ViewGroup.LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RadioGroup group = cancelDialog.findViewById(R.id.radioGroup);
        Button dont_cancel = cancelDialog.findViewById(R.id.dont_cancel);
        Button cancel = cancelDialog.findViewById(R.id.cancel_btn);

        dont_cancel.setOnClickListener(v -> {

            cancelDialog.dismiss();
        });

        // Each radio id maps to a fixed English reason string sent to the server as the remark; an
        // unknown id leaves the previous remark unchanged.
        group.setOnCheckedChangeListener((radioGroup, i) -> {
            switch (i) {
                case R.id.wrong_address:
                    remarks = "Wrong delivery address ";
                    break;
                case R.id.wrong_order:
                    remarks = "Wrong order/ Double order";
                    break;
                case R.id.test_purpose:
                    remarks = "Test purpose";
                    break;
                case R.id.purchase_elsewhere:
                    remarks = "Will purchase from elsewhere";
                    break;
                case R.id.not_need_right_now:
                    remarks = "Product is not needed right now";
                    break;
                default:
                    break;
            }
        });

        cancel.setOnClickListener(v -> {
            // Empty means no radio option was chosen since this dialog opened, so nothing is sent.
            if (remarks.isEmpty()) {
                Toast.makeText(MyOrderMedicineListActivity.this, "Select Source Clearly!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The request is only enqueued here; the analytics event below is logged right away,
            // before the server has answered and whatever its answer is.
            cancelOrderStatus(order.getId(), remarks);

            Bundle data = new Bundle();
            data.putInt("ButtonId", 231);
            firebaseAnalytics.logEvent("CancelOldOrder", data);


        });

        cancelDialog.show();
    }

    /**
     * Adapter callback that shows the payment-method dialog for one order. It first saves the
     * order id in the shared AllCommon.order_id, which both payment success handlers use to find
     * the order to mark as paid. The amount is rounded to a whole number before it reaches either
     * provider.
     */
    @Override
    public void payOnline(Double payableTotal, Order order, Integer order_id) {
        Bundle data = new Bundle();
        data.putInt("ButtonId", 232);
        firebaseAnalytics.logEvent("PayOnlineOldOrder", data);

        // Must be set before a payment finishes, since the bKash result page and the SSLCommerz
        // success callback both look up the order by this shared value.
        AllCommon.order_id = order.getId();

        refundAndReturn = paymentDiolog.findViewById(R.id.refundAndReturn);
        termsAndCondition = paymentDiolog.findViewById(R.id.termsAndCondition);
        privacyPolicy = paymentDiolog.findViewById(R.id.privacyPolicy);
        checkbox = paymentDiolog.findViewById(R.id.checkbox);
        online_checkbox = paymentDiolog.findViewById(R.id.online_checkbox);
        bkash_checkbox = paymentDiolog.findViewById(R.id.bkash_checkbox);
        online_payment = paymentDiolog.findViewById(R.id.online_payment);
        bkash_payment = paymentDiolog.findViewById(R.id.bkash_payment);
        sslLinear = paymentDiolog.findViewById(R.id.sslLinear);
        payBtn = paymentDiolog.findViewById(R.id.payBtn);
        TextView pay_btn_txt = paymentDiolog.findViewById(R.id.pay_btn_txt);


        // Selecting the online tile checks the online radio, unchecks bKash and recolours the pay
        // button. The pay button reads only these two radio states to decide which provider to
        // call.
        online_payment.setOnClickListener(v -> {
            pay_btn_txt.setText("Pay Online");
            online_payment.setBackground(ContextCompat.getDrawable(MyOrderMedicineListActivity.this, R.drawable.background_payment_active));
            bkash_payment.setBackground(ContextCompat.getDrawable(MyOrderMedicineListActivity.this, R.drawable.background_payment_inactive));
            payBtn.setCardBackgroundColor(this.getResources().getColor(R.color.brand_blue));
            // Below Lollipop the compat helper is used because RadioButton.setButtonTintList
            // exists only from that API level.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                CompoundButtonCompat.setButtonTintList(online_checkbox, ColorStateList.valueOf(this.getResources().getColor(R.color.brand_blue)));
                CompoundButtonCompat.setButtonTintList(bkash_checkbox, ColorStateList.valueOf(this.getResources().getColor(R.color.dark_2)));
            } else {
                online_checkbox.setButtonTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.brand_blue)));
                bkash_checkbox.setButtonTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.dark_2)));
            }

            bkash_checkbox.setChecked(false);
            online_checkbox.setChecked(true);
            sslLinear.setVisibility(View.VISIBLE);

        });
        // Mirror of the online tile for bKash; it uses the bKash colour for the pay button and the
        // opposite radio states.
        bkash_payment.setOnClickListener(v -> {
            pay_btn_txt.setText("Pay with bKash");
            bkash_payment.setBackground(ContextCompat.getDrawable(MyOrderMedicineListActivity.this, R.drawable.background_payment_active));
            online_payment.setBackground(ContextCompat.getDrawable(this, R.drawable.background_payment_inactive));
            payBtn.setCardBackgroundColor(this.getResources().getColor(R.color.bkash));

            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                CompoundButtonCompat.setButtonTintList(bkash_checkbox, ColorStateList.valueOf(this.getResources().getColor(R.color.brand_blue)));
                CompoundButtonCompat.setButtonTintList(online_checkbox, ColorStateList.valueOf(this.getResources().getColor(R.color.dark_2)));
            } else {
                bkash_checkbox.setButtonTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.brand_blue)));
                online_checkbox.setButtonTintList(ColorStateList.valueOf(this.getResources().getColor(R.color.dark_2)));
            }
            bkash_checkbox.setChecked(true);
            online_checkbox.setChecked(false);
            sslLinear.setVisibility(View.VISIBLE);
        });

        // Requires a payment method and the terms checkbox. bKash is checked first, so if both
        // radios were somehow checked bKash would win. The SSLCommerz path is used only when the
        // online radio alone is selected.
        payBtn.setOnClickListener(v -> {

            if (bkash_checkbox.isChecked() || online_checkbox.isChecked()) {
                if (bkash_checkbox.isChecked()) {
                    if (checkbox.isChecked()) {
                        paymentRequest = new PaymentRequest();

                        // The amount is rounded to a whole number and sent as a double string,
                        // e.g. 249.6 rounds to 250 and is sent as "250.0"; the order id is used as
                        // the merchant invoice number.
                        paymentRequest.setAmount(String.valueOf((double) Math.round(payableTotal)));
                        paymentRequest.setMerchantInvoiceNumber(String.valueOf(order.getId()));
                        paymentRequest.setPaymentType("medicine");

                        makeBkashPayment();

                    } else {
                        Toast.makeText(MyOrderMedicineListActivity.this, "You must need agree to the terms & conditions, Refund Policy  & Privacy Policy !", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (checkbox.isChecked()) {
                        // The same rounding for SSLCommerz, e.g. 249.4 becomes 249.0, passed with
                        // the order id.
                        Double amount = Double.valueOf(Math.round(payableTotal));
                        paymentProcess(amount, order.getId());
                    } else {

                        Toast.makeText(MyOrderMedicineListActivity.this, "You must need agree to the terms & conditions, Refund Policy  & Privacy Policy !", Toast.LENGTH_SHORT).show();

                    }
                }
            } else {
                Toast.makeText(MyOrderMedicineListActivity.this, "Select payment method first !", Toast.LENGTH_SHORT).show();
            }
        });


        privacyPolicy.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://pharmashop.example/privacy-policy");
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(myIntent);
        });


        termsAndCondition.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://pharmashop.example/terms-and-conditions");
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(myIntent);
        });


        refundAndReturn.setOnClickListener(v -> {
            Uri webpage = Uri.parse("https://pharmashop.example/return");
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            startActivity(myIntent);
        });

        paymentDiolog.show();

    }

    /**
     * Opens the bKash checkout page inside the bKash dialog's WebView. JavaScript and DOM storage
     * are on, and caching is off with the cache cleared, so each checkout loads fresh. The bridge
     * object exposed as AndroidNative carries the paymentRequest built just before this call.
     * Results come back as navigations to fixed result pages handled in CheckoutWebViewClient.
     */
    public void makeBkashPayment() {

        mWebView = bkashDialog.findViewById(R.id.activity_checkout_webview);
        progressBar = bkashDialog.findViewById(R.id.progressBar);

        back_btn = bkashDialog.findViewById(R.id.back_btn);
        // Leaving the checkout asks for confirmation; Yes closes only the bKash dialog, so the
        // payment-method dialog is still open underneath.
        back_btn.setOnClickListener(view -> {

            AlertDialog alertDialog = new AlertDialog.Builder(MyOrderMedicineListActivity.this).create();
            alertDialog.setTitle("Alert");
            alertDialog.setMessage("Do you want to cancel Payment ?");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                    (dialog, which) -> {
                        dialog.dismiss();
                        bkashDialog.dismiss();
                    });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                    (dialog, which) -> dialog.dismiss());
            alertDialog.show();
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        bkashDialog.show();
        //Enable Dom storage
        mWebView.setClickable(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.clearCache(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        // The page script can reach the bridge under the name AndroidNative. The bridge reports
        // back to this activity through appointmentPaymentSuccess.
        mWebView.addJavascriptInterface(new JavaScriptInterface(this, paymentRequest), "AndroidNative");

        mWebView.loadUrl(Constant.bkashUrl);


        mWebView.setWebViewClient(new CheckoutWebViewClient());

    }

    /**
     * Routes the checkout WebView's navigations: known result pages close the checkout and show a
     * message, outside links open in the external browser, and checkout pages load in place. It
     * also shows the progress bar while a page loads.
     */
    private class CheckoutWebViewClient extends WebViewClient {

        /**
         * Both dialog buttons cancel the handler, so a page with a certificate error is never
         * loaded, whichever button is pressed.
         */
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler,
                                       SslError error) {
            //Show Message when ssl certificate hasn't verified
            final AlertDialog.Builder builder = new AlertDialog.Builder(MyOrderMedicineListActivity.this);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("OK", (dialog, which) -> handler.cancel());
            builder.setNegativeButton("cancel", (dialog, which) -> handler.cancel());
            final AlertDialog dialog = builder.create();
            dialog.show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.d("BkashPaymentActivity: ", url);
            Log.d("BkashPaymentActivity: ", view.toString());

            // Result pages of the bKash checkout
            if (url.equals(Constant.bkashUrl + "/success.html")) {

                // On the success page both payment dialogs close and the order with the saved id
                // is marked as paid by bKash. Only the detail adapter is told about it, not the
                // main order list.
                bkashDialog.dismiss();
                paymentDiolog.dismiss();

                // The loop goes through every loaded order and updates each one whose id matches
                // the shared order id.
                for (Order order : orders) {
                    if (order.getId() == AllCommon.order_id) {
                        order.setPaymentMethod("bkash");

                        recylaerViewAdapterview.MyMedicineAdapterOrderViewFilter(order);
                    }

                }
                Toast.makeText(MyOrderMedicineListActivity.this, "Your payment has been success.", Toast.LENGTH_SHORT).show();

                return true;

            } else if (url.equals(Constant.bkashUrl + "/paymentDoneServerError.html")) {

                Toast.makeText(MyOrderMedicineListActivity.this, "Having trouble, Contact with PharmaShop !", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();

                return true;

            } else if (url.equals(Constant.bkashUrl + "/failed.html")) {

                Toast.makeText(MyOrderMedicineListActivity.this, "Payment has been Cancelled!", Toast.LENGTH_SHORT).show();

                bkashDialog.dismiss();

                return true;
            } else if (url.equals(Constant.bkashUrl + "/insufficient_balance.html")) {
                Toast.makeText(MyOrderMedicineListActivity.this, "Insufficient Balance !", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;
            } else if (url.equals(Constant.bkashUrl + "/debit_block.html")) {
                Toast.makeText(MyOrderMedicineListActivity.this, "Debit Block!", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;
            } else if (url.equals(Constant.bkashUrl + "/error.html")) {
                Toast.makeText(MyOrderMedicineListActivity.this, "Something went wrong!", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;
            } else if (url.equals(Constant.bkashUrl + "/duplicate.html")) {
                Toast.makeText(MyOrderMedicineListActivity.this, "Failed!Duplicate Transactions", Toast.LENGTH_SHORT).show();
                bkashDialog.dismiss();
                return true;
            } else if (url.equals("https://www.bkash.com/terms-and-conditions")) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
                return true;
            } else if (!Constant.isCheckoutUrl(url)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }

            // Checkout-domain URLs fall through to the default handling, which lets the WebView
            // load them itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Shows the spinner for every page the checkout WebView starts loading, including
         * redirects between checkout pages.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);

        }

        /**
         * After each page finishes, the script calls the page's clickPayButton function so the
         * checkout moves on without a tap; on pages without that function the call has no visible
         * effect. The spinner is hidden afterwards.
         */
        @Override
        public void onPageFinished(WebView view, String url) {

            mWebView.loadUrl("javascript:clickPayButton()");
            progressBar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }

    /**
     * Called by the JavaScript bridge when it reports a completed payment; it only shows a toast
     * and closes the checkout, and the order list is not changed here.
     */
    @Override
    public void appointmentPaymentSuccess(PaymentSucessResponse paymentSucessResponse) {

        Toast.makeText(this, "Success !", Toast.LENGTH_SHORT).show();
        bkashDialog.dismiss();

    }


    /**
     * Sends the cancellation with the chosen remark. On success it closes the cancel and detail
     * dialogs, marks the first loaded order with that id as "Cancelled" and passes the updated
     * list to the list adapter. A 401 logs the user out.
     */
    private void cancelOrderStatus(Integer order_id, String remarks) {
        loading.show();
        RetrofitClient.getInstance().getApi()
                .cancelOrder(order_id, remarks)
                .enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        if (response.isSuccessful()) {
                            dismissProgressDialog();
                            cancelDialog.dismiss();
                            mediDialog.dismiss();

                            SuccessResponse successResponse = response.body();


                            // Only the local copy is changed; the list is not reloaded from the
                            // server, so the new status shows right away without another request.
                            for (int i = 0; i < orders.size(); i++) {
                                if (orders.get(i).getId() == order_id) {
                                    orders.get(i).setStatus("Cancelled");

                                    break;
                                }

                            }

                            // The list adapter is refreshed only if the list has rows; when it has
                            // rows, the adapter was already created by getMyOrderList.
                            if (orders.size() > 0) {
                                myOrderMedicineListAdapter.filterList(orders);
                            }


                        } else {
                            if (response.code() == 401) {
                                dismissProgressDialog();
                                Toast.makeText(MyOrderMedicineListActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                                MainAppointmentActivity.logOutGlobal(MyOrderMedicineListActivity.this);
                            } else {
                                dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        dismissProgressDialog();
                        Toast.makeText(MyOrderMedicineListActivity.this, "Error: " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Starts an SSLCommerz transaction for the rounded amount, with the order id as a string such
     * as 1532 becoming "1532". The product category "Medicine" is added as extra data. This
     * activity is passed as the result listener, so the result comes back to transactionSuccess,
     * transactionFail or merchantValidationError.
     */
    private void paymentProcess(Double payableTotal, Integer order_id) {

        IntegrateSSLCommerz
                .getInstance(this)
                .addSSLCommerzInitialization(Constant.SslCommerzInitialization(payableTotal, order_id + ""))
                .addAdditionalInitializer(Constant.SslcAdditionalInitializer("Medicine"))
                .buildApiCall(this);
        // Builds the initialization object a second time only to log it; the SDK call above has
        // already received its own copy.
        Log.i(TAG, "SSLCommerzInitialization: " + Constant.SslCommerzInitialization(payableTotal, order_id + ""));
    }

    /**
     * SSLCommerz success callback. It logs an analytics event and copies the transaction fields
     * into the shared AllCommon statics. The statics hold them until medicineOrderPaymentSuccess
     * reads them to record the payment on the server.
     */
    @Override
    public void transactionSuccess(SSLCTransactionInfoModel sslcTransactionInfoModel) {
        Toast.makeText(this, "" + sslcTransactionInfoModel.getStatus(), Toast.LENGTH_SHORT).show();

        Bundle data = new Bundle();
        data.putInt("ButtonId", 29);
        Log.d("SSLCTransactionInfoMod", "" + sslcTransactionInfoModel);
        firebaseAnalytics.logEvent("transactionSuccess_medicine", data);

        AllCommon.tran_status = sslcTransactionInfoModel.getStatus();
        AllCommon.tran_date = sslcTransactionInfoModel.getTranDate();
        AllCommon.tran_id = sslcTransactionInfoModel.getTranId();
        AllCommon.val_id = sslcTransactionInfoModel.getValId();
        AllCommon.amount = sslcTransactionInfoModel.getAmount();
        AllCommon.store_amount = sslcTransactionInfoModel.getStoreAmount();
        AllCommon.card_type = sslcTransactionInfoModel.getCardType();
        AllCommon.value_a = sslcTransactionInfoModel.getValueA();

        // Must run after the fields above are set, because the save request takes all its values
        // from AllCommon rather than from the model.
        medicineOrderPaymentSuccess();

    }

    /**
     * Records an SSLCommerz payment on the server for the order saved in AllCommon.order_id, using
     * the transaction values stored by transactionSuccess. On success it closes the payment dialog
     * and marks the matching loaded order as paid digitally.
     */
    private void medicineOrderPaymentSuccess() {

        // The SDK result can arrive while the activity is finishing, and showing a dialog on a
        // finishing activity is avoided.
        if (!isFinishing()) {
            loading.show();
        }
        Double amount, store_amount;
        // Amount and store amount arrive as strings and must parse as numbers, e.g. "250.00"
        // becomes 250.0; a non-numeric value makes parseDouble throw before any request is sent.
        amount = Double.parseDouble(AllCommon.amount);
        store_amount = Double.parseDouble(AllCommon.store_amount);
        RetrofitClient.getInstance().getApi()
                .saveMedicinePayment(
                        AllCommon.order_id,
                        AllCommon.tran_status,
                        AllCommon.tran_date,
                        AllCommon.tran_id,
                        AllCommon.val_id,
                        amount,
                        store_amount,
                        AllCommon.card_type,
                        AllCommon.value_a)
                .enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                        if (response.isSuccessful()) {
                            dismissProgressDialog();
                            paymentDiolog.dismiss();

                            // Same update as the bKash success page but with "digital" as the
                            // method, so the detail adapter can show how the order was paid.
                            for (Order order : orders) {

                                if (order.getId() == AllCommon.order_id) {
                                    order.setPaymentMethod("digital");

                                    recylaerViewAdapterview.MyMedicineAdapterOrderViewFilter(order);
                                }
                            }

                            Toast.makeText(MyOrderMedicineListActivity.this, "Your payment has been success.", Toast.LENGTH_SHORT).show();
                        } else {
                            if (response.code() == 401) {
                                dismissProgressDialog();
                                Toast.makeText(MyOrderMedicineListActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                                MainAppointmentActivity.logOutGlobal(MyOrderMedicineListActivity.this);
                            } else {
                                dismissProgressDialog();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        Toast.makeText(MyOrderMedicineListActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * SSLCommerz failure callback; it shows the SDK's message and logs an analytics event, and it
     * leaves the payment dialog open so the user can try again.
     */
    @Override
    public void transactionFail(String s) {
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();

        Bundle data = new Bundle();
        data.putInt("ButtonId", 30);
        firebaseAnalytics.logEvent("transactionFail_medicine", data);
        Log.i(TAG, "transactionFail: " + s);
    }

    /**
     * Called by the SDK when the merchant setup is rejected; the message is only shown and logged.
     */
    @Override
    public void merchantValidationError(String s) {
        Log.i(TAG, "merchantValidationError: " + s);
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides both progress indicators: the blocking loading dialog and the inline paging spinner.
     * Each is null-checked, and nothing happens to one that is not showing, so every request
     * callback can call this on any outcome.
     */
    private void dismissProgressDialog() {
        if (loading != null) {
            if (loading.isShowing()) {
                loading.dismiss();
            }
        }
        if (progress_dialog != null) {
            progress_dialog.setVisibility(View.GONE);
        }

    }
}
