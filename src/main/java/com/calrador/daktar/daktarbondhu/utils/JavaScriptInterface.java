package com.calrador.daktar.daktarbondhu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.calrador.daktar.daktarbondhu.Common.PaymentRequest;
import com.calrador.daktar.daktarbondhu.retrofit.paymentSucess.PaymentSucessResponse;
import com.google.gson.Gson;

/**
 * Bridge exposed to the bKash checkout page as "AndroidNative". The page reads what to charge
 * through getPaymentRequest() and reports a completed payment through paymentSuccess(json).
 */
public class JavaScriptInterface {

    private final Context context;
    private final PaymentRequest paymentRequest;
    private final Gson gson = new Gson();

    public JavaScriptInterface(Context context, PaymentRequest paymentRequest) {
        this.context = context;
        this.paymentRequest = paymentRequest;
    }

    /**
     * The request as JSON: {"amount":..,"merchantInvoiceNumber":..,"paymentType":..}.
     */
    @JavascriptInterface
    public String getPaymentRequest() {
        return gson.toJson(paymentRequest);
    }

    /**
     * Called by the page with the server's payment result (PaymentSucessResponse JSON). When the
     * context is a listener it gets the result on the main thread; page calls arrive on another
     * thread.
     */
    @JavascriptInterface
    public void paymentSuccess(String result) {
        final PaymentSucessResponse response = gson.fromJson(result, PaymentSucessResponse.class);
        if (context instanceof appointmentPaymentHistoryListener) {
            final appointmentPaymentHistoryListener listener = (appointmentPaymentHistoryListener) context;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.appointmentPaymentSuccess(response);
                }
            });
        }
    }

    public interface appointmentPaymentHistoryListener {
        void appointmentPaymentSuccess(PaymentSucessResponse response);
    }
}
