/*
 * Read-only holder that Gson fills from one entry of a department's doctor list. Every field is a
 * boxed or String value that is null when its key is missing. It shares its simple name with
 * doctorDetails.Doctor, so imports must pick the right package: this one has id and doctor_fee,
 * while the details one has visit and no id.
 */
package com.calrador.daktar.daktarbondhu.retrofit.departmentDoctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One doctor of a department list. The id is what the booking screens load the details by.
 */
public class Doctor {

    @SerializedName("id")
    @Expose
    private Integer id;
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
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("experience")
    @Expose
    private String experience;
    /**
     * Counts and fees are boxed, so getTotalConsultation and getDoctorFee can return null and need
     * a check before unboxing.
     */
    @SerializedName("total_consultation")
    @Expose
    private Integer totalConsultation;
    @SerializedName("doctor_fee")
    @Expose
    private Double doctorFee;

    public Integer getId() {
        return id;
    }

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

    public String getAvatar() {
        return avatar;
    }

    public String getExperience() {
        return experience;
    }

    public Integer getTotalConsultation() {
        return totalConsultation;
    }

    public Double getDoctorFee() {
        return doctorFee;
    }
}
