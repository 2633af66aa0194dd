/*
 * Runs the referral screen. onCreate prepares three dialogs, reads the saved language from Paper
 * storage to localize strings, and fetches the user's referral data with Retrofit. That data feeds
 * a RecyclerView adapter, which calls back into this activity through PresListner to copy a code,
 * play a video or share a link. The promo dialog sends a typed referral code; a successful reply
 * opens a celebration dialog whose counter is animated by Handler posts. The shared responce field
 * is set only by a successful fetch and is read when building the share message, and a 401 from
 * either request logs the user out globally.
 */
package com.calrador.daktar.daktarbondhu.view.home;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.adapter.ReferralHomeAdapter;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.referral.ReferResponse;
import com.calrador.daktar.daktarbondhu.view.appointment.MainAppointmentActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import io.paperdb.Paper;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReferralActivity extends AppCompatActivity implements ReferralHomeAdapter.PresListner {


    TextView ln_head, ln_add_code;
    CardView addPromoCard;
    ImageView back_btn_refer;
    RecyclerView main_recycler;
    /**
     * Each dialog is built once in onCreate and reused; addPromo and successPromo look up the
     * child views every time they are shown.
     */
    Dialog loading, promoDialog, successPromoDialog;
    ReferralHomeAdapter referralHomeAdapter;
    /**
     * Holds the last successful referral fetch; it stays null until getMyReferAFriend succeeds,
     * and createLink reads the giveaway amount from it.
     */
    ReferResponse responce;
    /**
     * Language key read from Paper storage; it is sent with the referral request and passed to
     * LocaleHelper.
     */
    String lang;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * mHandler drives the point counter every 60 ms, while mHandler2 schedules the delayed replay
     * of the celebration animation.
     */
    private Handler mHandler = new Handler();
    private Handler mHandler2 = new Handler();
    /**
     * Lets the delayed celebration replay run once per activity instance; nothing sets it back to
     * true.
     */
    private boolean wasRun = true;
    /**
     * Counter shared with the Runnable in successPromo and reset to 0 before each count.
     */
    int i = 0;

    /**
     * Localized resources from LocaleHelper; on-screen strings come from here rather than from the
     * activity's own resources, so the text follows the saved language.
     */
    Resources resources;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);

        // Paper has to be initialized before Paper.book() is read for the language below.
        Paper.init(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        ln_head = findViewById(R.id.ln_head);
        ln_add_code = findViewById(R.id.ln_add_code);
        back_btn_refer = findViewById(R.id.back_btn_refer);
        addPromoCard = findViewById(R.id.addPromoCard);
        main_recycler = findViewById(R.id.main_recycler);


        // The loading dialog cannot be cancelled, so it stays up while a request is in flight;
        // every callback branch dismisses it.
        loading = new Dialog(this);
        loading.setContentView(R.layout.dialog_loading);
        loading.setCancelable(false);
        loading.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        promoDialog = new Dialog(this);
        promoDialog.setContentView(R.layout.dialog_promo);
        promoDialog.setCancelable(true);
        promoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        promoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Back press cannot close the success dialog; only okayCard dismisses it.
        successPromoDialog = new Dialog(this);
        successPromoDialog.setContentView(R.layout.dialog_success_promo);
        successPromoDialog.setCancelable(false);
        successPromoDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        successPromoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        addPromoCard.setOnClickListener(view -> addPromo());

        back_btn_refer.setOnClickListener(view -> onBackPressed());


        lang = Paper.book().read("language");
        // resources must be set before the texts below and before addPromo, which uses it when the
        // card is tapped.
        resources = LocaleHelper.setLocale(this, lang).getResources();

        ln_head.setText(resources.getString(R.string.earn_medeasy_cash));
        ln_add_code.setText(resources.getString(R.string.add_referral));
        // Started only after lang is read, because the request sends it.
        getMyReferAFriend();


    }

    @Override
    public void copyText(String code) {
        // Writes the code to the system clipboard through ClipboardManager.setText, then confirms
        // with a toast.
        ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(code);
        Toast.makeText(this, "Copied :)", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void playVideo() {
        // Logs an analytics event with a fixed button id, then opens NewVideoActivity with the
        // fixed value under the "video" extra.
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 196);
        mFirebaseAnalytics.logEvent("PlayReferralVideo", bundle);
        Intent intent = new Intent(this, NewVideoActivity.class);
        intent.putExtra("video","T5vG8bcdFuE");
        startActivity(intent);
    }

    /**
     * Shows the loading dialog and queues the request asynchronously; the callbacks run later on
     * the main thread, and only a successful reply fills the list and the responce field.
     */
    private void getMyReferAFriend() {
        loading.show();
        RetrofitClient.getInstance()
                .getApi()
                .getMyRefer(lang)
                .enqueue(new Callback<ReferResponse>() {
                    @Override
                    public void onResponse(Call<ReferResponse> call, Response<ReferResponse> response) {

                        if (response.isSuccessful()) {
                            responce = response.body();

                            // A new adapter and layout manager are attached on each successful
                            // fetch, and the adapter receives this activity as its PresListner.
                            referralHomeAdapter = new ReferralHomeAdapter(responce, mFirebaseAnalytics, ReferralActivity.this);
                            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());


                            main_recycler.setLayoutManager(mLayoutManager);
                            main_recycler.setItemAnimator(new DefaultItemAnimator());

                            main_recycler.setAdapter(referralHomeAdapter);

                            loading.dismiss();
                        } else if (response.code() == 401) {

                            // A 401 means the session was rejected: the loading dialog closes, a
                            // toast asks for login, then the global logout runs.
                            loading.dismiss();
                            Toast.makeText(ReferralActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                            MainAppointmentActivity.logOutGlobal(ReferralActivity.this);

                        } else {

                            // Any other HTTP error only closes the loading dialog, so the list
                            // stays empty and responce stays unset.
                            loading.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ReferResponse> call, Throwable t) {

                        // A transport failure, such as no connectivity, shows a connection toast
                        // and leaves the screen empty.
                        loading.dismiss();
                        Toast.makeText(ReferralActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    private void addPromo() {

        // Each call sets the texts again and rebinds the listeners on the same dialog views;
        // setOnClickListener replaces the earlier listener, so repeated opens do not stack
        // handlers.
        CardView Cancel_btn = promoDialog.findViewById(R.id.cancel_btn);
        CardView apply_btn = promoDialog.findViewById(R.id.apply_promo);
        EditText messege = promoDialog.findViewById(R.id.messege);
        TextInputLayout textinputLayout = promoDialog.findViewById(R.id.textinputLayout);

        TextView apply_btn_txt = promoDialog.findViewById(R.id.apply_promo_txt);
        TextView cancel = promoDialog.findViewById(R.id.cancel);
        TextView ln_pop_up_head = promoDialog.findViewById(R.id.ln_pop_up_head);

        apply_btn_txt.setText(resources.getString(R.string.apply));
        cancel.setText(resources.getString(R.string.cancel));
        ln_pop_up_head.setText(resources.getString(R.string.add_referral));
        textinputLayout.setHint(resources.getString(R.string.referral_code));

        // On focus the EditText's own hint changes to "write here"; on losing focus the floating
        // label on the TextInputLayout is restored.
        messege.setOnFocusChangeListener((view, b) -> {

            if (b) {
                messege.setHint(resources.getString(R.string.write_here));
            } else {
                textinputLayout.setHint(resources.getString(R.string.referral_code));
            }

        });

        Cancel_btn.setOnClickListener(view -> promoDialog.dismiss());

        apply_btn.setOnClickListener(view -> {


            // Blank input is ignored without feedback: "   " trims to "", so the dialog stays open
            // and no event is logged or request sent.
            if (messege.getText().toString().trim().isEmpty()) {

                return;
            }


            Bundle bundle = new Bundle();
            bundle.putInt("ButtonId", 192);
            mFirebaseAnalytics.logEvent("ApplyPromo", bundle);


            // The trimmed text is what gets sent, so " ABC " is posted as "ABC".
            applyReferralCode(messege.getText().toString().trim());


        });

        promoDialog.show();
    }

    /**
     * Posts the code and branches on the reply: success opens the celebration, 422 shows the
     * server's message, 401 logs out, and anything else just closes the loading dialog.
     */
    private void applyReferralCode(String referralCode) {

        loading.show();
        RetrofitClient.getInstance()
                .getApi()
                .applyReferral(referralCode)
                .enqueue(new Callback<SuccessResponse>() {
                    @Override
                    public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {


                        if (response.isSuccessful()) {

                            SuccessResponse successResponse = response.body();

                            // intValue truncates the fractional part, so an amount of 50.75 is
                            // shown as 50.
                            int amount = successResponse.getAmount().intValue();

                            loading.dismiss();
                            // Both the loading and promo dialogs close before the success dialog
                            // opens, so only the celebration is left on screen.
                            promoDialog.dismiss();
                            successPromo(amount);
                            Toast.makeText(ReferralActivity.this, "You have successfully added a referral code.", Toast.LENGTH_SHORT).show();
                            Bundle bundle = new Bundle();
                            bundle.putInt("ButtonId", 193);
                            mFirebaseAnalytics.logEvent("ApplyPromoSuccess", bundle);

                        } else if (response.code() == 422) {

                            loading.dismiss();
                            try {
                                // The 422 error body is read once as a string and parsed as JSON.
                                // The toast runs only after both keys parse, so a body without
                                // "message" or a numeric "amount" throws JSONException, which is
                                // only printed.
                                String json = response.errorBody().string();


                                JSONObject errorJ = null;
                                try {
                                    errorJ = new JSONObject(json);
                                    String message = errorJ.getString("message");
                                    Double amount = errorJ.getDouble("amount");

                                    Toast.makeText(ReferralActivity.this, "" + message, Toast.LENGTH_SHORT).show();

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else if (response.code() == 401) {

                            loading.dismiss();
                            Toast.makeText(ReferralActivity.this, "please login again", Toast.LENGTH_SHORT).show();
                            MainAppointmentActivity.logOutGlobal(ReferralActivity.this);

                        } else {

                            loading.dismiss();

                        }
                    }

                    @Override
                    public void onFailure(Call<SuccessResponse> call, Throwable t) {

                        // On a network failure two toasts are queued: a generic one, then the
                        // throwable's localized message.
                        loading.dismiss();
                        Toast.makeText(ReferralActivity.this, "This is an actual network failure...", Toast.LENGTH_SHORT).show();
                        Toast.makeText(ReferralActivity.this, "Error: " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills and shows the celebration dialog. The counter and the replay run on Handler posts
     * after show(), so the dialog appears at once and the number climbs while it is open.
     */
    private void successPromo(int amount) {
        CardView okayCard = successPromoDialog.findViewById(R.id.okayCard);

        TextView pointShow = successPromoDialog.findViewById(R.id.pointShow);


        TextView congratulation = successPromoDialog.findViewById(R.id.congratulation);


        final LottieAnimationView celebrate = successPromoDialog.findViewById(R.id.celebrate);

        // The headline uses amount + 1, so an amount of 50 reads "You got 51 taka ...".
        congratulation.setText("You got " + (amount + 1) + " taka MedEasy cash");

        celebrate.playAnimation();

        // Resetting i lets a second successful code count up from 0 again.
        i = 0;
        okayCard.setOnClickListener(view -> successPromoDialog.dismiss());
        // Counts the shown points up to the amount, one step every 60 ms
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Worked trace for amount 3: the ticks show 0, 1, 2, 3, incrementing i each time;
                // on the next tick i is 4, the else branch shows "4", and the counter ends on
                // amount + 1, the same figure as the headline.
                if (i <= amount) {
                    pointShow.setText(i + "");
                    i++;

                } else {

                    pointShow.setText(i + "");
                    mHandler.removeCallbacksAndMessages(null);
                }
                mHandler.postDelayed(this, 60);
            }
        }, 60);


        // After 2 seconds the Lottie view is made visible and replayed; wasRun limits this replay
        // to the first time it fires.
        mHandler2.postDelayed(new Runnable() {
            @Override
            public void run() {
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

    @Override
    public void createLink(String referralCode) {
        // Builds the long dynamic link. It embeds the code as the Play Store referrer, sets an
        // Android fallback URL carrying the same referrer, and attaches social preview metadata
        // and campaign tracking parameters.
        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse("https://play.google.com/store/apps/details?id=com.calrador.daktar.daktarbondhu&referrer=" + referralCode))
                .setDomainUriPrefix("https://links.app.example")
                // Open links with this app on Android
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .setFallbackUrl(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName() + "&referrer=" + referralCode))
                                .build())
                .setSocialMetaTagParameters(
                        new DynamicLink.SocialMetaTagParameters.Builder()
                                .setTitle("MedEasy")
                                .setDescription("No. 1 online pharmacy in Bangladesh.")
                                .setImageUrl(Uri.parse("https://dev.app.example:5000/media/patients/avatars/unnamed_3.png"))
                                .build()
                )
                .setGoogleAnalyticsParameters(
                        new DynamicLink.GoogleAnalyticsParameters.Builder()
                                .setSource("referral")
                                .setMedium("social")
                                .setCampaign("example-promo")
                                .build())

                .setItunesConnectAnalyticsParameters(
                        new DynamicLink.ItunesConnectAnalyticsParameters.Builder()
                                .setProviderToken("123456")
                                .setCampaignToken("example-promo")
                                .build())
                .buildDynamicLink();


        // The long link's URI is turned into a string and parsed back, then handed to a second
        // builder to be shortened.
        Uri dynamicLinkUri = dynamicLink.getUri();


        String longDynamicLink = dynamicLinkUri.toString();


        Uri longDynamicLinkUri = Uri.parse(longDynamicLink);

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(longDynamicLinkUri)
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        // If shortening fails, the error is only logged and the user sees nothing.
                        if (task.isSuccessful()) {

                            Uri shortLink = task.getResult().getShortLink();
                            Uri previewLink = task.getResult().getPreviewLink();
                            Log.e("main ", "short link " + shortLink.toString());

                            // For a giveaway of 50 and code ABC, the message reads "Get 50 taka
                            // ... use code: \" ABC\" ... Download now: " followed by the short
                            // link; responce must already hold the fetched data here.
                            String msg = "Get " + responce.getReferralGiveaway() + " taka MedEasy cash on your first medicine order. To accept, register and use code: \" " + referralCode + "\" \n\nDownload now: " + shortLink.toString();


                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);


                            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
                            // The raw code is also added as a "referrer" extra alongside the text
                            // message.
                            sendIntent.putExtra("referrer", referralCode);
                            sendIntent.setType("text/plain");
                            // A plain ACTION_SEND with text/plain lets the system offer any app
                            // that accepts shared text.
                            startActivity(sendIntent);

                        } else {
                            Log.e("main", " error " + task.getException());
                        }
                    }
                });

    }

    private void createlink(String referralCode) {
        // Another way to share. A basic dynamic link is built only for logging, and a
        // hand-assembled long link string is shortened instead. Its query carries the code, the
        // package name and the social title, description and image.
        Log.e("main", "create link ");

        DynamicLink dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink().setLink(Uri.parse("https://app.example/")).setDynamicLinkDomain("links.app.example")
                // Open links with this app on Android
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder().build())
                .buildDynamicLink();

        Uri dynamicLinkUri = dynamicLink.getUri();

        Log.e("main", "  Long refer " + dynamicLink.getUri());

        String longLink2 = "https://links.app.example/?link=https://play.google.com/store/apps/details?id=com.calrador.daktar.daktarbondhu&refaral=" + referralCode +
                "&apn=" + getPackageName() + "&st=MedEasy Refer Link&sd=Reward 50 Taka MedEasy Cash&si=https://app.example/assets/images/medEasyIcon.svg";


        Uri longDynamicLinkUri = Uri.parse(longLink2);

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(longDynamicLinkUri)
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {

                            Uri shortLink = task.getResult().getShortLink();
                            Uri previewLink = task.getResult().getPreviewLink();
                            Log.e("main ", "short link " + shortLink.toString());


                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);


                            // Only the short link is shared here, without the longer invitation
                            // message that createLink sends.
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shortLink.toString());
                            sendIntent.putExtra("referrer", referralCode);
                            sendIntent.setType("text/plain");
                            startActivity(sendIntent);

                        } else {
                            Log.e("main", " error " + task.getException());
                        }
                    }
                });
    }

}
