package com.calrador.daktar.daktarbondhu.retrofit.medicineDetails;

import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.BestSellingProduct;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Gson body of the medicine details and generic product calls. medicine_details maps each
 * overview section title to its HTML text, in the server's order.
 */
public class MedicineDetailsResponce {
    @SerializedName("related_medicines")
    @Expose
    private List<BestSellingProduct> relatedMedicines;
    @SerializedName("medicine_details")
    @Expose
    private LinkedHashMap<String, String> medicineDetails;

    public List<BestSellingProduct> getRelatedMedicines() {
        return relatedMedicines;
    }

    public LinkedHashMap<String, String> getMedicineDetails() {
        return medicineDetails;
    }
}
