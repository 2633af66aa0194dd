// Stand-in for the SSLCommerz payment library's SSLCTransactionInfoModel (the library is served by
// no registry here): the details of a completed transaction, as the app reads them.
package com.sslwireless.sslcommerzlibrary.model.response;

/**
 * Holds a finished transaction's details as strings, stored unchecked, such as the one
 * IntegrateSSLCommerz.setNextAnswerForTest takes to make the next payment succeed; toString omits
 * tranDate and valueA.
 */
public class SSLCTransactionInfoModel {

    private final String status;
    private final String tranDate;
    private final String tranId;
    private final String valId;
    private final String amount;
    private final String storeAmount;
    private final String cardType;
    private final String valueA;

    public SSLCTransactionInfoModel(String status, String tranDate, String tranId, String valId, String amount,
                                    String storeAmount, String cardType, String valueA) {
        this.status = status;
        this.tranDate = tranDate;
        this.tranId = tranId;
        this.valId = valId;
        this.amount = amount;
        this.storeAmount = storeAmount;
        this.cardType = cardType;
        this.valueA = valueA;
    }

    public String getStatus() {
        return status;
    }

    public String getTranDate() {
        return tranDate;
    }

    public String getTranId() {
        return tranId;
    }

    public String getValId() {
        return valId;
    }

    public String getAmount() {
        return amount;
    }

    public String getStoreAmount() {
        return storeAmount;
    }

    public String getCardType() {
        return cardType;
    }

    public String getValueA() {
        return valueA;
    }

    @Override
    public String toString() {
        return "SSLCTransactionInfoModel{status=" + status + ", tranId=" + tranId + ", valId=" + valId
                + ", amount=" + amount + ", storeAmount=" + storeAmount + ", cardType=" + cardType + "}";
    }
}
