/*
 * Wraps the prescriptions array so Gson can fill it, and getPrescriptions returns that list, or
 * null when the key is absent.
 */
package com.calrador.daktar.daktarbondhu.retrofit.prescription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The patient's prescriptions.
 */
public class PrescriptionResponse {

    @SerializedName("prescriptions")
    @Expose
    private List<Prescription> prescriptions;

    public List<Prescription> getPrescriptions() {
        return prescriptions;
    }
}
