/*
 * Holds one medicine home page entry in one of three shapes, picked by constructor. The shapes are
 * a top slider list, a titled best-selling product section with a view-all flag, or a single
 * medicine string. Each constructor sets only its own fields and leaves the rest null, so which
 * getters return data depends on how the object was built.
 */
package com.calrador.daktar.daktarbondhu.model;

import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProduct;
import com.calrador.daktar.daktarbondhu.retrofit.sliderResponce.MedicineTopSlider;

import java.util.List;

public class MedicineHomePage {
    String medicine;
    String title;
    /**
     * A Boolean wrapper, so it is null rather than false when the slider or string constructor is
     * used; unboxing it then throws NullPointerException.
     */
    Boolean is_view_all_show;

    List<BestSellingProduct> bestSellingProducts;
    List<MedicineTopSlider> medicineTopSlider;


    public Boolean getIs_view_all_show() {
        return is_view_all_show;
    }

    public void setIs_view_all_show(Boolean is_view_all_show) {
        this.is_view_all_show = is_view_all_show;
    }

    public List<MedicineTopSlider> getMedicineTopSlider() {
        return medicineTopSlider;
    }

    public void setMedicineTopSlider(List<MedicineTopSlider> medicineTopSlider) {
        this.medicineTopSlider = medicineTopSlider;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<BestSellingProduct> getBestSellingProducts() {
        return bestSellingProducts;
    }

    public void setBestSellingProducts(List<BestSellingProduct> bestSellingProducts) {
        this.bestSellingProducts = bestSellingProducts;
    }

    public String getMedicine() {
        return medicine;
    }

    public void setMedicine(String medicine) {
        this.medicine = medicine;
    }

    /**
     * Slider shape: only medicineTopSlider is set, holding the caller's list reference.
     */
    public MedicineHomePage(List<MedicineTopSlider> medicineTopSlider) {

        this.medicineTopSlider = medicineTopSlider;
    }

    /**
     * Section shape: title, product list and view-all flag are set; medicine and medicineTopSlider
     * stay null.
     */
    public MedicineHomePage(String title, List<BestSellingProduct> bestSellingProducts, Boolean is_view_all_show) {
        this.title = title;
        this.bestSellingProducts = bestSellingProducts;
        this.is_view_all_show = is_view_all_show;
    }

    /**
     * Single-string shape: only medicine is set.
     */
    public MedicineHomePage(String medicine) {
        this.medicine = medicine;
    }
}
