package com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A discount coupon. type "Percentage" means value is a percent; any other type means value is
 * taka. expired_at starts with yyyy-MM-dd.
 */
public class Coupon {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("value")
    @Expose
    private Integer value;
    @SerializedName("minimum_order_value")
    @Expose
    private Integer minimumOrderValue;
    @SerializedName("expired_at")
    @Expose
    private String expiredAt;

    public Integer getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public Integer getValue() {
        return value;
    }

    public Integer getMinimumOrderValue() {
        return minimumOrderValue;
    }

    public String getExpiredAt() {
        return expiredAt;
    }
}
