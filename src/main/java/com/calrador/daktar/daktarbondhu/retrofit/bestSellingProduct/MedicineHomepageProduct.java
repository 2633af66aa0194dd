package com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One titled product group of the medicine home page. is_view_all_show decides whether the
 * group's "view all" link shows; the home page unboxes it, so it must be present.
 */
public class MedicineHomepageProduct {
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("best_selling_products")
    @Expose
    private List<BestSellingProduct> bestSellingProducts;
    @SerializedName("is_view_all_show")
    @Expose
    private Boolean isViewAllShow;

    public String getTitle() {
        return title;
    }

    public List<BestSellingProduct> getBestSellingProducts() {
        return bestSellingProducts;
    }

    public Boolean getIs_view_all_show() {
        return isViewAllShow;
    }
}
