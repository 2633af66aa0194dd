package com.calrador.daktar.daktarbondhu.retrofit.medicineCart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON body of a cart entry delete; remove tells what to remove ("single").
 */
public class MedicineDelete {
    @SerializedName("remove")
    @Expose
    private String remove;

    public MedicineDelete(String remove) {
        this.remove = remove;
    }
}
