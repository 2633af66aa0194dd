package com.calrador.daktar.daktarbondhu.retrofit.sliderResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One slide of the medicine page top slider. image is a path under the media base URL.
 */
public class MedicineTopSlider {
    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }
}
