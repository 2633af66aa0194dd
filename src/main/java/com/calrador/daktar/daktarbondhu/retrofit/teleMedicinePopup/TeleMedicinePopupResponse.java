/*
 * Holds a parsed reply made of a status string and a list of telemedicine popup entries. Gson
 * fills each field from the JSON key named in its @SerializedName, and the accessors only read and
 * write the fields.
 */
package com.calrador.daktar.daktarbondhu.retrofit.teleMedicinePopup;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeleMedicinePopupResponse {

    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The list stays null when the reply lacks this key, so callers must check for null before
     * reading its size or items.
     */
    @SerializedName("telemedicine_popup")
    @Expose
    private List<TelemedicinePopup> telemedicinePopup = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<TelemedicinePopup> getTelemedicinePopup() {
        return telemedicinePopup;
    }

    public void setTelemedicinePopup(List<TelemedicinePopup> telemedicinePopup) {
        this.telemedicinePopup = telemedicinePopup;
    }
}
