/*
 * Pairs an order amount with a delivery charge, both boxed Integers read by Gson and null when
 * their key is missing. Instances are read-only.
 */
package com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A delivery charge step: an order below amount pays delivery_charge.
 */
public class Slab {
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("delivery_charge")
    @Expose
    private Integer deliveryCharge;

    public Integer getAmount() {
        return amount;
    }

    public Integer getDeliveryCharge() {
        return deliveryCharge;
    }
}
