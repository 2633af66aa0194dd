package com.calrador.daktar.daktarbondhu.retrofit.medicineCart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cart line sent to the server: product id, quantity and the chosen unit.
 */
public class CartMedicine {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("unit_size")
    @Expose
    private Integer unitSize;

    public CartMedicine(Integer id, Integer quantity, String unit, Integer unitSize) {
        this.id = id;
        this.quantity = quantity;
        this.unit = unit;
        this.unitSize = unitSize;
    }
}
