// Stand-in for the SSLCommerz payment library's SSLCAdditionalInitializer (the library is served by
// no registry here): extra values the app sends along with a payment.
package com.sslwireless.sslcommerzlibrary.model.initializer;

public class SSLCAdditionalInitializer {

    private String valueA;

    public void setValueA(String valueA) {
        this.valueA = valueA;
    }
}
