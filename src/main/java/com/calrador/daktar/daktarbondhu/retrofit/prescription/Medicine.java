/*
 * Gson fills dose, duration and remarks as the server's text. The class is Serializable so the
 * Prescription holding it can be serialized.
 */
package com.calrador.daktar.daktarbondhu.retrofit.prescription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One prescribed medicine.
 */
public class Medicine implements Serializable {

    private final static long serialVersionUID = 1L;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * dose is not parsed, and the getter returns whatever format the server sends.
     */
    @SerializedName("dose")
    @Expose
    private String dose;
    @SerializedName("duration")
    @Expose
    private String duration;
    @SerializedName("remarks")
    @Expose
    private String remarks;

    public String getName() {
        return name;
    }

    public String getDose() {
        return dose;
    }

    public String getDuration() {
        return duration;
    }

    public String getRemarks() {
        return remarks;
    }
}
