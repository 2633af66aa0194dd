// Stand-in for the SSLCommerz payment library's SSLCommerzInitialization (the library is served by
// no registry here): the store credentials and the payment the app asks to be charged.
package com.sslwireless.sslcommerzlibrary.model.initializer;

/**
 * Stores the payment values as given, with no checks, and exposes only the store id, password and
 * transaction id; toString prints the rest but leaves out the password.
 */
public class SSLCommerzInitialization {

    private final String storeId;
    private final String storePassword;
    private final double amount;
    private final String currency;
    private final String transactionId;
    private final String productCategory;
    private final String sdkMode;

    public SSLCommerzInitialization(String storeId, String storePassword, double amount, String currency,
                                    String transactionId, String productCategory, String sdkMode) {
        this.storeId = storeId;
        this.storePassword = storePassword;
        this.amount = amount;
        this.currency = currency;
        this.transactionId = transactionId;
        this.productCategory = productCategory;
        this.sdkMode = sdkMode;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStorePassword() {
        return storePassword;
    }

    public String getTransactionId() {
        return transactionId;
    }

    @Override
    public String toString() {
        return "SSLCommerzInitialization{storeId=" + storeId + ", amount=" + amount + ", currency=" + currency
                + ", transactionId=" + transactionId + ", productCategory=" + productCategory + ", mode=" + sdkMode + "}";
    }
}
