/*
 * Gson fills the prescribing doctor's seven strings from their JSON keys, and the getters return
 * them unchanged. The class is Serializable because Prescription holds it and is itself
 * serialized. Adding a field of a non-serializable type here would make that fail with
 * NotSerializableException.
 */
package com.calrador.daktar.daktarbondhu.retrofit.prescription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Doctor who wrote a prescription.
 */
public class Doctor implements Serializable {

    private final static long serialVersionUID = 1L;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("degree")
    @Expose
    private String degree;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("institution")
    @Expose
    private String institution;
    /**
     * bmdcRegNo is kept as a string, so leading zeros or letters in the number are preserved.
     */
    @SerializedName("bmdc_reg_no")
    @Expose
    private String bmdcRegNo;
    @SerializedName("avatar")
    @Expose
    private String avatar;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDegree() {
        return degree;
    }

    public String getDesignation() {
        return designation;
    }

    public String getInstitution() {
        return institution;
    }

    public String getBmdcRegNo() {
        return bmdcRegNo;
    }

    public String getAvatar() {
        return avatar;
    }
}
