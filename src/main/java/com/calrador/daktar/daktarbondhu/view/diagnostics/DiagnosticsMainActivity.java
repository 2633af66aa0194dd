/*
 * Runs the diagnostic lab-test ordering flow inside one activity, which swaps fragments in a
 * single container and acts as the listener for each of them and for the payment library. The cart
 * lives in the Room database from MyCartMedicineDB: addToCartTest and removeFromCart write to it,
 * and onPlaceOrderClick reads it back, keeps only the tests of the lab id stored in shared
 * preferences, and posts them as the order. Each navigation callback replaces the container's
 * fragment and pushes that step on the back stack. Profile and payment data are passed between
 * methods through static fields on AllCommon, refreshed from the API on every resume and read
 * later by confirmLab and OrderPaymentSuccess.
 */
package com.calrador.daktar.daktarbondhu.view.diagnostics;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.AmarLabTestAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.Result;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.TestLab;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.placeOrder.DiagnosticsOrderPlace;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.placeOrder.Test;
import com.calrador.daktar.daktarbondhu.retrofit.amarLab.placeOrderResponce.DiagnosticsOrderPlaceResponce;
import com.calrador.daktar.daktarbondhu.retrofit.profileResponce.ProfileResponce;
import com.calrador.daktar.daktarbondhu.room.LabModel;
import com.calrador.daktar.daktarbondhu.room.LabWithTest;
import com.calrador.daktar.daktarbondhu.room.MyCartMedicineDB;
import com.calrador.daktar.daktarbondhu.room.TestModel;
import com.calrador.daktar.daktarbondhu.view.NewProfileActivity;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.calrador.daktar.daktarbondhu.view.new_login.MainViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.sslwireless.sslcommerzlibrary.model.initializer.SSLCommerzInitialization;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;
import com.sslwireless.sslcommerzlibrary.view.singleton.IntegrateSSLCommerz;
import com.sslwireless.sslcommerzlibrary.viewmodel.listener.SSLCTransactionResponseListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DiagnosticsMainActivity extends AppCompatActivity implements DiagnosisSearchFragment.TestListListener, AmarLabTestAdapter.AmarLabTestAdapterListener, LabListFragment.LabListListener, FamilyFragment.FamilyListListener,FragmentDiagnosisCart.DiagnosisCartListener, PlaceOrderFragment.PlaceOrderListener,DiagnosisHomeFragment.DiagnosticHomeListListener, SSLCTransactionResponseListener {

    private static final String TAG = "DiagnosticsMainActivity";
    /**
     * Each navigation method fetches the manager again and opens a fresh transaction here, because
     * a FragmentTransaction can be committed only once.
     */
    FragmentManager fragmentManager;
    MainViewModel activityViewModel;
    FragmentTransaction fragmentTransaction;
    List<Test> tests = new ArrayList<>();
    MyCartMedicineDB cartMedicineDB;
    /**
     * Scratch lists reused by onPlaceOrderClick; they are cleared at the start of each order so a
     * second tap does not send the previous test ids twice.
     */
    List<LabWithTest> labWithTests = new ArrayList<>();
    List<TestModel> testModels = new ArrayList<>();
    List<Integer> testsList = new ArrayList<>();
    /**
     * The order that a finished payment is saved against; OrderPaymentSuccess does nothing while
     * this is null.
     */
    Integer orderId;

    /**
     * Shown around network calls; every response and failure path below dismisses it again.
     */
    Dialog loading;
    Dialog successDialog;

    /**
     * Assigned in onCreate, and the cart and navigation methods log through it, so they rely on
     * onCreate having run first.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostics_main);

        // The stored token is copied into AllCommon.token before onResume makes its first request;
        // if no token was saved it stays null.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        String token = prefs.getString("token", null);
        cartMedicineDB = MyCartMedicineDB.getInstance(DiagnosticsMainActivity.this);
        AllCommon.token = token;
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // The home fragment is added, not replaced, under the tag "diagnossisHomeFragment";
        // addToCartTest and removeFromCart look it up by exactly that spelling, so the tag must
        // stay identical in all three places.
        DiagnosisHomeFragment diagnosisHomeFragment = new DiagnosisHomeFragment();
        fragmentTransaction.add(R.id.fragment_container, diagnosisHomeFragment, "diagnossisHomeFragment");
        fragmentTransaction.commit();
        //Loading Dialog
        loading = new Dialog(this);
        // The dialog spans the full width, sizes to its content and has a transparent window
        // background, so only the layout itself is visible; the user can cancel it with back.
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(true);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume means that returning from NewProfileActivity, where
        // confirmLab sends users without a phone, fills AllCommon.phone before the next confirmLab
        // check.
        getProfileFromApi();
    }

    /**
     * Copies the patient's profile into AllCommon; age is turned into text by concatenation, so an
     * age of 30 is stored as "30".
     */
    private void getProfileFromApi() {
        RetrofitClient.getInstance().getApi().getProfile()
                .enqueue(new Callback<ProfileResponce>() {
                    @Override
                    public void onResponse(Call<ProfileResponce> call, Response<ProfileResponce> response) {

                        if (response.isSuccessful()) {
                            ProfileResponce profileResponce = response.body();
                            AllCommon.name = profileResponce.getPatients().getName();
                            AllCommon.sex = profileResponce.getPatients().getGender();
                            AllCommon.age = "" + profileResponce.getPatients().getAge();
                            AllCommon.address = profileResponce.getPatients().getAddress();
                            AllCommon.phone = profileResponce.getPatients().getPhone();
                            AllCommon.image = profileResponce.getPatients().getAvatar();

                            SharedPreferences user_info = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
                            // A phone from the server is cached under "phoneNumber"; when the
                            // server sends none, the last cached value is used instead, which is
                            // still null if none was ever saved.
                            if (AllCommon.phone != null) {
                                SharedPreferences.Editor editor = user_info.edit();
                                editor.putString("phoneNumber", AllCommon.phone);
                                editor.apply();
                            } else {
                                AllCommon.phone = user_info.getString("phoneNumber", null);
                            }

                        } else {
                            // A 401 means the session was rejected, so the user is logged out
                            // through logOutGlobal; any other error code is only shown in a toast.
                            if (response.code() == 401) {
                                Toast.makeText(DiagnosticsMainActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                                MainAppointmentActivity.logOutGlobal(DiagnosticsMainActivity.this);
                            } else {
                                Toast.makeText(DiagnosticsMainActivity.this, "Error Code: " + response.code(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ProfileResponce> call, Throwable t) {
                        Toast.makeText(DiagnosticsMainActivity.this, "Error: " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @Override
    public void onBackFoundTestListClicked() {
        // Delegates to the system back action, which pops the last fragment pushed on the back
        // stack.
        onBackPressed();
    }

    //PLACE ORDER
    @Override
    public void onPlaceOrderClick(Integer totalPayable, String collectionDate, Integer addressId) {
        // Patient details and the chosen lab come from the preference keys "pName", "pGender",
        // "pPhone", "pAge" and "labId"; missing ints default to 0 and missing strings to null, and
        // they are sent as they are.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        String name = prefs.getString("pName", null);
        String gender = prefs.getString("pGender", null);
        String phone = prefs.getString("pPhone", null);
        Integer age = prefs.getInt("pAge", 0);
        Integer labId = prefs.getInt("labId", 0);

        // Clearing first makes each order start from the current cart contents only.
        testModels.clear();
        labWithTests.clear();
        testsList.clear();

        // The cart is read grouped by lab and only tests under the lab matching labId are kept;
        // for example, with tests 11 and 12 at lab 3 and test 20 at lab 5, a labId of 3 yields
        // testsList [11, 12].
        labWithTests.addAll(cartMedicineDB.diagnosisDao().getLabWithTest());
        for (LabWithTest dd : labWithTests) {
            if (dd.labModel.getLabId() == labId) {
                testModels.addAll(dd.testModels);
            }
        }
        for (TestModel testModel : testModels) {
            testsList.add(testModel.getId());
        }
        // The request carries the address id, patient fields, collection date and the collected
        // test ids.
        DiagnosticsOrderPlace placeOrder = new DiagnosticsOrderPlace(addressId, name, gender, phone, age, collectionDate, testsList);

        Integer[] testArray = new Integer[testsList.size()];
        for (int i = 0; i < testArray.length; i++) {
            testArray[i] = testsList.get(i);
        }

        // Logs the exact request body as Gson serialises it.
        Log.d("DiagnosticsOrderPlace", new Gson().toJson(placeOrder));
        loading.show();
        RetrofitClient.getInstance().getApi().dOrderPlace(placeOrder)
                .enqueue(new Callback<DiagnosticsOrderPlaceResponce>() {
                    @Override
                    public void onResponse(Call<DiagnosticsOrderPlaceResponce> call, Response<DiagnosticsOrderPlaceResponce> response) {
                        // On success the event is logged, every test row returned by getAllTest is
                        // deleted from the cart, and the order list screen opens; finish removes
                        // this activity so back does not return to the checkout.
                        if (response.isSuccessful()) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("ButtonId", 606);
                            firebaseAnalytics.logEvent("DiagnosticOrderPlace", bundle);
                            DiagnosticsOrderPlaceResponce diagnosticsOrderPlaceResponce = response.body();
                            loading.dismiss();
                            cartMedicineDB.diagnosisDao().deleteAllTest(cartMedicineDB.diagnosisDao().getAllTest());
                            DiagnosticsOrderPlaceResponce successResponse = response.body();
                            Toast.makeText(DiagnosticsMainActivity.this, "Order Place Success!", Toast.LENGTH_SHORT).show();

                            Intent intent = new Intent(DiagnosticsMainActivity.this, MyOrderDiagnosticsListActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            // Errors other than 401 only close the loading dialog, with no message
                            // to the user.
                            if (response.code() == 401) {
                                loading.dismiss();
                                Toast.makeText(DiagnosticsMainActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                                MainAppointmentActivity.logOutGlobal(DiagnosticsMainActivity.this);
                            } else {
                                loading.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DiagnosticsOrderPlaceResponce> call, Throwable t) {
                        // A failed call, with no response at all, closes the dialog and reports a
                        // connection problem.
                        loading.dismiss();
                        Toast.makeText(DiagnosticsMainActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Sends the same order request as onPlaceOrderClick but only closes the dialog on success,
     * without analytics, cart clearing or navigation.
     */
    private void placeOrder(DiagnosticsOrderPlace placeOrder) {
        loading.show();
        RetrofitClient.getInstance().getApi().dOrderPlace(placeOrder)
                .enqueue(new Callback<DiagnosticsOrderPlaceResponce>() {
                    @Override
                    public void onResponse(Call<DiagnosticsOrderPlaceResponce> call, Response<DiagnosticsOrderPlaceResponce> response) {
                        if (response.isSuccessful()) {
                            loading.dismiss();
                            DiagnosticsOrderPlaceResponce successResponse = response.body();

                        } else {
                            if (response.code() == 401) {
                                loading.dismiss();
                                Toast.makeText(DiagnosticsMainActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                                MainAppointmentActivity.logOutGlobal(DiagnosticsMainActivity.this);
                            } else {
                                loading.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DiagnosticsOrderPlaceResponce> call, Throwable t) {
                        loading.dismiss();
                        Toast.makeText(DiagnosticsMainActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void paymentProcess(Integer amount) {
        // The transaction id is the current time in milliseconds as text, so two calls in the same
        // millisecond would share an id.
        final String transId = String.valueOf(System.currentTimeMillis());
        final SSLCommerzInitialization sslCommerzInitialization = new SSLCommerzInitialization("YOUR_STORE_ID", "YOUR_STORE_PASSWORD",
                amount, "BDT", transId, "Fees", "LIVE");

        // buildApiCall is given this activity as the SSLCTransactionResponseListener, so the
        // library reports the outcome through transactionSuccess, transactionFail or
        // merchantValidationError below.
        IntegrateSSLCommerz
                .getInstance(this)
                .addSSLCommerzInitialization(sslCommerzInitialization)
                .buildApiCall(this);

        Log.i(TAG, "SSLCommerzInitialization: " + sslCommerzInitialization);
    }

    @Override
    public void transactionSuccess(SSLCTransactionInfoModel sslcTransactionInfoModel) {
        // The transaction details are stored in AllCommon first because OrderPaymentSuccess reads
        // them from there, so this order of steps must be kept.
        AllCommon.tran_status = sslcTransactionInfoModel.getStatus();
        AllCommon.tran_date = sslcTransactionInfoModel.getTranDate();
        AllCommon.tran_id = sslcTransactionInfoModel.getTranId();
        AllCommon.val_id = sslcTransactionInfoModel.getValId();
        AllCommon.amount = sslcTransactionInfoModel.getAmount();
        AllCommon.store_amount = sslcTransactionInfoModel.getStoreAmount();
        AllCommon.card_type = sslcTransactionInfoModel.getCardType();

        OrderPaymentSuccess();
    }

    private void OrderPaymentSuccess() {
        // Amount and store amount arrive as strings and are parsed to Double; Double.parseDouble
        // throws on a null or non-numeric value, e.g. "500.00" becomes 500.0.
        if (orderId != null) {
            loading.show();
            Double amount = Double.parseDouble(AllCommon.amount);
            Double store_amount = Double.parseDouble(AllCommon.store_amount);

            RetrofitClient.getInstance().getApi().savePORderPayment(orderId,
                    AllCommon.tran_status,
                    AllCommon.tran_date,
                    AllCommon.tran_id,
                    AllCommon.val_id,
                    amount,
                    store_amount,
                    AllCommon.card_type)
                    .enqueue(new Callback<SuccessResponse>() {
                        @Override
                        public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {

                            // After the payment is recorded the order list opens and this activity
                            // finishes, just as after a successful order.
                            if (response.isSuccessful()) {
                                loading.dismiss();
                                Intent intent = new Intent(DiagnosticsMainActivity.this, MyOrderDiagnosticsListActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                if (response.code() == 401) {
                                    loading.dismiss();
                                    Toast.makeText(DiagnosticsMainActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                                    MainAppointmentActivity.logOutGlobal(DiagnosticsMainActivity.this);
                                } else {
                                    loading.dismiss();
                                }
                            }

                        }

                        @Override
                        public void onFailure(Call<SuccessResponse> call, Throwable t) {
                            // A failed call shows the shared connection message through
                            // onNetworkFail before closing the dialog.
                            onNetworkFail();
                            loading.dismiss();

                        }
                    });
        }
    }

    @Override
    public void transactionFail(String s) {
        // The library's message is shown as it is; concatenating with "" turns a null message into
        // the text "null" rather than throwing.
        loading.dismiss();
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void merchantValidationError(String s) {
        // Same as transactionFail, but the message is also written to the log under TAG.
        loading.dismiss();
        Log.i(TAG, "merchantValidationError: " + s);
        Toast.makeText(this, "" + s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onProceed(Integer totalAmount) {
        // The total is handed to PlaceOrderFragment as the "payableAmount" argument; the back
        // stack entry is named after the fragment's toString.
        Bundle bundle = new Bundle();
        bundle.putInt("payableAmount", totalAmount);
        PlaceOrderFragment placeOrderFragment = new PlaceOrderFragment();
        placeOrderFragment.setArguments(bundle);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, placeOrderFragment, "placeOrderFragment");
        fragmentTransaction.addToBackStack(String.valueOf(placeOrderFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void onNetworkFail() {
        Toast.makeText(this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGoCartPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 602);
        // Logs the event, then opens the lab list, pushed on the back stack so back returns to the
        // previous screen.
        firebaseAnalytics.logEvent("LabCartPage", bundle);
        LabListFragment labListFragment = new LabListFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, labListFragment, "labListFragment");
        fragmentTransaction.addToBackStack(String.valueOf(labListFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void onGoSearchPage() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 603);
        firebaseAnalytics.logEvent("LabSearchPage", bundle);
        // The search screen uses the tag "testSearchFragment", which the cart methods use to find
        // it again.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        DiagnosisSearchFragment diagnosisSearchFragment = new DiagnosisSearchFragment();
        fragmentTransaction.replace(R.id.fragment_container, diagnosisSearchFragment, "testSearchFragment");
        fragmentTransaction.addToBackStack(String.valueOf(diagnosisSearchFragment));
        fragmentTransaction.commit();

    }

    @Override
    public void addToCartTest(Result test) {
        // One lab row and one test row are inserted for every lab that offers the test, so a test
        // offered by three labs adds three test rows, each tied to its lab id and carrying that
        // lab's price as text.
        for (TestLab testLab : test.getTestLabs()) {
            String imageName = testLab.getLogo();
            LabModel labModel = new LabModel(testLab.getLabId(), testLab.getBranch(), testLab.getName(), imageName);
            cartMedicineDB.diagnosisDao().insert(labModel);
            TestModel testModel = new TestModel(testLab.getTestId(), testLab.getLabId(), test.getName(), test.getDescription(), testLab.getPrice().toString());
            cartMedicineDB.diagnosisDao().insert(testModel);
        }
        Toast.makeText(this, "Done!", Toast.LENGTH_SHORT).show();
        // This local list hides the field of the same name and is used only for the debug log
        // below.
        List<LabWithTest> labWithTests = new ArrayList<>();
        labWithTests.addAll(cartMedicineDB.diagnosisDao().getLabWithTest());
        DiagnosisHomeFragment diagnosisHomeFragment = (DiagnosisHomeFragment) getSupportFragmentManager().findFragmentByTag("diagnossisHomeFragment");
        DiagnosisSearchFragment diagnosisSearchFragment = (DiagnosisSearchFragment) getSupportFragmentManager().findFragmentByTag("testSearchFragment");
        // Only the visible one of the two list screens is refreshed, through a static
        // updateTestView, and the home screen is checked first.
        if (diagnosisHomeFragment != null && diagnosisHomeFragment.isVisible()) {
            DiagnosisHomeFragment.updateTestView();
        } else if (diagnosisSearchFragment != null && diagnosisSearchFragment.isVisible()) {
            DiagnosisSearchFragment.updateTestView();
        }
        Log.d("SHAFISEE", labWithTests.toString());
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 601);
        firebaseAnalytics.logEvent("LabTestAdded", bundle);
    }

    @Override
    public void removeFromCart(Result result) {
        // Cart rows are matched by the test's name rather than by id, and the same refresh of the
        // visible list screen follows as in addToCartTest.
        cartMedicineDB.diagnosisDao().deleteByTestName(result.getName());
        Toast.makeText(this, "Done!", Toast.LENGTH_SHORT).show();
        DiagnosisHomeFragment diagnosisHomeFragment = (DiagnosisHomeFragment) getSupportFragmentManager().findFragmentByTag("diagnossisHomeFragment");
        DiagnosisSearchFragment diagnosisSearchFragment = (DiagnosisSearchFragment) getSupportFragmentManager().findFragmentByTag("testSearchFragment");
        if (diagnosisHomeFragment != null && diagnosisHomeFragment.isVisible()) {
            DiagnosisHomeFragment.updateTestView();
        } else if (diagnosisSearchFragment != null && diagnosisSearchFragment.isVisible()) {
            DiagnosisSearchFragment.updateTestView();
        }
    }

    @Override
    public void patientToAddress() {
        // Opens PlaceOrderFragment without arguments, unlike onProceed, so no "payableAmount" is
        // passed on this path.
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 605);
        firebaseAnalytics.logEvent("AddressFragment", bundle);
        PlaceOrderFragment placeOrderFragment = new PlaceOrderFragment();
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, placeOrderFragment, "placeOrderFragment");
        fragmentTransaction.addToBackStack(String.valueOf(placeOrderFragment));
        fragmentTransaction.commit();
    }

    @Override
    public void confirmLab() {
        // Ordering needs the phone that getProfileFromApi puts in AllCommon.phone; without it the
        // user is sent to NewProfileActivity with "from" set to "diagnostic", and onResume reloads
        // the profile on return.
        if (AllCommon.phone != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("ButtonId", 604);
            firebaseAnalytics.logEvent("FamilyFragment", bundle);
            SharedPreferences privetprefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
            Integer labId = privetprefs.getInt("labId", 0);
            FamilyFragment familyFragment = new FamilyFragment();
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            // The family screen is pushed on the back stack so back returns to the lab list.
            fragmentTransaction.replace(R.id.fragment_container, familyFragment, "familyFragment");
            fragmentTransaction.addToBackStack(String.valueOf(familyFragment));
            fragmentTransaction.commit();
        } else {
            Toast.makeText(this, "Complete your profile to Order LabTest", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(DiagnosticsMainActivity.this, NewProfileActivity.class).putExtra("from", "diagnostic"));
        }
    }
}
