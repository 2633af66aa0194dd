package com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson body of one page of a product category.
 */
public class SeeAllMedicineResponse {
    @SerializedName("medicines")
    @Expose
    private List<BestSellingProduct> medicines;

    public List<BestSellingProduct> getMedicines() {
        return medicines;
    }
}
