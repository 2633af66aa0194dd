/*
 * Gson maps the cart reply's keys onto these read-only fields. With no setters, an instance only
 * changes by parsing a new reply.
 */
package com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson body of the server cart: the cart medicines, the order minimum, the coupons that apply
 * and the delivery charge slabs.
 */
public class CartDetailsResponce {
    @SerializedName("medicines")
    @Expose
    private List<Medicine> medicines;
    /**
     * The three amount fields are boxed Integers that stay null when their key is missing, so
     * unboxing them without a check throws.
     */
    @SerializedName("delivery_fee")
    @Expose
    private Integer deliveryFee;
    @SerializedName("charge_free_order_amount")
    @Expose
    private Integer chargeFreeOrderAmount;
    @SerializedName("minimum_order")
    @Expose
    private Integer minimumOrder;
    @SerializedName("coupons")
    @Expose
    private List<Coupon> coupons;
    /**
     * Each Slab pairs an order amount with its delivery charge, and the list keeps the JSON order.
     */
    @SerializedName("slabs")
    @Expose
    private List<Slab> slabs;

    public List<Medicine> getMedicines() {
        return medicines;
    }

    public Integer getDeliveryFee() {
        return deliveryFee;
    }

    public Integer getChargeFreeOrderAmount() {
        return chargeFreeOrderAmount;
    }

    public Integer getMinimumOrder() {
        return minimumOrder;
    }

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public List<Slab> getSlabs() {
        return slabs;
    }
}
