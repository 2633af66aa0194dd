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

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Double getVisit() {
        return visit;
    }

    public void setVisit(Double visit) {
        this.visit = visit;
    }

    public String getBmdcRegNo() {
        return bmdcRegNo;
    }

    public void setBmdcRegNo(String bmdcRegNo) {
        this.bmdcRegNo = bmdcRegNo;
    }

    public Integer getTotalConsultation() {
        return totalConsultation;
    }

    public void setTotalConsultation(Integer totalConsultation) {
        this.totalConsultation = totalConsultation;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getAbout_doctor() {
        return about_doctor;
    }

    public void setAbout_doctor(String about_doctor) {
        this.about_doctor = about_doctor;
    }

    public String getSpecialisation() {
        return specialisation;
    }

    public void setSpecialisation(String specialisation) {
        this.specialisation = specialisation;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }
}
