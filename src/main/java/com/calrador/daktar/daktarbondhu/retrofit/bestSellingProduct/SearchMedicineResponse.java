package com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson body of the medicine search: one page of matching products.
 */
public class SearchMedicineResponse {
    @SerializedName("medicines")
    @Expose
    private List<BestSellingProduct> medicines;

    public List<BestSellingProduct> getMedicines() {
        return medicines;
    }
}
