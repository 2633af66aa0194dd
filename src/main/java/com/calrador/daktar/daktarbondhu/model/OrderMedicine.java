/*
 * Read-only line of a list order, mapped from the keys name, quantity and unit. There is no
 * constructor or setter, so deserialization is what fills its private fields, and each of them
 * stays null when its key is absent.
 */
package com.calrador.daktar.daktarbondhu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A medicine of a list order (body of ApiInterface.order_medicine).
 */
public class OrderMedicine {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("unit")
    @Expose
    private String unit;

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }
}
