/*
 * Gson fills name and duration from the JSON. Serializable, with serialVersionUID fixed at 1, lets
 * it travel inside a serialized Prescription.
 */
package com.calrador.daktar.daktarbondhu.retrofit.prescription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One complaint with how long it has lasted.
 */
public class ChiefComplain implements Serializable {

    private final static long serialVersionUID = 1L;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * duration is free text as sent, not a number.
     */
    @SerializedName("duration")
    @Expose
    private String duration;

    public String getName() {
        return name;
    }

    public String getDuration() {
        return duration;
    }
}
