package com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson body of a coupon check. coupons holds the one coupon that was applied, not a list.
 */
public class CouponsResponce {
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("coupons")
    @Expose
    private Coupon coupons;

    public String getStatus() {
        return status;
    }

    public Coupon getCoupons() {
        return coupons;
    }
}
