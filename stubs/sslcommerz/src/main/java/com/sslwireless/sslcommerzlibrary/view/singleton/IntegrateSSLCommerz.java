// Stand-in for the SSLCommerz payment library's IntegrateSSLCommerz (the library is served by no
// registry here). There is no payment gateway in this build, so every payment stays unpaid: a
// missing store or missing credentials give merchantValidationError, any other payment gives
// transactionFail. Only a test may make the next payment succeed, through setNextAnswerForTest.
// The outcome is posted to the main looper, as it would arrive after the payment screen closed.
package com.sslwireless.sslcommerzlibrary.view.singleton;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sslwireless.sslcommerzlibrary.model.initializer.SSLCAdditionalInitializer;
import com.sslwireless.sslcommerzlibrary.model.initializer.SSLCommerzInitialization;
import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;
import com.sslwireless.sslcommerzlibrary.viewmodel.listener.SSLCTransactionResponseListener;

public class IntegrateSSLCommerz {

    private static SSLCTransactionInfoModel nextAnswerForTest;

    private SSLCommerzInitialization initialization;
    private SSLCAdditionalInitializer additionalInitializer;

    /** Each payment gets its own builder; the context is not needed without a payment screen. */
    public static IntegrateSSLCommerz getInstance(Context context) {
        return new IntegrateSSLCommerz();
    }

    /** For tests only: the next buildApiCall reports this transaction as successful. */
    public static void setNextAnswerForTest(SSLCTransactionInfoModel transactionInfo) {
        nextAnswerForTest = transactionInfo;
    }

    public IntegrateSSLCommerz addSSLCommerzInitialization(SSLCommerzInitialization initialization) {
        this.initialization = initialization;
        return this;
    }

    public IntegrateSSLCommerz addAdditionalInitializer(SSLCAdditionalInitializer additionalInitializer) {
        this.additionalInitializer = additionalInitializer;
        return this;
    }

    public void buildApiCall(final SSLCTransactionResponseListener listener) {
        final SSLCTransactionInfoModel success = nextAnswerForTest;
        nextAnswerForTest = null;
        final String validationError = validationError();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (validationError != null) {
                    listener.merchantValidationError(validationError);
                } else if (success != null) {
                    listener.transactionSuccess(success);
                } else {
                    listener.transactionFail("Transaction " + initialization.getTransactionId()
                            + " not completed: no payment gateway is available");
                }
            }
        });
    }

    private String validationError() {
        if (initialization == null) {
            return "No payment details were given";
        }
        if (isBlank(initialization.getStoreId()) || isBlank(initialization.getStorePassword())) {
            return "Store id and password are required";
        }
        return null;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
