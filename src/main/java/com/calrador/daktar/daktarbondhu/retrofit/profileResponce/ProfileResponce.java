/*
 * Wraps the patients object of the profile response, and getPatients returns null when the key is
 * absent.
 */
package com.calrador.daktar.daktarbondhu.retrofit.profileResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of patient/profile/.
 */
public class ProfileResponce {

    @SerializedName("patients")
    @Expose
    private Patients patients;

    public Patients getPatients() {
        return patients;
    }
}
