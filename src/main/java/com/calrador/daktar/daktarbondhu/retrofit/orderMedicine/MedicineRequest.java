package com.calrador.daktar.daktarbondhu.retrofit.orderMedicine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * JSON body asking for a medicine the shop does not list. Category and manufacturer may be
 * empty.
 */
public class MedicineRequest {
    @SerializedName("medicine_name")
    @Expose
    private String medicineName;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("manufacturer_name")
    @Expose
    private String manufacturerName;

    public MedicineRequest(String medicineName, String categoryName, String manufacturerName) {
        this.medicineName = medicineName;
        this.categoryName = categoryName;
        this.manufacturerName = manufacturerName;
    }
}
