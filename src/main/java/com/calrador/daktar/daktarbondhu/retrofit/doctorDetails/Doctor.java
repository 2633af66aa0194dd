/*
 * Read-only profile that Gson fills from the "doctor" object of the details reply, next to the
 * schedules list in DoctorDetailsResponse. It has no id field, so code that needs the doctor's id
 * must keep the id it loaded the details by. Text fields are null when their key is missing.
 */
package com.calrador.daktar.daktarbondhu.retrofit.doctorDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Full profile of the doctor being booked. visit is the consultation fee.
 */
public class Doctor {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("degree")
    @Expose
    private String degree;
    @SerializedName("institution")
    @Expose
    private String institution;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    /**
     * visit is a boxed Double, and getVisit returns null when the key is absent, so formatting or
     * adding it needs a null check.
     */
    @SerializedName("visit")
    @Expose
    private Double visit;
    @SerializedName("bmdc_reg_no")
    @Expose
    private String bmdcRegNo;
    @SerializedName("total_consultation")
    @Expose
    private Integer totalConsultation;
    @SerializedName("experience")
    @Expose
    private String experience;
    @SerializedName("about_doctor")
    @Expose
    private String about_doctor;
    @SerializedName("specialisation")
    @Expose
    private String specialisation;
    @SerializedName("education")
    @Expose
    private String education;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDegree() {
        return degree;
    }

    public String getInstitution() {
        return institution;
    }

    public String getAvatar() {
        return avatar;
    }

    public Double getVisit() {
        return visit;
    }

    public String getBmdcRegNo() {
        return bmdcRegNo;
    }

    public Integer getTotalConsultation() {
        return totalConsultation;
    }

    public String getExperience() {
        return experience;
    }

    public String getAbout_doctor() {
        return about_doctor;
    }

    public String getSpecialisation() {
        return specialisation;
    }

    public String getEducation() {
        return education;
    }
}
