// Stand-in for the SSLCommerz payment library's SSLCTransactionResponseListener (the library is
// served by no registry here): how a payment's outcome reaches the app.
package com.sslwireless.sslcommerzlibrary.viewmodel.listener;

import com.sslwireless.sslcommerzlibrary.model.response.SSLCTransactionInfoModel;

public interface SSLCTransactionResponseListener {

    void transactionSuccess(SSLCTransactionInfoModel transactionInfo);

    void transactionFail(String message);

    void merchantValidationError(String message);
}
