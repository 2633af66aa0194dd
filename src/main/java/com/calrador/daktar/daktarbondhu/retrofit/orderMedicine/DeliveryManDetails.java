package com.calrador.daktar.daktarbondhu.retrofit.orderMedicine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The delivery man of an order: name, photo path and mobile number.
 */
public class DeliveryManDetails {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("photo")
    @Expose
    private String photo;
    @SerializedName("mobile")
    @Expose
    private String mobile;

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getMobile() {
        return mobile;
    }
}
