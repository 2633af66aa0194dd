package com.calrador.daktar.daktarbondhu.Common;

/**
 * What the bKash checkout page is asked to charge. JavaScriptInterface hands it to the page as
 * JSON with the keys amount, merchantInvoiceNumber and paymentType.
 */
public class PaymentRequest {

    private String amount;
    private String merchantInvoiceNumber;
    /** "appointment" or "medicine". */
    private String paymentType;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setMerchantInvoiceNumber(String merchantInvoiceNumber) {
        this.merchantInvoiceNumber = merchantInvoiceNumber;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }
}
