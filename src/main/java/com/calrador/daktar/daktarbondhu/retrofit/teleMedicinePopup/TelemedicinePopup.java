package com.calrador.daktar.daktarbondhu.retrofit.teleMedicinePopup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One offer page of the popup; image is a path under media/.
 */
public class TelemedicinePopup {

    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }
}
