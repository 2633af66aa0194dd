/*
 * The two fragments only report input and taps; each Retrofit request runs here, with the shared
 * loading dialog showing while it is in flight. Phone, Facebook and Google sign-in each log their
 * tap to Firebase Analytics and Facebook app events, and every path that succeeds ends in logIn,
 * which chooses between account creation and home. Server errors and network failures show a toast
 * and leave the user on the current screen.
 */
package com.calrador.daktar.daktarbondhu.view.new_login;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;
import com.calrador.daktar.daktarbondhu.Helper.LocaleHelper;
import com.calrador.daktar.daktarbondhu.R;
import com.calrador.daktar.daktarbondhu.retrofit.RetrofitClient;
import com.calrador.daktar.daktarbondhu.retrofit.SuccessResponse;
import com.calrador.daktar.daktarbondhu.retrofit.logIn.LogInResponce;
import com.calrador.daktar.daktarbondhu.view.home.MainHomeActivity;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.paperdb.Paper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stubs.signin.SocialSignIn;

/**
 * Sign-in screen. It hosts PhoneLoginFragment and then VerifyNumberFragment in fragment_container
 * and does the calls behind them: send-otp, verify-otp, then patient/login/. An existing patient's
 * session token is stored under "token" and home opens; a new patient goes to CreateAccountActivity
 * with the registration token. The Facebook and Google buttons reach patient/login/ through the
 * social sign-in with that account's token.
 */
public class LoginActivity extends AppCompatActivity implements
        PhoneLoginFragment.PhoneLoginFragmentListener,
        VerifyNumberFragment.VerifyNumberFragmentListener {

    /**
     * Reassigned for each transaction; after a recreation from saved state both stay null until
     * showVerifyNumberFragment sets them.
     */
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    /**
     * One dialog for every request, built once in onCreate; the request methods only show and
     * dismiss it.
     */
    Dialog loading;
    private FirebaseAnalytics mFirebaseAnalytics;
    AppEventsLogger logger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Paper.init(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        logger = AppEventsLogger.newLogger(this);
        // Must run before any request: sendCode, userSuccessfullyVerify and logIn call
        // loading.show() with no null check.
        initLoadingDialog();

        // Only on first creation; after a recreation the fragment manager restores the current
        // fragment and back stack itself.
        if (savedInstanceState == null) {
            fragmentManager = getSupportFragmentManager();
            fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, new PhoneLoginFragment(), Constant.FRAGMENT_PHONE_LOGIN);
            fragmentTransaction.commit();
        }
    }

    private void initLoadingDialog() {
        loading = new Dialog(LoginActivity.this);
        loading.setContentView(R.layout.dialog_loading);
        // Not cancelable, so back presses and outside taps can't close it mid-request; only
        // dismissProgressDialog does.
        loading.setCancelable(false);
        loading.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loading.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void dismissProgressDialog() {
        // Checks isShowing, so a callback that runs after the dialog is gone does nothing here.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    @Override
    public void onPhoneLoginButtonClick(String phoneNumber) {
        Bundle bundle = new Bundle();
        // ButtonIds 1, 2 and 3 tell the phone, Facebook and Google sign-in buttons apart in the
        // Firebase events.
        bundle.putInt("ButtonId", 1);
        mFirebaseAnalytics.logEvent("PhoneLogin", bundle);
        logger.logEvent("PhoneLogin");
        sendCode(phoneNumber, true);
    }

    @Override
    public void onResendCode(String mobileNumber) {
        // false keeps the current verify screen, so a resend doesn't push a second one onto the
        // back stack.
        sendCode(mobileNumber, false);
    }

    /**
     * Asks the server to text a code to the number. The first send opens the code screen; a resend
     * only keeps it.
     */
    private void sendCode(final String mobileNumber, final boolean openVerifyScreen) {
        loading.show();
        // Retrofit on Android delivers these callbacks on the main thread, so they can touch the
        // dialog and fragments directly.
        RetrofitClient.getInstance().getApi().sendSms(mobileNumber).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                dismissProgressDialog();
                // Any non-2xx answer, first send or resend, leaves the screen as it is and shows
                // the toast.
                if (response.isSuccessful()) {
                    if (openVerifyScreen) {
                        showVerifyNumberFragment(mobileNumber);
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Could not send the code, try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(LoginActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The number the code was sent to serves as the verification id, so verify-otp checks the code
     * against that number.
     */
    private void showVerifyNumberFragment(String mobileNumber) {
        Bundle args = new Bundle();
        args.putString("mobileNumber", mobileNumber);
        args.putString("verificationId", mobileNumber);
        VerifyNumberFragment verifyNumberFragment = new VerifyNumberFragment();
        verifyNumberFragment.setArguments(args);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container, verifyNumberFragment, Constant.FRAGMENT_PHONE_PIN_LOGIN);
        // On the back stack so that back and change number return to PhoneLoginFragment.
        fragmentTransaction.addToBackStack(Constant.FRAGMENT_PHONE_PIN_LOGIN);
        fragmentTransaction.commit();
    }

    @Override
    public void userSuccessfullyVerify(String verificationId, String verificationCode) {
        final Integer code;
        try {
            // verify-otp takes the code as a number, so an empty field, letters or a value beyond
            // Integer.MAX_VALUE such as "9999999999" stop here with the localized toast and send
            // nothing; a leading zero is dropped, so "0123" goes out as 123.
            code = Integer.valueOf(verificationCode);
        } catch (NumberFormatException e) {
            String language = Paper.book().read("language");
            Resources resources = LocaleHelper.setLocale(LoginActivity.this, language).getResources();
            Toast.makeText(LoginActivity.this, resources.getString(R.string.please_enter_pin_number), Toast.LENGTH_SHORT).show();
            return;
        }
        loading.show();
        // On success the dialog stays up: logIn shows it again and dismisses it in its own
        // callback, so one spinner covers both requests.
        RetrofitClient.getInstance().getApi().verifyOTP(verificationId, code).enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // The token verify-otp returns is the sign-in token for patient/login/;
                    // "phone" becomes the logged login method.
                    logIn(response.body().getToken(), "phone");
                } else {
                    dismissProgressDialog();
                    Toast.makeText(LoginActivity.this, "Invalid code", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(LoginActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * patient/login/ answers with the session token of an existing patient, or with a registration
     * token when no patient has this sign-in yet.
     */
    private void logIn(String signInToken, final String method) {
        loading.show();
        RetrofitClient.getInstance().getApi().login(signInToken).enqueue(new Callback<LogInResponce>() {
            @Override
            public void onResponse(Call<LogInResponce> call, Response<LogInResponce> response) {
                dismissProgressDialog();
                if (response.isSuccessful() && response.body() != null) {
                    LogInResponce logInResponce = response.body();
                    // Boolean.TRUE.equals treats a missing newUser flag as false, so a null goes
                    // the existing-patient way.
                    if (Boolean.TRUE.equals(logInResponce.getNewUser())) {
                        Intent intent = new Intent(LoginActivity.this, CreateAccountActivity.class);
                        // The registration token travels only as an extra and is not saved; this
                        // screen is not finished, so back from account creation returns here.
                        intent.putExtra("token", logInResponce.getToken());
                        startActivity(intent);
                    } else {
                        SharedPreferences.Editor editor = getSharedPreferences("MY_PREFS_NAME", MODE_PRIVATE).edit();
                        editor.putString("token", logInResponce.getToken());
                        editor.putString("USER_TYPE", "PATIENT");
                        editor.apply();
                        // apply writes to disk in the background; setting AllCommon.token as well
                        // makes the in-memory copy match the saved one right away.
                        AllCommon.token = logInResponce.getToken();

                        Bundle param = new Bundle();
                        param.putString("method", method);
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, param);

                        Intent intent = new Intent(LoginActivity.this, MainHomeActivity.class);
                        // The survey extra is passed on only when the screen that opened login
                        // supplied one.
                        if (getIntent().getStringExtra("survey") != null) {
                            intent.putExtra("survey", getIntent().getStringExtra("survey"));
                        }
                        // NEW_TASK with CLEAR_TASK empties the task, so back from home cannot
                        // reach login or anything opened before it; finish ends this screen
                        // explicitly too.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        // overridePendingTransition must follow startActivity to set the fade for
                        // that transition.
                        overridePendingTransition(R.anim.fade_in_short, R.anim.fade_out_short);
                        finish();
                    }
                } else {
                    // The dialog was already dismissed above, so only the toast remains.
                    Toast.makeText(LoginActivity.this, "Login failed, please try again", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LogInResponce> call, Throwable t) {
                dismissProgressDialog();
                Toast.makeText(LoginActivity.this, "Please Check Your Internet Connection !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onFacebookLoginButtonClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 2);
        mFirebaseAnalytics.logEvent("FacebookLogin", bundle);
        logger.logEvent("FacebookLogin");
        socialSignIn(SocialSignIn.FACEBOOK, "facebook");
    }

    @Override
    public void onGoogleLoginButtonClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("ButtonId", 3);
        mFirebaseAnalytics.logEvent("GoogleLogin", bundle);
        logger.logEvent("GoogleLogin");
        socialSignIn(SocialSignIn.GOOGLE, "google");
    }

    private void socialSignIn(String provider, final String method) {
        // No loading dialog shows until the provider returns an account; a provider failure only
        // shows its message, and logIn takes over from a success.
        SocialSignIn.signIn(provider, new SocialSignIn.Callback() {
            @Override
            public void onSuccess(SocialSignIn.Account account) {
                logIn(account.getToken(), method);
            }

            @Override
            public void onFailure(String message) {
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void tramsAndCondition() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pharmacy.example/terms-and-conditions")));
    }

    @Override
    public void privacyPolicy() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://pharmacy.example/privacy-policy")));
    }

    @Override
    public void onVerifyNumberFragmentBackButtonClick() {
        // With the verify screen on the back stack this pops back to the phone entry; with an
        // empty stack it closes the activity.
        onBackPressed();
    }

    /**
     * Back to the phone entry, where another number can be typed.
     */
    @Override
    public void onChangeNumberBackButtonClick() {
        // Unlike onBackPressed, popBackStack never finishes the activity; with an empty back stack
        // it does nothing.
        getSupportFragmentManager().popBackStack();
    }
}
