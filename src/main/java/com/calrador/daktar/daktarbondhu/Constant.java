/*
 * Holds the server endpoint strings and the preference and fragment keys shared across the app. It
 * also provides static builders for payment gateway setup objects and an instance method that logs
 * screen views to Firebase Analytics. The endpoints are formed once, at class initialization, by
 * appending paths to baseUrl. isCheckoutUrl compares against bkashUrl, the one non-final field, so
 * it checks whatever value that field holds at call time.
 */
package com.calrador.daktar.daktarbondhu;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.sslwireless.sslcommerzlibrary.model.initializer.SSLCAdditionalInitializer;
import com.sslwireless.sslcommerzlibrary.model.initializer.SSLCommerzInitialization;

public class Constant {

    public static final String baseUrl = "https://api.clinic-app.example/api/";
    public static final String baseImageUrl = "https://api.clinic-app.example/";
    public static final String online_offline = baseUrl + "doctor/online-offline/";
    /**
     * This field is not final, so it can be reassigned at runtime, and isCheckoutUrl reads its
     * current value.
     */
    public static String bkashUrl = "https://api.clinic-app.example/app-bkash-html-view-YOUR_BKASH_TOKEN";

    /**
     * Accepts bkashUrl itself or bkashUrl followed by "/", "?" or "#". With base B, B/pay and B?x
     * stay in the checkout WebView, but Bx does not, so a host that merely starts with the same
     * text is sent to an outside app, away from the payment bridge.
     */
    public static boolean isCheckoutUrl(String url) {
        // A null url throws here. equals and startsWith are case-sensitive, so a URL that differs
        // only in letter case is rejected.
        return url.equals(bkashUrl)
                || url.startsWith(bkashUrl + "/")
                || url.startsWith(bkashUrl + "?")
                || url.startsWith(bkashUrl + "#");
    }
    /**
     * Each endpoint is baseUrl plus a path ending in "/", concatenated once when the class loads.
     */
    public static final String session_post = baseUrl + "doctor/session-status/";
    public static final String login = baseUrl + "patient/login/";
    public static final String connected = baseUrl + "patient/connected/";
    public static final String get_video_token = baseUrl + "patient/video-token/";
    public static final String cancel_request=baseUrl + "patient/cancel-request/";
    public static final String register=baseUrl + "patient/register/";
    public static final String USER_TYPE = "USER_TYPE";
    public static final String PATIENT_TYPE = "PATIENT";
    public static final String DOCTOR_TYPE = "DOCTOR";
    public static final String MY_PREFS_NAME = "MY_PREFS_NAME";

    public static final String FRAGMENT_PHONE_LOGIN = "FRAGMENT_PHONE_LOGIN";
    public static final String FRAGMENT_PHONE_PIN_LOGIN= "FRAGMENT_PHONE_PIN_LOGIN";
    public static final String name = "name";
    public static final String gender = "gender";


    /**
     * The transaction id is the category joined by "_" to the current epoch milliseconds, so
     * category "consult" at 12345 ms gives consult_12345. Two calls with the same category in the
     * same millisecond get the same id. The amount is passed with currency BDT and the description
     * Fees.
     */
    public static SSLCommerzInitialization SslCommerzInitialization(Double setAmount, String paymentCategory ){

        String transactionId = paymentCategory +"_"+ System.currentTimeMillis();
        Log.d("PAYMENTSSL",transactionId);
        SSLCommerzInitialization init = new SSLCommerzInitialization("YOUR_STORE_ID", "YOUR_STORE_PASSWORD", setAmount, "BDT", transactionId, "Fees", "LIVE");


        return init;
    }
    /**
     * Puts the patient id into the initializer's value A slot, for use alongside the main
     * initialization.
     */
    public static SSLCAdditionalInitializer SslcAdditionalInitializer(String patientID){
        SSLCAdditionalInitializer sslcAdditionalInitializer= new SSLCAdditionalInitializer();
        sslcAdditionalInitializer.setValueA(patientID);
        return sslcAdditionalInitializer;
    }

    /**
     * Logs that a screen was opened, as a Firebase screen_view event named after the page.
     */
    public void pageLoad(Context context, String pageName) {
        // Builds a new bundle on each call, with both the screen name and the screen class set to
        // pageName.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, pageName);
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, pageName);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
    }
}
