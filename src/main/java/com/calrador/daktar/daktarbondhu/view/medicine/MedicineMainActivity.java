/*
 * Hosts the medicine-shopping screens in one fragment container and acts as the listener that
 * every hosted fragment and adapter calls back into for navigation, cart edits, ordering and
 * payment. Cart membership is kept as product ids in a Room store (cartMedicineDB), while
 * quantities and units are pushed to the server one item at a time through addUniversalCart. Cart
 * badges and lists are refreshed through static updateView methods on whichever fragment is
 * visible. Checkout runs onPlaceOrderClick then orderMedicine; on success it either shows
 * successDialog or starts SSLCommerz through paymentProcess, whose transactionSuccess callback
 * fills AllCommon and calls medicineOrderPaymentSuccess. Prescription orders run gallery pick,
 * onActivityResult, PrescriptionFragment, then onPlaceOrderPrescriptionClick, with state passed
 * through static fields here, in AllCommon, MyCartFragment, MedicineSearchFragment and
 * PrescriptionFragment.
 */
package com.calrador.daktar.daktarbondhu.view.medicine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.MedicineDetailsListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.MedicineHomeAdapter2;
import com.calrador.daktar.daktarbondhu.adapter.MedicineUpdateListAdapter2;
import com.calrador.daktar.daktarbondhu.adapter.MedicineUpdateListAdapter3;
import com.calrador.daktar.daktarbondhu.adapter.MedicineUpdateListAdapterSearch;
import com.calrador.daktar.daktarbondhu.adapter.MedicineUpdateListAdapterSpecialItem;
import com.calrador.daktar.daktarbondhu.adapter.MyCartListAdapter2;
import com.calrador.daktar.daktarbondhu.model.MyCartMedicine;
import com.calrador.daktar.daktarbondhu.model.MyCartMedicineSend;
import com.calrador.daktar.daktarbondhu.model.OrderMedicineFinal;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponseMedicineOrder;
import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProduct;
import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Medicine;
import com.calrador.daktar.daktarbondhu.retrofit.medicineCart.CartMedicine;
import com.calrador.daktar.daktarbondhu.retrofit.medicineCart.CartSend;
import com.calrador.daktar.daktarbondhu.retrofit.medicineCart.MedicineDelete;
import com.calrador.daktar.daktarbondhu.retrofit.medicinePopup.MedicinePopup;
import com.calrador.daktar.daktarbondhu.retrofit.orderMedicine.MedicineRequest;
import com.calrador.daktar.daktarbondhu.room.CartMedicineModel;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.view.ContactUs;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.calrador.daktar.daktarbondhu.view.home.MedEasyPointsActivity;
import com.calrador.daktar.daktarbondhu.view.home.MedicineNavFragment;
import com.calrador.daktar.daktarbondhu.view.new_login.LoginActivity;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.initializer.SSLCommerzInitialization;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;
import com.sslwireless.sslcommerzlibrary.view.singleton.IntegrateSSLCommerz;
import com.sslwireless.sslcommerzlibrary.viewmodel.listener.SSLCTransactionResponseListener;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each interface is a callback contract for a fragment or adapter shown in fragment_container;
 * this activity is where the fragment transactions, Room writes and Retrofit calls those callbacks
 * ask for are actually performed.
 */
public class MedicineMainActivity extends AppCompatActivity implements MedicineHomeFragment2.MedicineHomeListener,
        MedicineUpdateListAdapter2.MedicineUpdateListAdapterListener,MedicineSearchFragment.MedicineSearchListener,MyCartListAdapter2.MyCarListAdapterListener,
MyCartFragment.MyCartListener,PaymentAddressFragment.PaymentAddressListener,MedicineNavFragment.MedicineNavClickListener,
AddressListFragment.AddressListListener,PromoListFragment.PromoListListener,
ReferFriendFragment.ReferFriendListener,PrescriptionFragment.PrescriptionListener,
SSLCTransactionResponseListener,MedicineHomeAdapter2.MedicineHomeFragmentListener, SeeAllFragment.MedicineSeeAllListener, MedicineUpdateListAdapterSpecialItem.MedicineUpdateListAdapterListener,
        MedicineUpdateListAdapterSearch.MedicineUpdateListAdapterListener,MedicineDetailsListAdapter.MedicineDetailsAdapterListener,
        MedicineDetailsFragment.MedicineDetailsListener, MedicineUpdateListAdapter3.MedicineUpdateListAdapterListener {


    /**
     * Log tag used by the navigation, payment and SSLCommerz log lines below.
     */
    private static final String TAG = "MedicineMain2Activity";
    List<MedicinePopup> medicinePopups = new ArrayList<>();
    /**
     * Static, so it is shared across activity instances and other classes; it is emptied after a
     * successful medicine order.
     */
    public static List<MyCartMedicine> cartMedicineList = new ArrayList<>();
    /**
     * Only logged when an item is added and emptied after a successful order; nothing in this
     * class fills it.
     */
    public static List<Integer> cartMediList = new ArrayList<>();
    public static Double total;
    /**
     * loading is built once in initialLoading, shown around the order and payment requests, and
     * dismissed on every response path and in onDestroy.
     */
    Dialog loading,offerDialog;
    AppEventsLogger logger;
    SharedPreferences sharedPreferences;
    /**
     * Static scratch list that is cleared and refilled from Room each time the local cart must be
     * inspected, so its contents are only valid right after a refill.
     */
    public static List<CartMedicineModel> cartMedicineModels = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult in openGallery1 and matched in
     * onActivityResult.
     */
    private static final int GALLERY_REQUEST_CODE1 = 848;
    /**
     * Request code passed to requestPermissions in checkPermission and matched in
     * onRequestPermissionsResult.
     */
    private static final int PERMISSION_CODE = 8972;
    /**
     * Static Room handle assigned in onCreate; the cart DAO calls in this class are made directly
     * from UI callbacks and network callbacks.
     */
    public static MyCartMedicineDB cartMedicineDB;
    FragmentManager fragmentManager;
    /**
     * Reassigned by every navigation method before use; a transaction can only be committed once,
     * so each screen change must call beginTransaction again.
     */
    FragmentTransaction fragmentTransaction;
    /**
     * Multipart image part built in onPlaceOrderPrescriptionClick and handed to
     * orderMedicinePrescription.
     */
    private MultipartBody.Part partImage;
    Dialog successDialog;
    /**
     * Single-item payload list reused by the cart methods: each caller clears it and adds exactly
     * one CartMedicine before calling addUniversalCart.
     */
    private List<CartMedicine> cartMedicines = new ArrayList<>();
    /**
     * Resources for the language stored in Paper, used for translated toast and dialog strings
     * instead of the activity's default resources.
     */
    Resources resources;

    /**
     * Set true by checkPermission when a storage or image permission is already held, or by
     * onRequestPermissionsResult after a grant; it is never reset to false.
     */
    private boolean isPermissionGranted = false;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Result of the id search in addToCartMedicineList: true when the product was already in the
     * local cart, which skips the insert branch.
     */
    private boolean checkNothing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medicine_main2_new);
        // Copies the saved auth token into the shared AllCommon.token; it is null when no token
        // was saved, for example after logOut clears it.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        AllCommon.token = prefs.getString("token", null);

        // Paper must be initialised before the language key is read on the next line.
        Paper.init(this);
        String language = Paper.book().read("language");
        // Keeps the localised Resources so later strings follow the user's chosen language even if
        // the activity's own configuration differs.
        resources = LocaleHelper.setLocale(MedicineMainActivity.this, language).getResources();

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        cartMedicineDB = MyCartMedicineDB.getInstance(this);
        logger = AppEventsLogger.newLogger(this);

        sharedPreferences = getSharedPreferences("MY_PREFS_NAME",MODE_PRIVATE);

        //loading dialog
        initialLoading();

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        MedicineHomeFragment2 medicineHomeFragment = new MedicineHomeFragment2();
        // The home fragment is added without addToBackStack, so it sits under every back stack
        // entry and back from the first pushed screen returns to it.
        fragmentTransaction.add(R.id.fragment_container, medicineHomeFragment);
        fragmentTransaction.commit();

        // Any non-null "goToCart" extra pushes the cart screen on top of home at start-up.
        if (getIntent().getStringExtra("goToCart") != null) {
            onGoMyCartFragmentClick();

        }

        // The listener only logs the back stack size, which helps when checking the trimming loops
        // in the navigation methods.
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                Log.d("FragmentBack", fragmentManager.getBackStackEntryCount() + "\n");
            }
        });

    }

    //loading dialog
    private void initialLoading() {
        // Not cancelable, so back or an outside tap cannot hide it while a request is running;
        // every request path here dismisses it itself.
        loading = new Dialog(this);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void medicineDetailsFragment(BestSellingProduct bestSellingProduct) {
        Bundle bundleFb = new Bundle();
        bundleFb.putInt("ButtonId", bestSellingProduct.getId());
        firebaseAnalytics.logEvent("Medicine_View", bundleFb);


        Bundle args = new Bundle();
        args.putParcelable("bestSellingProduct",bestSellingProduct);


        Bundle past_parameter = new Bundle();
        past_parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,bestSellingProduct.getMedicineName());
        past_parameter.putString("MedicineId",""+bestSellingProduct.getId());
        past_parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT,bestSellingProduct.toString());
        logger.logEvent("OpenMedicine",bestSellingProduct.getId(), past_parameter);

        // Looks up an existing details screen by tag before the new one replaces it, to decide how
        // to trim the stack.
        MedicineDetailsFragment medicineDetailsFragment1 = (MedicineDetailsFragment) getSupportFragmentManager().findFragmentByTag("medicineDetailsFragment");
        MedicineDetailsFragment medicineDetailsFragment = new MedicineDetailsFragment();
        medicineDetailsFragment.setArguments(args);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container,medicineDetailsFragment,"medicineDetailsFragment");
        // The back stack name is the new fragment's toString, which includes its identity, so each
        // entry name is unique to one fragment instance.
        fragmentTransaction.addToBackStack(medicineDetailsFragment.toString() + "");


        // When a details screen is already visible, one pop removes its entry, so opening details
        // from details swaps the screen instead of stacking another.
        if (medicineDetailsFragment1 != null && medicineDetailsFragment1.isVisible()
        ) {
            getSupportFragmentManager().popBackStack();
        } else {
            // Walks from the top entry down to index 1; entry names come from earlier instances,
            // so the new name normally matches none and one pop is queued per entry. Pops are
            // asynchronous, so getBackStackEntryAt keeps seeing the old entries: with three
            // entries, k=2 and k=1 queue two pops, leaving entry 0.
            for(int k=getSupportFragmentManager().getBackStackEntryCount()-1;k>0;k--)
            {
                if(!getSupportFragmentManager().getBackStackEntryAt(k).getName().equalsIgnoreCase(medicineDetailsFragment.toString() + ""))
                {
                    getSupportFragmentManager().popBackStack();
                }
                else
                {
                    break;
                }
            }
        }

        // Committed after the pops were queued, so the queued pops run first and the details entry
        // lands on the trimmed stack.
        fragmentTransaction.commit();

    }

    @Override
    public void addToCartMedicineList(BestSellingProduct bestSellingProduct, int amount, String unit, Double price, Integer unit_size) {
        cartMedicineModels.clear();
        // Refreshes the static snapshot of local cart rows that the id search below walks.
        cartMedicineModels.addAll(cartMedicineDB.cartMedicineDao().getAll());

        MediaPlayer mp = MediaPlayer.create(MedicineMainActivity.this,R.raw.cart_sound);
        float volume = 0.1f;
        setVolumeControlStream(AudioManager.STREAM_RING);
        setVolumeControlStream(AudioManager.STREAM_RING);
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Scales the fixed factor by the current ring stream volume index; for example index 5
        // gives 0.1 × 5 = 0.5 for both channels.
        volume = am.getStreamVolume(AudioManager.STREAM_RING) * volume;
        try {
            mp.setVolume(volume,volume);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Releases the player when the sound ends, so each add creates and frees its own
        // MediaPlayer.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();


        checkNothing = false;
        // Stops at the first local row with the same product id; ids are compared with equals,
        // since both are boxed Integers.
        for (CartMedicineModel med : cartMedicineModels) {
            if (med.getId().equals(bestSellingProduct.getId())) {
                // The existing row is rewritten as it is; only the server payload carries the new
                // amount and unit.
                cartMedicineDB.cartMedicineDao().update(med);
                CartMedicine cartMedicine = new CartMedicine(bestSellingProduct.getId(), amount, unit,unit_size);
                cartMedicines.clear();
                cartMedicines.add(cartMedicine);
                addUniversalCart(cartMedicines);
                checkNothing = true;
                break;
            } else {
                checkNothing = false;
            }

        }

        // Only a product not yet in the local cart gets the add-to-cart analytics events, a new
        // Room row and a badge refresh.
        if (!checkNothing) {

            Bundle bundle = new Bundle();
            bundle.putInt("ButtonId", bestSellingProduct.getId());
            firebaseAnalytics.logEvent("Medicine_addToCart", bundle);

            Bundle past_parameter = new Bundle();
            past_parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,bestSellingProduct.getMedicineName());
            past_parameter.putString("MedicineId",""+bestSellingProduct.getId());
            past_parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT,bestSellingProduct.toString());
            logger.logEvent("OpenMedicine",bestSellingProduct.getId(), past_parameter);




            // The local row stores only the product id; quantity, unit and price exist on the
            // server side.
            CartMedicineModel cartMedicineModel = new CartMedicineModel(bestSellingProduct.getId());
            cartMedicineDB.cartMedicineDao().insert(cartMedicineModel);
            CartMedicine cartMedicine = new CartMedicine(bestSellingProduct.getId(), amount, unit,unit_size);
            cartMedicines.clear();
            cartMedicines.add(cartMedicine);

            Log.d("MedicineList: ", "MEdicine: " + cartMediList);



            // The badge is refreshed on the first visible fragment among search, see-all and
            // details, falling back to home when none of them is visible.
            MedicineSearchFragment medicineSearchFragment = (MedicineSearchFragment) getSupportFragmentManager().findFragmentByTag("medicineSearchFragment");
            SeeAllFragment seeAllFragment = (SeeAllFragment) getSupportFragmentManager()
                    .findFragmentByTag("seeAllFragment");
            MedicineDetailsFragment medicineDetailsFragment = (MedicineDetailsFragment) getSupportFragmentManager().findFragmentByTag("medicineDetailsFragment");

            if (medicineSearchFragment != null && medicineSearchFragment.isVisible()) {

                // The badge text is the number of local rows, re-read after the insert; with two
                // products already stored and one added it shows "3".
                MedicineSearchFragment.updateView(String.format("%d", cartMedicineDB.cartMedicineDao().getAll().size()));

            } else if (seeAllFragment != null && seeAllFragment.isVisible()) {

                SeeAllFragment.updateView(String.format("%d", cartMedicineDB.cartMedicineDao().getAll().size()));


            } else if(medicineDetailsFragment != null && medicineDetailsFragment.isVisible()) {

                // The details screen's updateView takes no count, unlike the other three.
                MedicineDetailsFragment.updateView();
            }
            else {

                MedicineHomeFragment2.updateView(String.format("%d", cartMedicineDB.cartMedicineDao().getAll().size()));

            }

        }

        Toast.makeText(this, resources.getString(R.string.added_to_your_cart), Toast.LENGTH_SHORT).show();
        // Runs after both branches and sends whatever single-item payload the branch that ran left
        // in cartMedicines.
        addUniversalCart(cartMedicines);



    }
    /**
     * Wraps the given items in a CartSend body and posts it; on Android, Retrofit delivers the
     * callback on the main thread, so the Toast and logout calls there are allowed.
     */
    private void addUniversalCart(List<CartMedicine> cartMedicines) {

        CartSend cartSend = new CartSend(cartMedicines);

        // The JSON is built only for the debug log; Retrofit serialises cartSend itself.
        String json = new Gson().toJson(cartSend);

        Log.d("MEdicineAdd", json);

        Call<SuccessResponse> call = RetrofitClient.getInstance()
                .getApi().sendCartMedicine(cartSend);

        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {


                // Only a 401 is acted on, by forcing a global logout; other error codes are
                // ignored without feedback.
                if (!response.isSuccessful() && response.code() == 401) {

                    Toast.makeText(MedicineMainActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(MedicineMainActivity.this);


                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                onNetworkFail();

            }
        });


    }

    /**
     * Removes one server cart entry; id is the server cart id, not the product id, and remove is
     * the mode string sent in the body ("single" from MyCartMedicineDelete).
     */
    private void deleteCartMedicine(Integer id,String remove) {

        MedicineDelete medicineDelete = new MedicineDelete(remove);

        Call<SuccessResponse> call = RetrofitClient.getInstance().getApi().deleteCartMedicine(id,medicineDelete);
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {



                if (!response.isSuccessful() && response.code() == 401) {

                    Toast.makeText(MedicineMainActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(MedicineMainActivity.this);
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                onNetworkFail();


            }
        });
    }

    @Override
    public void onViewALllAlternative(List<BestSellingProduct> bestSellingProducts) {
        ArrayList<BestSellingProduct> bestSellingProductArrayList = new ArrayList<>();
        // Copied into an ArrayList because Bundle.putSerializable needs a Serializable, and the
        // List interface does not guarantee that.
        bestSellingProductArrayList.addAll(bestSellingProducts);

        Bundle bundle = new Bundle();
        bundle.putSerializable("bestSellingProducts", bestSellingProductArrayList);

        SeeAllFragment seeAllFragment = new SeeAllFragment();
        seeAllFragment.setArguments(bundle);

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, seeAllFragment, "seeAllFragment");
        fragmentTransaction.addToBackStack(String.valueOf(seeAllFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void onViewALllAlGenericName(String generic_name) {
        Bundle bundle = new Bundle();
        bundle.putString("generic_name", generic_name);

        SeeAllFragment seeAllFragment = new SeeAllFragment();
        seeAllFragment.setArguments(bundle);

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, seeAllFragment, "seeAllFragment");
        fragmentTransaction.addToBackStack(String.valueOf(seeAllFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void onGoSearchFragmentClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 201);
        firebaseAnalytics.logEvent("Clicked_medicine_search", bundle);
        logger.logEvent("MedicineSearchClick");

        MedicineSearchFragment medicineSearchFragment = new MedicineSearchFragment();

        // Runs only when at least two entries exist; popBackStack(0, POP_BACK_STACK_INCLUSIVE)
        // targets the entry whose id is 0 and pops it with everything above, so repeated queued
        // calls after the first find nothing more to pop.
        for (int k = fragmentManager.getBackStackEntryCount() - 1; k > 0; k--) {
            if (!fragmentManager.getBackStackEntryAt(k).getName().equalsIgnoreCase(String.valueOf(medicineSearchFragment))) {
                fragmentManager.popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        fragmentTransaction = fragmentManager.beginTransaction();
        // Tagged so addToCartMedicineList can find this screen and refresh its badge.
        fragmentTransaction.replace(R.id.fragment_container, medicineSearchFragment, "medicineSearchFragment");
        fragmentTransaction.addToBackStack(String.valueOf(medicineSearchFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void onGoMyCartFragmentClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 202);
        firebaseAnalytics.logEvent("Clicked_myCart", bundle);
        logger.logEvent("MyCartClick");

        // Added without a tag, so the cart screen cannot be found by findFragmentByTag; the cart
        // list is refreshed through MyCartFragment's static updateView instead.
        MyCartFragment myCartFragment = new MyCartFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, myCartFragment);
        fragmentTransaction.addToBackStack(String.valueOf(myCartFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void onGoPrescriptionFragmentClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 210);
        firebaseAnalytics.logEvent("Clicked_add_priscription", bundle);

        // Opened after a gallery pick in onActivityResult, with the chosen image path already
        // stored in MedicineSearchFragment.part_image.
        PrescriptionFragment prescriptionFragment = new PrescriptionFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, prescriptionFragment);
        fragmentTransaction.addToBackStack(String.valueOf(prescriptionFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void onNetworkFail() {
        Toast.makeText(this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onRequestMedicine(String medicineName) {

        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 194);
        firebaseAnalytics.logEvent("RequestMePopUp", bundle);

        // Hides the soft keyboard first, since the focused field may belong to the screen below
        // the sheet.
        View view1 = this.getCurrentFocus();
        if (view1 != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
        }

        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog
                (MedicineMainActivity.this, R.style.BottomSheetDialogThem);

        View bottomSheetView = LayoutInflater.from(MedicineMainActivity.this)
                .inflate(R.layout.layout_bottom_sheet,
                        (ViewGroup)findViewById(R.id.bottom_sheet_contineer));
        LinearLayout closeBottomSheet = bottomSheetView.findViewById(R.id.close_bottom_sheet);
        Button cancel = bottomSheetView.findViewById(R.id.cancel);
        Button sendRequest = bottomSheetView.findViewById(R.id.send_request);
        EditText medicine_name = bottomSheetView.findViewById(R.id.medicine_name);
        EditText medicine_category = bottomSheetView.findViewById(R.id.medicine_category);
        EditText m_manufacture_name = bottomSheetView.findViewById(R.id.m_manufacture_name);

        TextInputLayout textinputLayout = bottomSheetView.findViewById(R.id.textinputLayout);
        TextInputLayout textinputLayout2 = bottomSheetView.findViewById(R.id.textinputLayout2);
        TextInputLayout textinputLayout3 = bottomSheetView.findViewById(R.id.textinputLayout3);
        // While focused, the optional fields show an example hint and the floating label; on blur
        // the example is cleared.
        medicine_category.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    textinputLayout2.setHint("Category (Optional");
                    medicine_category.setHint("Example: Tablet , Capsule");
                } else {
                    textinputLayout2.setHint("Category (Optional)");
                    medicine_category.setHint("");
                }
            }
        });
        m_manufacture_name.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    textinputLayout3.setHint("Company (Optional)");
                    m_manufacture_name.setHint("Example:Pharmaceuticals Ltd.");
                } else {
                    textinputLayout3.setHint("Company (Optional)");
                    m_manufacture_name.setHint("");
                }
            }
        });

        medicine_name.setText(medicineName);
        sendRequest.setOnClickListener(v -> {
            // A blank or whitespace-only name only sets an error on the layout and sends nothing;
            // category and company are trimmed and may be empty.
            if (medicine_name.getText().toString().trim().isEmpty()) {
                textinputLayout.setError("Enter Medicine name");
            } else {

                MedicineRequest medicineRequest = new MedicineRequest(medicine_name.getText().toString().trim(), medicine_category.getText().toString().trim(), m_manufacture_name.getText().toString().trim());

                Call<SuccessResponse> call = RetrofitClient.getInstance()
                        .getApi().sendMedicineRequest(medicineRequest);

                call.enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {


                        // The sheet is closed only on success; a 401 logs out, and any other error
                        // code leaves the sheet open with no message.
                        if (response.isSuccessful()) {

                            Bundle bundle = new Bundle();
                            bundle.putInt("ButtonId", 195);
                            firebaseAnalytics.logEvent("RequestMeSuccess", bundle);

                            SuccessResponse successResponse = response.body();
                            Toast.makeText(MedicineMainActivity.this, "" + successResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            bottomSheetDialog.dismiss();
                        } else if (response.code() == 401) {

                            MainAppointmentActivity.logOutGlobal(MedicineMainActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {
                        onNetworkFail();
                    }
                });
            }
        });

        closeBottomSheet.setOnClickListener(v -> bottomSheetDialog.dismiss());
        cancel.setOnClickListener(v -> bottomSheetDialog.dismiss());

        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.show();
    }

    @Override
    public void onLogOut() {
        Toast.makeText(this, "please login again", Toast.LENGTH_SHORT).show();
        MainAppointmentActivity.logOutGlobal(MedicineMainActivity.this);

    }

    @Override
    public void onChatWhitMedeasyClick() {
        logger.logEvent("MessageToOrderClick");
        Intent intent;
        try {
            String id = "100000000000000";
            String url = "https://m.me/" + id;
            intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setPackage("com.facebook.orca");
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(MedicineMainActivity.this, "Oups!Can't open Facebook messenger right now. Please try again later.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }

    }

    @Override
    public void onPrescriptionClick() {
        logger.logEvent("UploadPrescriptionClick");
        // checkPermission may start an asynchronous request. In that case isPermissionGranted is
        // still false here, the toast shows, and the gallery is opened later from
        // onRequestPermissionsResult if either permission is granted.
        checkPermission();
        if (isPermissionGranted) {
            openGallery1();
        } else {
            Toast.makeText(MedicineMainActivity.this, "Please Allow Permission", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPointClick() {
        startActivity(new Intent(MedicineMainActivity.this, MedEasyPointsActivity.class));
    }

    /**
     * Requests storage access for the gallery pick, or marks it as already granted.
     */
    private void checkPermission() {
        String[] permission = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE};

        // From Android 13 (API 33) the second slot is replaced by READ_MEDIA_IMAGES, the
        // permission that covers reading images from other apps on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permission[1] = android.Manifest.permission.READ_MEDIA_IMAGES;

        }

        // The request is made only when both permissions are missing; holding either one sets the
        // flag at once, without a dialog.
        if (ContextCompat.checkSelfPermission(this,
                permission[0]) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                permission[1]) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permission, PERMISSION_CODE);

        } else {
            isPermissionGranted = true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE) {
            // Either grant is enough to open the gallery; a refusal leaves the flag false and does
            // nothing more, so the user has to tap again.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED || grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                isPermissionGranted = true;

                //open gallery
                openGallery1();

            }
        }

    }


    /**
     * Starts the system picker for any image type; errors while starting it are only printed.
     */
    private void openGallery1() {
        try {
            Intent openGalleryIntent = new Intent(Intent.ACTION_PICK);
            openGalleryIntent.setType("image/*");
            startActivityForResult(openGalleryIntent, GALLERY_REQUEST_CODE1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other code, or a cancelled pick, are ignored.
        if (resultCode == RESULT_OK && requestCode == GALLERY_REQUEST_CODE1) {

            // The picked content URI is kept in a static field on MedicineSearchFragment, where
            // the prescription screens can read it.
            MedicineSearchFragment.ImageUrl_main1 = data.getData();
            // Resolves the content URI to a file path via the MediaStore DATA column; the
            // multipart upload later builds a java.io.File from that path.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(MedicineSearchFragment.ImageUrl_main1, filePathColumn, null, null, null);
            if (cursor != null) {
                cursor.moveToFirst();

                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                MedicineSearchFragment.part_image = cursor.getString(columnIndex);
                cursor.close();

                // Moves on only when a path was found; a null DATA value leaves the user on the
                // current screen with no message.
                if (MedicineSearchFragment.part_image != null) {

                    onGoPrescriptionFragmentClick();

                }

            }

        }

    }

    @Override
    public void onViewALlClick(String title, String generic_name) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);

        SeeAllFragment seeAllFragment = new SeeAllFragment();
        seeAllFragment.setArguments(bundle);

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, seeAllFragment, "seeAllFragment");
        fragmentTransaction.addToBackStack(String.valueOf(seeAllFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void onNaviDrawerClick() {
        onBackPressed();
    }

    @Override
    public void onBackFromSearchFragment() {
        onBackPressed();
    }

    @Override
    public void onBackFromMyCartFragment() {
        onBackPressed();
    }

    @Override
    public void onGoAddressAndPaymentFragmentClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 205);
        firebaseAnalytics.logEvent("Clicked_medicine_myCart_proceed", bundle);
        logger.logEvent("CartToProceed");

        PaymentAddressFragment paymentAddressFragment = new PaymentAddressFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, paymentAddressFragment);
        fragmentTransaction.addToBackStack(String.valueOf(paymentAddressFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void onBackFromPaymentAddressFragment() {
        onBackPressed();
    }

    @Override
    public void onPlaceOrderClick() {

        List<MyCartMedicineSend> myCartMedicinesSend = new ArrayList<>();
        Double total = 0.0;
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        for (Medicine medicine : MyCartFragment.medicineList) {
            // Each line carries id, name, quantity, unit and price as held in the cart list at the
            // time of the tap.
            MyCartMedicineSend cartMedicine = new MyCartMedicineSend(
                    medicine.getId(),medicine.getMedicineName(),medicine.getQuantity(),medicine.getUnit(),medicine.getPrice());

            Map<String, Object> firebaseHcp = new HashMap<>();
            firebaseHcp.put("id",medicine.getId());
            firebaseHcp.put("name",medicine.getMedicineName());
            firebaseHcp.put("quantity",medicine.getQuantity());
            firebaseHcp.put("unit",medicine.getUnit());
            firebaseHcp.put("price",medicine.getPrice()+.00001);
            list.add(firebaseHcp);

            myCartMedicinesSend.add(cartMedicine);
            total = total + medicine.getPrice();
        }
        Log.d("MEdicine ListWithID: ", myCartMedicinesSend.toString());


        Integer deliveryFee = MyCartFragment.deliveryFee;
        Boolean triger = false;
        // The fifth order argument becomes true only when the cart applied a points discount above
        // zero; for example 0.0 gives false.
        if (MyCartFragment.pointDiscount > 0.0) {
            triger = true;
        }

        // AllCommon.addressId is set by the address screens; while it is null no request is sent
        // and the user is told to add an address.
        if (null != AllCommon.addressId) {


            // The body always names "cash"; the later choice between the SSLCommerz flow and the
            // success dialog is made from PaymentAddressFragment.payment_method in orderMedicine.
            OrderMedicineFinal orderMedicineFinal = new OrderMedicineFinal(
                    myCartMedicinesSend,
                    AllCommon.addressId,
                    deliveryFee,
                    "cash",
                    triger
            );

            // The coupon id is set only when the cart applied one, so an order without a coupon
            // leaves that field unset.
            if (MyCartFragment.couponID != null) {
                orderMedicineFinal.setCouponId(MyCartFragment.couponID);
            }
            orderMedicineFinal.setNeedsReminder(AllCommon.needs_reminder);
            orderMedicine(orderMedicineFinal);

        } else {

            Toast.makeText(this, "Add Address First !", Toast.LENGTH_SHORT).show();


        }


    }

    @Override
    public void onPlaceOrderPrescriptionClick() {

        if (null != AllCommon.addressId) {


            File file = new File(MedicineSearchFragment.part_image);
            // RequestBody.create with a File reads the file when the request is written, not here,
            // so the path must still exist when the upload starts.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
            partImage = MultipartBody.Part.createFormData("prescription_image", file.getName(), requestBody);
            RequestBody address_id = RequestBody.create(MediaType.parse("text/plain"), AllCommon.addressId.toString());
            RequestBody delivery_fee = RequestBody.create(MediaType.parse("text/plain"), PrescriptionFragment.deliveryFee.toString());
            RequestBody payment_method = RequestBody.create(MediaType.parse("text/plain"), "cash");

            // The boolean is sent as text through string concatenation; for example true becomes
            // "true".
            RequestBody needs_reminder = RequestBody.create(MediaType.parse("text/plain"),AllCommon.needs_reminder+"");

            RequestBody requestBody2;

            // Remarks fall back to the literal "No Remark" when the user left none.
            if (AllCommon.remarks != null) {
                requestBody2 = RequestBody.create(MediaType.parse("text/plain"), AllCommon.remarks);

            } else {
                requestBody2 = RequestBody.create(MediaType.parse("text/plain"), "No Remark");
            }
            orderMedicinePrescription(partImage, address_id, delivery_fee, payment_method, requestBody2, needs_reminder);
        }
        else {
            Toast.makeText(this, "Add Address First !", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The API call below takes the remarks before address_id and payment_method after
     * delivery_fee, unlike this method's parameter order. Keep the call matched to the API signature.
     */
    private void orderMedicinePrescription(MultipartBody.Part part_image, RequestBody address_id, RequestBody delivery_fee, RequestBody payment_method, RequestBody requestBody, RequestBody needs_reminder) {
        logger.logEvent("PlacePrescription");

        // Shown before enqueueing; each callback branch below dismisses it.
        loading.show();

        Call<SuccessResponse> call = RetrofitClient.getInstance()
                .getApi().order_medicine_prescriptionR(part_image, requestBody, address_id, delivery_fee, payment_method,needs_reminder);

        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {


                if (response.isSuccessful()) {

                    SuccessResponse successResponse = response.body();

                    Toast.makeText(MedicineMainActivity.this, "success: " + successResponse.getMessage(), Toast.LENGTH_SHORT).show();

                    // Clears the picked image and remarks so the next prescription order starts
                    // empty; AllCommon.addressId is not cleared on this path.
                    MedicineSearchFragment.ImageUrl_main1 = null;
                    AllCommon.remarks = null;


                    Bundle bundle = new Bundle();
                    bundle.putInt("ButtonId", 213);
                    firebaseAnalytics.logEvent("submit_prescription_medicine", bundle);

                    // Pops every back stack entry and puts a fresh home screen in the container;
                    // commitAllowingStateLoss is used because the response may arrive after the
                    // activity saved its state, when a plain commit would throw.
                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    MedicineHomeFragment2 medicineHomeFragment = new MedicineHomeFragment2();
                    fragmentTransaction.replace(R.id.fragment_container, medicineHomeFragment);
                    fragmentTransaction.commitAllowingStateLoss();

                    loading.dismiss();

                    // NEW_TASK with CLEAR_TOP opens the order list, reusing an existing instance
                    // of it in the task by clearing what sits above it.
                    Intent intent = new Intent(MedicineMainActivity.this, MyOrderMedicineListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MedicineMainActivity.this.startActivity(intent);



                } else if (response.code() == 401) {

                    loading.dismiss();

                    Toast.makeText(MedicineMainActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(MedicineMainActivity.this);
                } else {

                    loading.dismiss();

                }

            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {

                loading.dismiss();
                Toast.makeText(MedicineMainActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Posts the cart order, resets cart and checkout state on success, then routes to digital
     * payment or the success dialog.
     */
    private void orderMedicine(OrderMedicineFinal orderMedicineFinal) {


        Bundle past_parameter = new Bundle();
        past_parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        past_parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT, orderMedicineFinal.toString());
        logger.logEvent("PlaceOrderMedicine", past_parameter);

        // Remarks are attached after the analytics event, so the logged toString does not include
        // them.
        if (AllCommon.remarks != null) {
            orderMedicineFinal.setRemarks(AllCommon.remarks);
        }


        loading.show();
        Call<SuccessResponseMedicineOrder> call = RetrofitClient.getInstance()
                .getApi().orderMedicine(orderMedicineFinal);

        call.enqueue(new Callback<SuccessResponseMedicineOrder>() {
            @Override
            public void onResponse(Call<SuccessResponseMedicineOrder> call, Response<SuccessResponseMedicineOrder> response) {


                if (response.isSuccessful()) {


                    // Reloads all local cart rows and deletes them, emptying the Room cart so
                    // badges read zero after the order.
                    cartMedicineModels.clear();
                    cartMedicineModels.addAll(cartMedicineDB.cartMedicineDao().getAll());
                    cartMedicineDB.cartMedicineDao().deleteAll(cartMedicineModels);


                    SuccessResponseMedicineOrder successResponse = response.body();
                    // Stored for medicineOrderPaymentSuccess, which links the SSLCommerz payment
                    // to this order id.
                    AllCommon.order_id = successResponse.getOrderId();

                    fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentTransaction = fragmentManager.beginTransaction();
                    MedicineHomeFragment2 medicineHomeFragment = new MedicineHomeFragment2();
                    fragmentTransaction.replace(R.id.fragment_container, medicineHomeFragment);
                    fragmentTransaction.commitAllowingStateLoss();
                    loading.dismiss();
                    cartMedicineList.clear();
                    cartMediList.clear();

                    // Address, remarks and coupon are reset, so the next checkout must choose them
                    // again.
                    AllCommon.addressId = null;
                    AllCommon.remarks = null;
                    MyCartFragment.couponID = null;
                    MyCartFragment.coupon = null;


                    Bundle bundle = new Bundle();
                    bundle.putInt("ButtonId", 209);
                    firebaseAnalytics.logEvent("place_order_medicine", bundle);


                    // Only "digital" starts SSLCommerz; any other value shows the success dialog
                    // at once. payment_method must be non-null here or equals throws.
                    if (PaymentAddressFragment.payment_method.equals("digital")) {


                        paymentProcess();

                    } else {

                        successDialog();

                    }


                } else if (response.code() == 401) {

                    loading.dismiss();
                    Toast.makeText(MedicineMainActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(MedicineMainActivity.this);
                } else {

                    loading.dismiss();

                }

            }

            @Override
            public void onFailure(Call<SuccessResponseMedicineOrder> call, Throwable t) {

                loading.dismiss();
                Toast.makeText(MedicineMainActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Starts an SSLCommerz payment for AllCommon.payableTotal in BDT; because this activity is
     * passed to buildApiCall, the result comes back through transactionSuccess, transactionFail or
     * merchantValidationError.
     */
    private void paymentProcess() {

        Double totalPayment = AllCommon.payableTotal;

        // The transaction id is the current time in milliseconds as text, so two payments started
        // in the same millisecond would share it.
        String tran_id = String.valueOf(System.currentTimeMillis());


        final SSLCommerzInitialization sslCommerzInitialization = new SSLCommerzInitialization(
                "YOUR_STORE_ID",
                "YOUR_STORE_PASSWORD",
                totalPayment, "BDT", tran_id, "Fees", "LIVE"
        );
        IntegrateSSLCommerz
                .getInstance(this)
                .addSSLCommerzInitialization(sslCommerzInitialization)
                .buildApiCall(this);

        Log.i(TAG, "SSLCommerzInitialization: " + sslCommerzInitialization);


    }

    /**
     * Records a completed SSLCommerz payment against AllCommon.order_id; it relies on
     * transactionSuccess having filled the AllCommon transaction fields first.
     */
    private void medicineOrderPaymentSuccess() {

        loading.show();

        // The gateway amounts arrive as text and must parse as numbers; for example "250.00"
        // becomes 250.0.
        final Double amount = Double.parseDouble(AllCommon.amount);
        final Double store_amount = Double.parseDouble(AllCommon.store_amount);

        Call<SuccessResponse> call = RetrofitClient.getInstance()
                .getApi().saveMedicinePayment(
                        AllCommon.order_id,
                        AllCommon.tran_status,
                        AllCommon.tran_date,
                        AllCommon.tran_id,
                        AllCommon.val_id,
                        amount,
                        store_amount,
                        AllCommon.card_type,
                        AllCommon.value_a
                );

        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {


                // Only a successful save shows the success dialog; other error codes just hide the
                // loading dialog.
                if (response.isSuccessful()) {

                    loading.dismiss();

                    successDialog();

                } else if (response.code() == 401) {

                    loading.dismiss();

                    Toast.makeText(MedicineMainActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(MedicineMainActivity.this);


                } else {

                    loading.dismiss();

                }


            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                onNetworkFail();
                loading.dismiss();

            }
        });
    }

    private void successDialog() {

        successDialog = new Dialog(this);
        successDialog.setContentView(R.layout.medicine_order_sucess);
        successDialog.setCancelable(false);
        successDialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        successDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final MediaPlayer mp = MediaPlayer.create(MedicineMainActivity.this,R.raw.joy_sound);
        float volume = 10.0f;
        try {
            mp.setVolume(volume,volume);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The player releases itself when the sound finishes, so each dialog creates its own
        // MediaPlayer.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();

        CardView okay = successDialog.findViewById(R.id.okay);
        TextView okayln = successDialog.findViewById(R.id.okayln);
        TextView order_success = successDialog.findViewById(R.id.order_success);


        // Texts are set from the localised resources, overriding whatever the layout holds.
        okayln.setText(resources.getString(R.string.okay));
        order_success.setText(resources.getString(R.string.order_placed_successfully));

        okay.setOnClickListener(view -> {

            successDialog.dismiss();
            orderMedicineProcessComplete();
        });

        successDialog.show();
    }

    private void orderMedicineProcessComplete() {


        Intent intent = new Intent(MedicineMainActivity.this, MyOrderMedicineListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        MedicineMainActivity.this.startActivity(intent);


    }

    @Override
    public void MyCartMedicineQuantityChange(Medicine medicine, int quantity) {

        for (Medicine m : MyCartFragment.medicineList) {
            if (m.getId().equals(medicine.getId())) {
                m.setQuantity(quantity);

                break;
            }
        }

        // Unit and unit size are taken from the passed medicine, so the server receives them
        // together with the new quantity.
        CartMedicine cartMedicine = new CartMedicine(medicine.getId(),quantity,medicine.getUnit(),medicine.getUnitSize());
        cartMedicines.clear();
        cartMedicines.add(cartMedicine);

        addUniversalCart(cartMedicines);


        // The Room cart is not touched, since it stores only product ids and a quantity change
        // does not alter membership.
        MyCartFragment.updateView(MyCartFragment.medicineList);
    }

    @Override
    public void MyCartMedicineUniteChange(Medicine medicine, String unit,Integer unitSize) {
        for (Medicine m : MyCartFragment.medicineList) {
            if (m.getId().equals(medicine.getId())) {
                m.setUnit(unit);
                m.setUnitSize(unitSize);

                break;
            }
        }

        CartMedicine cartMedicine = new CartMedicine(medicine.getId(),medicine.getQuantity(),unit,unitSize);
        cartMedicines.clear();
        cartMedicines.add(cartMedicine);
        addUniversalCart(cartMedicines);
        MyCartFragment.updateView(MyCartFragment.medicineList);

    }

    @Override
    public void MyCartMedicineDelete(Medicine medicine) {


        cartMedicineModels.clear();
        cartMedicineModels.addAll(cartMedicineDB.cartMedicineDao().getAll());

        for (int i=0;i<MyCartFragment.medicineList.size();i++) {
            // Compares with intValue because == on two boxed Integers compares references and
            // fails for values outside the small-value cache.
            if (medicine.getId().intValue() == MyCartFragment.medicineList.get(i).getId().intValue()) {

                MyCartFragment.medicineList.remove(i);
                break;
            }
        }

        CartMedicineModel cartMedicineModel = new CartMedicineModel(medicine.getId());
        // The local row is deleted by product id, while the server call below uses the separate
        // cart entry id from getCartId.
        cartMedicineDB.cartMedicineDao().deleteByUserId(medicine.getId());

        deleteCartMedicine(medicine.getCartId(),"single");


        MyCartFragment.updateView(MyCartFragment.medicineList);
    }

    @Override
    public void viewMedicineDetails(Medicine medicine) {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 251);
        firebaseAnalytics.logEvent("Medicine_VFCart", bundle);

        BestSellingProduct bestSellingProduct = new BestSellingProduct(
                medicine.getId(),
                medicine.getMedicineName(),
                medicine.getCategoryName(),
                medicine.getGenericName(),
                medicine.getStrength(),
                medicine.getManufacturerName(),
                medicine.getDiscountType(),
                medicine.getDiscountValue(),
                medicine.getIsDiscountable(),
                true,
                medicine.getMedicineImage(),
                medicine.getUnitPrices()
        );

        MedicineDetailsFragment medicineDetailsFragment = new MedicineDetailsFragment();

        // Same trimming as in onGoSearchFragmentClick: with two or more entries, pops are queued
        // that target entry id 0 inclusive, before medicineDetailsFragment does its own trimming.
        for (int k = fragmentManager.getBackStackEntryCount() - 1; k > 0; k--) {
            if (!fragmentManager.getBackStackEntryAt(k).getName().equalsIgnoreCase(medicineDetailsFragment.toString() + "")) {
                fragmentManager.popBackStack(0, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }

        medicineDetailsFragment(bestSellingProduct);
    }


    @Override
    public void onCouponClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 219);
        firebaseAnalytics.logEvent("Clicked_medicine_navigation_coupon", bundle);

        PromoListFragment promoListFragment = new PromoListFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, promoListFragment, "promoListFragment");
        fragmentTransaction.addToBackStack(String.valueOf(promoListFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void onAddressClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 218);
        firebaseAnalytics.logEvent("Clicked_medicine_navigation_address", bundle);

        AddressListFragment addressListFragment = new AddressListFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, addressListFragment, "addressListFragment");
        fragmentTransaction.addToBackStack(String.valueOf(addressListFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void onFullLayoutClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 20);
        Log.d(TAG, "Button Click logged: NavigationDrawerClose");
        firebaseAnalytics.logEvent("NavigationDrawerClose", bundle);

    }

    @Override
    public void onContactUsClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 23);
        Log.d(TAG, "Button Click logged: NavigationContactUs");
        firebaseAnalytics.logEvent("NavigationContactUs", bundle);

        startActivity(new Intent(MedicineMainActivity.this, ContactUs.class));
    }

    @Override
    public void onProfileClicked() {

    }

    @Override
    public void onPrivacyPolicyClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 24);
        Log.d(TAG, "Button Click logged: NavigationPrivacyPolicy");
        firebaseAnalytics.logEvent("NavigationPrivacyPolicy", bundle);

        Uri uri = Uri.parse("https://pharmacy.example/privacy-policy");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onTremsAndConditionClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 25);
        Log.d(TAG, "Button Click logged: NavigationTermsAndCondition");
        firebaseAnalytics.logEvent("NavigationTermsAndCondition", bundle);

        Uri uri = Uri.parse("https://clinic.example//terms-and-conditions");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @Override
    public void onMyOrderClicked() {

        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 220);
        firebaseAnalytics.logEvent("Navigation_to_MyOrder", bundle);

        startActivity(new Intent(this, MyOrderMedicineListActivity.class));
    }

    @Override
    public void onReferAFriendClicked() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 217);
        firebaseAnalytics.logEvent("Clicked_medicine_navigation_referAFriend", bundle);

        ReferFriendFragment referFriendFragment = new ReferFriendFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, referFriendFragment, "referFriendFragment");
        fragmentTransaction.addToBackStack(String.valueOf(referFriendFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void onLogOutClicked() {

        logOut();
    }

    @Override
    public void onBackFromAddressListFragment() {
        onBackPressed();
    }

    @Override
    public void onBackFromPromoListFragment() {
        onBackPressed();
    }

    @Override
    public void onBackFromReferFriendFragment() {
        onBackPressed();
    }

    @Override
    public void onBackFromPrescription() {
        onBackPressed();
    }

    @Override
    public void onGoAddressAndPaymentFragmentFromPrescriptionClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 212);
        firebaseAnalytics.logEvent("proceed_medicine_prescription", bundle);

        PaymentAddressFragment paymentAddressFragment = new PaymentAddressFragment();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, paymentAddressFragment);
        fragmentTransaction.addToBackStack(String.valueOf(paymentAddressFragment));
        fragmentTransaction.commit();
    }

    /**
     * Shows a cancelable confirmation dialog; confirming clears the saved token and restarts the
     * app at LoginActivity, while "no" only dismisses.
     */
    private void logOut() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 12);
        Log.d(TAG, "Button Click logged: NavigationLogOut");
        firebaseAnalytics.logEvent("NavigationLogOut", bundle);

        Dialog logoutDialog = new Dialog(this);
        logoutDialog.setContentView(R.layout.dialog_log_out);
        logoutDialog.setCancelable(true);
        logoutDialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button log_out = logoutDialog.findViewById(R.id.logout);
        log_out.setOnClickListener(view -> {

            SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
            // Writing null is the same as removing the key in SharedPreferences, so the next
            // onCreate reads a null token.
            editor.putString("token", null);
            editor.apply();

            Bundle bundle1 = new Bundle();
            bundle1.putInt("ButtonId", 13);
            Log.d(TAG, "Button Click logged: NavigationLogOutYes");
            firebaseAnalytics.logEvent("NavigationLogOutYes", bundle1);

            logoutDialog.dismiss();
            Intent intent = new Intent(MedicineMainActivity.this, LoginActivity.class);
            // start a new task and clear the old one
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);

            finish();
        });


       Button cancel_btn = logoutDialog.findViewById(R.id.cancel_btn);
       TextView ln_do_you_want_to_logout = logoutDialog.findViewById(R.id.ln_do_you_want_to_logout);
        // Re-reads the language at display time, so the dialog follows a language changed after
        // onCreate.
        String language = Paper.book().read("language");
        Resources resources = LocaleHelper.setLocale(MedicineMainActivity.this,language).getResources();
        ln_do_you_want_to_logout.setText(resources.getString(R.string.do_you_want_to_logout));
        log_out.setText(resources.getString(R.string.log_out));
        cancel_btn.setText(resources.getString(R.string.no));
        cancel_btn.setOnClickListener(view -> {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("ButtonId", 14);
            Log.d(TAG, "Button Click logged: NavigationLogOutNo");
            firebaseAnalytics.logEvent("NavigationLogOutNo", bundle1);
            logoutDialog.dismiss();
        });

        logoutDialog.show();

    }


    @Override
    public void transactionSuccess(SSLCTransactionInfoModel sslcTransactionInfoModel) {

        Toast.makeText(this, ""+sslcTransactionInfoModel.getStatus(), Toast.LENGTH_SHORT).show();
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 29);
        firebaseAnalytics.logEvent("transactionSuccess_medicine", bundle);

        AllCommon.tran_status = sslcTransactionInfoModel.getStatus();
        AllCommon.tran_date = sslcTransactionInfoModel.getTranDate();
        AllCommon.tran_id = sslcTransactionInfoModel.getTranId();
        AllCommon.val_id = sslcTransactionInfoModel.getValId();
        AllCommon.amount = sslcTransactionInfoModel.getAmount();
        AllCommon.store_amount = sslcTransactionInfoModel.getStoreAmount();
        AllCommon.card_type = sslcTransactionInfoModel.getCardType();
        AllCommon.value_a = sslcTransactionInfoModel.getValueA();

        medicineOrderPaymentSuccess();
    }

    @Override
    public void transactionFail(String s) {
        Toast.makeText(this, ""+s, Toast.LENGTH_SHORT).show();
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 30);
        firebaseAnalytics.logEvent("transactionFail_medicine", bundle);
        Log.i(TAG, "transactionFail: " + s);

    }

    @Override
    public void merchantValidationError(String s) {
        Log.i(TAG, "merchantValidationError: " + s);
        Toast.makeText(this, ""+s, Toast.LENGTH_SHORT).show();

    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the window goes away, since a dialog still showing
        // when its activity is destroyed is reported as a leaked window.
        loading.dismiss();
        super.onDestroy();
    }

    @Override
    public void addToCartMedicineNew(BestSellingProduct bestSellingProduct) {

        Bundle args = new Bundle();
        args.putParcelable("bestSellingProduct",bestSellingProduct);

        Bundle past_parameter = new Bundle();
        past_parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,bestSellingProduct.getMedicineName());
        past_parameter.putString("MedicineId",""+bestSellingProduct.getId());
        past_parameter.putString(AppEventsConstants.EVENT_PARAM_CONTENT,bestSellingProduct.toString());
        logger.logEvent("OpenMedicine",bestSellingProduct.getId(), past_parameter);

        MedicineDetailsFragment medicineDetailsFragment = new MedicineDetailsFragment();
        medicineDetailsFragment.setArguments(args);
        fragmentTransaction = fragmentManager.beginTransaction();
        // The screen is given no tag and no back stack entry, so tag lookups for
        // "medicineDetailsFragment" will not find it and back does not return to the screen it
        // replaced.
        fragmentTransaction.replace(R.id.fragment_container,medicineDetailsFragment);
        fragmentTransaction.commit();

    }

}
