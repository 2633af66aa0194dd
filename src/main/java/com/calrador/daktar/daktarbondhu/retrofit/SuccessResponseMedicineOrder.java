package com.calrador.daktar.daktarbondhu.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a placed medicine order: the id later sent with its payment.
 */
public class SuccessResponseMedicineOrder {

    @SerializedName("order_id")
    @Expose
    private Integer orderId;

    public Integer getOrderId() {
        return orderId;
    }
}
