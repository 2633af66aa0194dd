package com.calrador.daktar.daktarbondhu.retrofit.TMASliderResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the telemedicine appointment slider call. Nothing reads it beyond its status yet.
 */
public class TMASliderResponse {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
