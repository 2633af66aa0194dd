package com.calrador.daktar.daktarbondhu.retrofit.orderMedicine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON body of the cart details call by medicine ids.
 */
public class MedicineId {
    @SerializedName("medicine_ids")
    @Expose
    private List<Integer> medicineIds;

    public void setMedicineIds(List<Integer> medicineIds) {
        this.medicineIds = medicineIds;
    }
}
