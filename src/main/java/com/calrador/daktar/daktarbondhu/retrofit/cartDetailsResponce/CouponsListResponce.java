/*
 * Gson fills coupons from the "coupons" array, keeping its order; the list is null if the key is
 * missing.
 */
package com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson body holding a list of coupons.
 */
public class CouponsListResponce {
    @SerializedName("coupons")
    @Expose
    private List<Coupon> coupons;

    public List<Coupon> getCoupons() {
        return coupons;
    }
}
