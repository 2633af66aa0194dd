package com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson body of the medicine home page products: one titled group per entry.
 */
public class BestSellingProductResponse {
    @SerializedName("medicine_homepage_products")
    @Expose
    private List<MedicineHomepageProduct> medicineHomepageProducts;

    public List<MedicineHomepageProduct> getMedicineHomepageProducts() {
        return medicineHomepageProducts;
    }
}
