/*
 * Runs the home screen: it localizes the header texts, fills two health-label lists, wires the
 * service tiles to their screens, and fetches profile, wallet, FCM token and, when asked, a survey
 * from the server. Each network call is queued with Retrofit, and its callback writes into shared
 * static fields on AllCommon or into views, then refreshes the header through nameImageUpdate. A
 * 401 reply on any of these calls hands off to MainAppointmentActivity.logOutGlobal. The dialogs
 * are built once in initLoadingDialog and reused later, so that method has to run before any
 * callback touches loading, surveyDialog or successPromoDialog. Survey answers gathered through
 * the adapter callbacks stay in answerLists until submit sends them.
 */
package com.calrador.daktar.daktarbondhu.view.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.HealthTipsListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.HealthTopicListAdapter;
import com.calrador.daktar.daktarbondhu.adapter.SurveyAnswerAdapterNew;
import com.calrador.daktar.daktarbondhu.adapter.SurveyHomeAdapter;
import com.calrador.daktar.daktarbondhu.adapter.ViewPageAdapterOfferMedicine;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.prescription.PrescriptionResponse;
import com.calrador.daktar.daktarbondhu.retrofit.profileResponce.ProfileResponce;
import com.calrador.daktar.daktarbondhu.retrofit.survey.Answer;
import com.calrador.daktar.daktarbondhu.retrofit.survey.AnswerList;
import com.calrador.daktar.daktarbondhu.retrofit.survey.AnswerSend;
import com.calrador.daktar.daktarbondhu.retrofit.survey.Question;
import com.calrador.daktar.daktarbondhu.retrofit.survey.SurveyHome;
import com.calrador.daktar.daktarbondhu.retrofit.survey.SurveyResponce;
import com.calrador.daktar.daktarbondhu.retrofit.teleMedicinePopup.TeleMedicinePopupResponse;
import com.calrador.daktar.daktarbondhu.retrofit.teleMedicinePopup.TelemedicinePopup;
import com.calrador.daktar.daktarbondhu.retrofit.wallet.WalletResponse;
import com.calrador.daktar.daktarbondhu.view.NewProfileActivity;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.calrador.daktar.daktarbondhu.view.diagnostics.DiagnosticsMainActivity;
import com.calrador.daktar.daktarbondhu.view.medicine.MedicineMainActivity;
import com.calrador.daktar.daktarbondhu.view.prescription.PrescriptionActivityNew;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.squareup.picasso.Picasso;

import io.paperdb.Paper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Besides the navigation base, the activity is the callback target for three adapters: the survey
 * list reports submit and radio choices, and the offer pager reports a referral tap.
 */
public class MainHomeActivity extends NavigationBase implements SurveyHomeAdapter.SurveyHomeListener, SurveyAnswerAdapterNew.SurveyAnswerListener, ViewPageAdapterOfferMedicine.AdapterListener {
    public static final String CHANNEL_ID = "med_easy";
    private long downloadID;
    /**
     * Static, so the instance is shared by every MainHomeActivity; onCreate sets it again each
     * time the screen is created.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    private RecyclerView health_topic_recycler;
    private RecyclerView health_tips_recycler;
    private BottomSheetBehavior mBottomSheetBehavior;
    List<String> healthTopics = new ArrayList<>();
    List<String> healthTips = new ArrayList<>();
    List<Question> questions = new ArrayList<>();
    /**
     * Holds at most one entry per question ID, because onSurveyAnswerRadioClick replaces an
     * existing entry instead of appending a second one.
     */
    private  List<AnswerList> answerLists = new ArrayList<>();
    /**
     * Set from the survey response in getSurveyFromDb and sent with the answers by
     * onSurveySubmitClick; it stays null if no survey was loaded.
     */
    private Integer surveyId;
    ConstraintLayout sheet;
    RelativeLayout order_medicine, book_appointment, diagnostic;
    TextView hello_user;
    TextView hospital_service_text;
    TextView hospital_service_SubText;
    TextView lnWelcomeMessage;
    TextView order_medicine_text;
    TextView order_medicine_Subtext;
    TextView consult_doctors_text;
    TextView consult_doctors_SubText;
    Dialog offerDialog;
    String lang;
    Dialog surveyDialog;
    Dialog successPromoDialog;
    Dialog loading;
    String my_fcm_token;
    AppEventsLogger logger;
    /**
     * Refilled from the popup response and passed to the offer pager adapter.
     */
    List<TelemedicinePopup> medicinePopups = new ArrayList<>();
    private ImageView openDrawer, helpCenterImage;
    /**
     * mHandler drives the point count-up in successPromo; mHandler2 delays the celebration
     * animation there.
     */
    private Handler mHandler = new Handler();
    private Handler mHandler2 = new Handler();
    /**
     * Lets the delayed celebration play only once, even if its runnable fires again.
     */
    private boolean wasRun = true;
    /**
     * Running value shown by the count-up in successPromo; it is reset to 0 at the start of each
     * call.
     */
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        // Paper has to be initialized before the language is read from its book a few lines below.
        Paper.init(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logger = AppEventsLogger.newLogger(this);

        sheet = findViewById(R.id.sheet);
        health_topic_recycler = findViewById(R.id.health_topic_recycler);
        health_tips_recycler = findViewById(R.id.health_tips_recycler);

        order_medicine = findViewById(R.id.order_medicine);
        book_appointment = findViewById(R.id.book_appointment);
        diagnostic = findViewById(R.id.hospital);

        hello_user = findViewById(R.id.hello_user);
        hospital_service_text = findViewById(R.id.hospital_service_text);
        hospital_service_SubText = findViewById(R.id.hospital_service_SubText);


        lnWelcomeMessage = findViewById(R.id.lnWelcomeMessage);
        order_medicine_text = findViewById(R.id.order_medicine_text);
        order_medicine_Subtext = findViewById(R.id.order_medicine_Subtext);
        consult_doctors_text = findViewById(R.id.consult_doctors_text);
        consult_doctors_SubText = findViewById(R.id.consult_doctors_SubText);

        openDrawer = findViewById(R.id.imageButtonNavi);
        helpCenterImage = findViewById(R.id.helpCenterImage);


        // The sheet starts collapsed, with 400 pixels of it showing above the bottom edge.
        mBottomSheetBehavior = BottomSheetBehavior.from(sheet);
        mBottomSheetBehavior.setPeekHeight(400);
        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        // The stored language code picks the Resources used for the texts below, so those labels
        // follow the app's language rather than the device locale.
        lang = Paper.book().read("language");
        Resources res = LocaleHelper.setLocale(this, lang).getResources();

        lnWelcomeMessage.setText(res.getString(R.string.we_are_here_to_help_you_connect_to_doctors_and_order_medicines_online));
        order_medicine_text.setText(res.getString(R.string.order_medicine));
        order_medicine_Subtext.setText(res.getString(R.string.get_medicines_delivered_at_your_doorstep));
        consult_doctors_text.setText(res.getString(R.string.consult_doctors));
        consult_doctors_SubText.setText(res.getString(R.string.get_expert_advice_from_specialist_doctors));
        hospital_service_text.setText(res.getString(R.string.hospital_amp_diagnosis));
        hospital_service_SubText.setText(res.getString(R.string.diagnostic_sub));


        // Builds the loading, survey and promo dialogs before any network callback can try to show
        // or dismiss them.
        initLoadingDialog();

        // The token arrives later, on completion. Only a successful result is kept in my_fcm_token
        // and sent to the server; a failure is only logged.
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (!task.isSuccessful()) {
                            Log.w("FCMTOKEN", "Fetching FCM registration token failed", task.getException());
                            return;
                        }
                        // Get new FCM registration token
                        String token = task.getResult();
                        Log.d("FCM", "FCM Token received");
                        my_fcm_token = token;
                        sendFCMToken(token);
                    }
                });


        AddHealthTopic();
        AddHealthTips();


        openDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fullLayout comes from NavigationBase; it is opened here from the left edge.
                fullLayout.openDrawer(Gravity.LEFT);
            }
        });

        // Each service tile logs the same event to the Facebook logger and to Firebase, tags it
        // with its own ButtonId, and then opens its screen.
        order_medicine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.logEvent("openOrderMedicine");
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId", 401);
                firebaseAnalytics.logEvent("openOrderMedicine", bundle);
                startActivity(new Intent(MainHomeActivity.this, MedicineMainActivity.class));
            }
        });

        book_appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.logEvent("openDoctorConsultation");
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId", 402);
                firebaseAnalytics.logEvent("openDoctorConsultation", bundle);
                startActivity(new Intent(MainHomeActivity.this, MainAppointmentActivity.class));
            }
        });
        diagnostic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.logEvent("openTestServices");
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId", 406);
                firebaseAnalytics.logEvent("openDiagnostic", bundle);
                startActivity(new Intent(MainHomeActivity.this, DiagnosticsMainActivity.class));
            }
        });

        helpCenterImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.logEvent("openHelpCenter");
                Bundle bundle = new Bundle();
                bundle.putInt("ButtonId", 403);
                firebaseAnalytics.logEvent("openHelpCenter", bundle);
                startActivity(new Intent(MainHomeActivity.this, HelpCenterActivity.class));
            }
        });


        // The saved auth token is copied into AllCommon before the profile request is queued
        // below. onResume copies it again each time the screen returns.
        SharedPreferences prefs = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
        AllCommon.token = prefs.getString("token", null);


        // The survey is fetched only when the launching intent carries a "survey" extra. The
        // profile is fetched on every create.
        if (getIntent().getStringExtra("survey") != null) {

            getSurveyFromDb();
        }
        getProfileFromApi();


        // imageNavi and pointLinear belong to the navigation layout of the base class; here they
        // open the profile and points screens.
        imageNavi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainHomeActivity.this, NewProfileActivity.class);
                startActivity(i);
            }
        });

        pointLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(MainHomeActivity.this, MedEasyPointsActivity.class);
                startActivity(i);
            }
        });


    }

    /**
     * Requests the profile. On success, the patient fields are copied into the static AllCommon
     * fields that other screens read, and then the header is redrawn. On a 401, the user is told
     * to log in again and is logged out. Other error codes are ignored.
     */
    private void getProfileFromApi() {
        Call<ProfileResponce> call = RetrofitClient.getInstance().getApi().getProfile();
        call.enqueue(new Callback<ProfileResponce>() {
            @Override
            public void onResponse(Call<ProfileResponce> call, Response<ProfileResponce> response) {

                if (response.isSuccessful()) {

                    ProfileResponce responce = response.body();
                    AllCommon.name = responce.getPatients().getName();
                    AllCommon.sex = responce.getPatients().getGender();
                    // Concatenating with an empty string turns the age into text; an age of 30 is
                    // stored as "30".
                    AllCommon.age = responce.getPatients().getAge() + "";
                    AllCommon.address = responce.getPatients().getAddress();
                    AllCommon.phone = responce.getPatients().getPhone();
                    AllCommon.image = responce.getPatients().getAvatar();
                    Log.i("Doc::", "newAvater::" + responce.getPatients().getAvatar());
                    nameImageUpdate();


                } else if (response.code() == 401) {
                    Toast.makeText(MainHomeActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(MainHomeActivity.this);

                }
            }

            @Override
            public void onFailure(Call<ProfileResponce> call, Throwable t) {
                // This dismisses the shared loading dialog, so initLoadingDialog must already have
                // run, which onCreate ensures.
                loading.dismiss();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.navi_menu, menu);
        // Turns on dividers between the menu groups of navi_menu.
        MenuCompat.setGroupDividerEnabled(menu, true);
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Keep text size fixed regardless of the system font scale
        Configuration override = new Configuration(newBase.getResources().getConfiguration());
        // A value of 1.0 overrides any system font scale. It is applied before
        // super.attachBaseContext, so the activity's resources are built with it.
        override.fontScale = (float) 1.0;

        applyOverrideConfiguration(override);
        super.attachBaseContext(newBase);

    }

    /**
     * Fetches the offer popups and shows the offer dialog only when at least one popup came back.
     * A 401 logs the user out, and a network failure shows a connectivity toast.
     */
    private void offerImageGet() {
        Call<TeleMedicinePopupResponse> call = RetrofitClient.getInstance().getApi().getTeleMedicinePopup();
        call.enqueue(new Callback<TeleMedicinePopupResponse>() {
            @Override
            public void onResponse(Call<TeleMedicinePopupResponse> call, Response<TeleMedicinePopupResponse> response) {
                if (response.isSuccessful()) {
                    // The list is cleared before filling, so calling this again replaces the
                    // popups instead of appending duplicates.
                    medicinePopups.clear();

                    TeleMedicinePopupResponse response1 = response.body();
                    medicinePopups.addAll(response1.getTelemedicinePopup());
                    if (medicinePopups.size() > 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                offerDialog(medicinePopups);
                            }
                        });
                    }


                } else if (response.code() == 401) {
                    Toast.makeText(MainHomeActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(MainHomeActivity.this);

                }
            }

            @Override
            public void onFailure(Call<TeleMedicinePopupResponse> call, Throwable t) {
                Toast.makeText(MainHomeActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Builds a new offer dialog on each call and keeps it in the offerDialog field, because
     * gotoReferral later dismisses it through that field. The pager adapter receives this activity
     * as its listener.
     */
    private void offerDialog(List<TelemedicinePopup> popups) {

        offerDialog = new Dialog(MainHomeActivity.this);
        offerDialog.setContentView(R.layout.dialog_medicine_offer_v2);
        offerDialog.setCancelable(true);
        offerDialog.setCanceledOnTouchOutside(true);
        offerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        offerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout closeOfferLayout = offerDialog.findViewById(R.id.close_success_dilog);
        ViewPager offerViewPager = offerDialog.findViewById(R.id.viewPager);
        CardView main_sss = offerDialog.findViewById(R.id.main_hello_doctor);
        // The card is set non-clickable, so taps on the card itself start nothing.
        main_sss.setClickable(false);
        ViewPageAdapterOfferMedicine adapterOfferMedicine = new ViewPageAdapterOfferMedicine(popups, MainHomeActivity.this);
        offerViewPager.setAdapter(adapterOfferMedicine);

        closeOfferLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                offerDialog.dismiss();
            }
        });
        // Showing a dialog for an activity that is finishing can fail on its window token, so the
        // dialog is shown only while the activity is live.
        if (!isFinishing()) {
            offerDialog.show();
        }


    }

    /**
     * Shows the promo success dialog for an award of point taka. The counter steps up every 80 ms,
     * and after 2 s the celebration animation is made visible and replayed. It relies on
     * successPromoDialog having been built by initLoadingDialog.
     */
    private void successPromo(int point) {

        CardView okay = successPromoDialog.findViewById(R.id.okayCard);
        TextView pointShow = successPromoDialog.findViewById(R.id.pointShow);

        TextView tv = successPromoDialog.findViewById(R.id.congratulation);
        LottieAnimationView celebrate = successPromoDialog.findViewById(R.id.celebrate);

        tv.setText("You got " + point + " taka CarePoint cash");
        celebrate.playAnimation();
        i = 0;
        // The counter shows every value up to point minus one, then the final value. For point = 3
        // it shows 0, 1 and 2 at 80 ms steps, and then 3.
        int finalLen = point - 1;
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                successPromoDialog.dismiss();
            }
        });

        // Count the shown points up from 0 to the awarded amount
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (i <= finalLen) {
                    pointShow.setText(i + "");
                    i++;
                } else {
                    pointShow.setText(i + "");
                    mHandler.removeCallbacksAndMessages(null);
                }
                mHandler.postDelayed(this, 80);
            }
        }, 80);


        mHandler2.postDelayed(new Runnable() {
            public void run() {
                // wasRun is cleared after the first pass, so the animation is replayed only once
                // per activity instance, not once per call.
                if (wasRun) {
                    celebrate.setVisibility(View.VISIBLE);
                    celebrate.playAnimation();
                    wasRun = false;
                    mHandler2.removeCallbacksAndMessages(null);
                }
                mHandler.postDelayed(this, 2000);
            }
        }, 2000);


        successPromoDialog.show();
    }


    /**
     * Creates the three shared dialogs. Loading and success promo cannot be cancelled by back or
     * an outside tap; the survey dialog can be. The survey and promo dialogs fill the screen,
     * while loading only wraps its content in height.
     */
    private void initLoadingDialog() {
        loading = new Dialog(this);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        surveyDialog = new Dialog(this);
        surveyDialog.setContentView(R.layout.dialog_serve);
        surveyDialog.setCancelable(true);
        surveyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        surveyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        successPromoDialog = new Dialog(this);
        successPromoDialog.setContentView(R.layout.dialog_success_promo);
        successPromoDialog.setCancelable(false);
        successPromoDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        successPromoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }


    /**
     * Registers the device token with the server. Only a 401 gets a response, which is to log out;
     * other errors and network failures are dropped.
     */
    private void sendFCMToken(String token) {
        Call<SuccessResponse> call = RetrofitClient.getInstance().getApi().sendFCMToken(token);
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if (!response.isSuccessful() && response.code() == 401) {
                    MainAppointmentActivity.logOutGlobal(MainHomeActivity.this);

                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Fetches the wallet balance, saves it as text under "point" in the prefs, and writes it into
     * wallet_point. A 401 logs the user out.
     */
    private void getWalletValue() {

        Call<WalletResponse> call = RetrofitClient.getInstance().getApi().myWallet();
        call.enqueue(new Callback<WalletResponse>() {
            @Override
            public void onResponse(Call<WalletResponse> call, Response<WalletResponse> response) {
                if (response.isSuccessful()) {
                    WalletResponse walletResponse = response.body();
                    SharedPreferences sharedPreferences = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("point", String.valueOf(walletResponse.getMy_wallet()));
                    editor.apply();

                    String tax = Paper.book().read("language");
                    // The balance arrives as text and is parsed here, so a non-numeric value would
                    // throw inside the callback.
                    Double po = Double.parseDouble(walletResponse.getMy_wallet());
                    // Zero is shown without decimals. Any other value gets two decimals: for
                    // "12.5", "en" shows "12.50 Taka" and every other language shows the taka sign
                    // before "12.50".
                    if (po == 0) {
                        if (tax.equals("en")) {

                            wallet_point.setText("0 Taka");

                        } else {
                            wallet_point.setText("৳0");
                        }
                    } else {

                        if (tax.equals("en")) {

                            wallet_point.setText(String.format("%.2f", po) + " Taka");

                        } else {
                            wallet_point.setText("৳" + String.format("%.2f", po));
                        }

                    }


                } else if (response.code() == 401) {
                    MainAppointmentActivity.logOutGlobal(MainHomeActivity.this);

                }
            }

            @Override
            public void onFailure(Call<WalletResponse> call, Throwable t) {
            }
        });

    }

    /**
     * Fills a vertical list with a fixed set of label strings; repeated labels are kept as
     * separate rows.
     */
    private void AddHealthTips() {
        healthTips.add("All");
        healthTips.add("Trending");
        healthTips.add("Covid-19");
        healthTips.add("Diabetic");
        healthTips.add("Pregnancy");
        healthTips.add("Pregnancy");
        healthTips.add("Trending");
        healthTips.add("Covid-19");
        healthTips.add("Diabetic");
        healthTips.add("Pregnancy");
        healthTips.add("Pregnancy");
        healthTips.add("Trending");
        healthTips.add("Covid-19");
        healthTips.add("Diabetic");
        healthTips.add("Pregnancy");
        healthTips.add("Pregnancy");
        HealthTipsListAdapter healthTipsListAdapter = new HealthTipsListAdapter(healthTips, MainHomeActivity.this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation((LinearLayoutManager.VERTICAL));
        health_tips_recycler.setLayoutManager(linearLayoutManager);
        health_tips_recycler.setItemAnimator(new DefaultItemAnimator());
        health_tips_recycler.setAdapter(healthTipsListAdapter);

    }

    /**
     * Fills the horizontal topic strip with a fixed, repeating set of labels. The item click
     * listener does nothing.
     */
    private void AddHealthTopic() {
        healthTopics.add("All");
        healthTopics.add("Trending");
        healthTopics.add("Covid-19");
        healthTopics.add("Diabetic");
        healthTopics.add("Pregnancy");
        healthTopics.add("All");
        healthTopics.add("Trending");
        healthTopics.add("Covid-19");
        healthTopics.add("Diabetic");
        healthTopics.add("Pregnancy");
        healthTopics.add("All");
        healthTopics.add("Trending");
        healthTopics.add("Covid-19");
        healthTopics.add("Diabetic");
        healthTopics.add("Pregnancy");
        healthTopics.add("All");
        healthTopics.add("Trending");
        healthTopics.add("Covid-19");
        healthTopics.add("Diabetic");
        healthTopics.add("Pregnancy");

        HealthTopicListAdapter healthTopicListAdapter = new HealthTopicListAdapter(healthTopics, this, new HealthTopicListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String item) {
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation((LinearLayoutManager.HORIZONTAL));
        health_topic_recycler.setLayoutManager(linearLayoutManager);
        health_topic_recycler.setItemAnimator(new DefaultItemAnimator());
        health_topic_recycler.setAdapter(healthTopicListAdapter);

        // With nested scrolling off, the strip's scrolling is not passed on to a nested-scrolling
        // parent such as the bottom sheet.
        ViewCompat.setNestedScrollingEnabled(health_topic_recycler, false);

    }


    @Override
    protected void onResume() {
        super.onResume();

        // The prefs are held in a one-element array so the anonymous runnable can read them.
        SharedPreferences[] prefs = {getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE)};
        // After a 300 ms delay, if "should_get_feedback" is set, the prescription prompt is shown
        // and the flag is cleared. Clearing it means the prompt appears only once per setting of
        // the flag.
        new Handler().postDelayed(new Runnable() {

            public void run() {
                if (prefs[0].getBoolean("should_get_feedback", false)) {
                    showPrescriptionDailog();
                    SharedPreferences sharedPreferences = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putBoolean("should_get_feedback", false);
                    editor.apply();
                }
            }
        }, 300);
        AllCommon.token = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).getString("token", null);
        // The header is redrawn from whatever AllCommon holds now, and the wallet is fetched fresh
        // on every resume. The profile callback redraws the header again when it arrives.
        nameImageUpdate();
        getWalletValue();
    }

    /**
     * Builds the greeting from AllCommon.name and lang. A real name gives "Hello name," or the
     * Bengali greeting with the name, and also fills nameNavi. A null name, or the literal text
     * "null", gives the generic Bengali greeting only when lang is "bn"; in English the greeting
     * is left as it was.
     */
    private void nameImageUpdate() {


        if (AllCommon.name != null) {
            if (!(AllCommon.name.equals("null"))) {

                if (lang.equals("bn")) {
                    hello_user.setText("প্রিয় " + AllCommon.name + ",");
                } else {
                    hello_user.setText("Hello " + AllCommon.name + ",");
                }
                nameNavi.setText(AllCommon.name);
            } else {
                if (lang.equals("bn")) {
                    hello_user.setText("প্রিয় গ্রাহক ,");
                }
            }
        } else {

            if (lang.equals("bn")) {
                hello_user.setText("প্রিয় গ্রাহক ,");
            }

        }

        // The stored avatar is a relative path joined to the server base. Picasso shows profile1
        // until the image loads.
        if (AllCommon.image != null) {

            String newImage = "https://api.clinic-app.example/" + AllCommon.image;
            Picasso.get().load(newImage).placeholder(R.drawable.profile1).into(imageNavi);
        }


    }


    /**
     * Asks whether to open the prescription now. The dialog cannot be cancelled, so the user must
     * choose one of the buttons. Both buttons clear "should_get_feedback"; only Yes goes on to
     * fetch the prescription.
     */
    private void showPrescriptionDailog() {
        Dialog presShDialog = new Dialog(MainHomeActivity.this);
        presShDialog.setContentView(R.layout.dialog_pres_show_or_not);
        presShDialog.setCancelable(false);
        presShDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        presShDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titlePresShow = presShDialog.findViewById(R.id.title);
        TextView descPresShow = presShDialog.findViewById(R.id.desc);
        Button yesPresShow = presShDialog.findViewById(R.id.yes);
        Button noPresShow = presShDialog.findViewById(R.id.no);


        yesPresShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                presShDialog.dismiss();
                SharedPreferences sharedPreferences = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("should_get_feedback", false);
                editor.apply();
                apiPresShow();
            }
        });

        noPresShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presShDialog.dismiss();
                SharedPreferences sharedPreferences = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putBoolean("should_get_feedback", false);
                editor.apply();


            }
        });

        presShDialog.show();
    }

    /**
     * Shows the loading dialog and dismisses it on every path: success, 401, other error codes and
     * network failure.
     */
    private void apiPresShow() {
        loading.show();
        Call<PrescriptionResponse> call = RetrofitClient.getInstance().getApi().getPrescription();
        call.enqueue(new Callback<PrescriptionResponse>() {
            @Override
            public void onResponse(Call<PrescriptionResponse> call, Response<PrescriptionResponse> response) {
                if (response.isSuccessful()) {
                    loading.dismiss();
                    PrescriptionResponse body = response.body();


                    // Only the first prescription in the list is opened, passed as a Serializable
                    // extra under "Prescription". An empty list shows a toast saying it is still
                    // processing.
                    if (body.getPrescriptions().size() > 0) {
                        Intent intent = new Intent(MainHomeActivity.this, PrescriptionActivityNew.class);
                        intent.putExtra("Prescription", (Serializable) body.getPrescriptions().get(0));
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainHomeActivity.this, "Prescription is processing...As soon as possible " +
                                "you will see it in Prescription History.!", Toast.LENGTH_LONG).show();
                    }

                } else if (response.code() == 401) {
                    loading.dismiss();
                    Toast.makeText(MainHomeActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                    MainAppointmentActivity.logOutGlobal(MainHomeActivity.this);
                } else {
                    loading.dismiss();
                }
            }

            @Override
            public void onFailure(Call<PrescriptionResponse> call, Throwable t) {
                loading.dismiss();
                Toast.makeText(MainHomeActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Loads the survey and shows it in the survey dialog as three rows. The first row carries the
     * survey itself, the second the question list, and the third a row tagged "status". Error
     * codes and network failures are ignored, so no dialog appears in those cases.
     */
    private void getSurveyFromDb() {

        Call<SurveyResponce> call = RetrofitClient.getInstance().getApi().getSurvey();
        call.enqueue(new Callback<SurveyResponce>() {
            @Override
            public void onResponse(Call<SurveyResponce> call, Response<SurveyResponce> response) {
                if (response.isSuccessful()) {

                    RecyclerView rw = surveyDialog.findViewById(R.id.survey_recycler);
                    TextView surveyTitle = surveyDialog.findViewById(R.id.surveyTitle);
                    LinearLayout close = surveyDialog.findViewById(R.id.close_survey_dilog);

                    SurveyResponce responce = response.body();
                    // Questions are replaced, not appended. onSurveySubmitClick compares this
                    // list's size with the number of answers.
                    questions.clear();
                    questions.addAll(responce.getQuestions());
                    surveyId = responce.getSurvey().getId();
                    List<SurveyHome> surveyHomes = new ArrayList<>();
                    surveyHomes.add(new SurveyHome(null, responce.getSurvey(), null));
                    surveyHomes.add(new SurveyHome(null, null, questions));

                    surveyHomes.add(new SurveyHome("status", null, null));


                    surveyTitle.setText(responce.getSurvey().getSurveyName());

                    close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            surveyDialog.dismiss();
                        }
                    });

                    // The adapter gets this activity as its listener, so radio choices and submit
                    // come back to onSurveyAnswerRadioClick and onSurveySubmitClick.
                    SurveyHomeAdapter adapter = new SurveyHomeAdapter(surveyHomes, MainHomeActivity.this);
                    rw.setLayoutManager(new LinearLayoutManager(MainHomeActivity.this));
                    rw.setItemAnimator(new DefaultItemAnimator());
                    rw.setAdapter(adapter);

                    if (!isFinishing()) {
                        surveyDialog.show();
                    }

                }
            }

            @Override
            public void onFailure(Call<SurveyResponce> call, Throwable t) {

            }
        });
    }


    @Override
    public void onSurveySubmitClick() {
        // Answers are counted, not matched to question IDs. With 3 questions, the survey is sent
        // only once 3 distinct questions have an answer; otherwise a toast asks for all answers.
        if (answerLists.size() == questions.size()) {
            AnswerSend send = new AnswerSend(surveyId, answerLists);
            sendAnswer(send);
        }else
            Toast.makeText(this, "Please Answer All Survey!", Toast.LENGTH_SHORT).show();
    }


    /**
     * Posts the answers. On success it shows the server message and closes the survey dialog. A
     * 401 logs the user out, and other failures are dropped.
     */
    private void sendAnswer(AnswerSend send){

        Call<SuccessResponse> call = RetrofitClient.getInstance().getApi().sendSurvey(send);
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if (response.isSuccessful()) {
                    SuccessResponse resp = response.body();
                    // Prefixing an empty string turns a null message into the text "null" instead
                    // of passing null to the toast.
                    Toast.makeText(MainHomeActivity.this, ""+resp.getMessage(), Toast.LENGTH_SHORT).show();
                    surveyDialog.dismiss();
                } else if (response.code() == 401) {
                    MainAppointmentActivity.logOutGlobal(MainHomeActivity.this);

                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Each entry stores a single answer as a one-element list. Choosing again for a question
     * already in the list overwrites its answer. For example, choosing A and then B for question 5
     * leaves one entry for 5, holding B.
     */
    @Override
    public void onSurveyAnswerRadioClick(Answer answer) {


        // Replace the answer for an already answered question, otherwise add a new entry
        if (answerLists.size() > 0) {
            boolean flag  = false;
            for (int i = 0; i < answerLists.size(); i++) {
                if (answer.getQuestionId() == answerLists.get(i).getQuestionId()) {
                    List<String> simAnswers = new ArrayList<>();
                    simAnswers.add(answer.getAns());
                    answerLists.get(i).setAnswer(simAnswers);
                    flag = true;
                    break;
                }
            }
            if (!flag){
                List<String> simAnswers = new ArrayList<>();
                simAnswers.add(answer.getAns());
                AnswerList answerList = new AnswerList(answer.getQuestionId(),simAnswers);
                answerLists.add(answerList);
            }
        } else {
            List<String> simAnswers = new ArrayList<>();
            simAnswers.add(answer.getAns());
            AnswerList answerList = new AnswerList(answer.getQuestionId(),simAnswers);
            answerLists.add(answerList);
        }

    }


    /**
     * Called by the offer pager adapter. offerDialog must already have been created by
     * offerDialog(), which only happens when popups were shown.
     */
    @Override
    public void gotoReferral() {
        offerDialog.dismiss();
        startActivity(new Intent(MainHomeActivity.this,ReferralActivity.class));
    }

    private void showDialog(Dialog dialog) {

    }
}
