/*
 * Holds a parsed reply made of a status string and a list of top slider entries. Gson fills each
 * field from the JSON key named in its @SerializedName, and the accessors only read and write the
 * fields.
 */
package com.calrador.daktar.daktarbondhu.retrofit.sliderResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SliderResponse {
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * Gson leaves this list null when the reply has no such key, so callers must check for null
     * before iterating.
     */
    @SerializedName("medicine_top_slider")
    @Expose
    private List<MedicineTopSlider> medicineTopSlider = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MedicineTopSlider> getMedicineTopSlider() {
        return medicineTopSlider;
    }

    public void setMedicineTopSlider(List<MedicineTopSlider> medicineTopSlider) {
        this.medicineTopSlider = medicineTopSlider;
    }
}
