/*
 * Gson serializes the list under "medicines" in its order. There are no getters, so the object is
 * only built for sending.
 */
package com.calrador.daktar.daktarbondhu.retrofit.medicineCart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON body that adds or updates cart lines.
 */
public class CartSend {
    @SerializedName("medicines")
    @Expose
    private List<CartMedicine> medicines;

    public CartSend(List<CartMedicine> medicines) {
        this.medicines = medicines;
    }
}
