/*
 * Gson builds a whole prescription from JSON, nesting a Doctor and a Patient, lists of
 * ChiefComplain, History and Medicine, and string lists for findings, diagnosis, investigations
 * and advice. Each nested type is itself Serializable, which Java serialization needs when this
 * object goes into an Intent extra or an argument. Each getter returns the parsed reference
 * unchanged, so a caller that edits a returned list edits this object.
 */
package com.calrador.daktar.daktarbondhu.retrofit.prescription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One prescription. Serializable, as it is handed on in an Intent extra and a fragment argument.
 */
public class Prescription implements Serializable {

    private final static long serialVersionUID = 1L;
    @SerializedName("doctor")
    @Expose
    private Doctor doctor;
    @SerializedName("patient")
    @Expose
    private Patient patient;
    /**
     * actualPatientName is stored apart from patient, which carries only id, address and phone, so
     * the patient's name comes only from this field.
     */
    @SerializedName("actual_patient_name")
    @Expose
    private String actualPatientName;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * patientAge is a string that is read alongside age_type, a separate key, and nothing here
     * combines the two.
     */
    @SerializedName("patient_age")
    @Expose
    private String patientAge;
    @SerializedName("age_type")
    @Expose
    private String age_type;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("follow_up")
    @Expose
    private String followUp;
    /**
     * A list key missing from the JSON leaves its field null, not empty, so code that iterates
     * these lists needs a null check.
     */
    @SerializedName("chief_complain")
    @Expose
    private List<ChiefComplain> chiefComplain;
    @SerializedName("findings")
    @Expose
    private List<String> findings;
    @SerializedName("history")
    @Expose
    private List<History> history;
    @SerializedName("diagnosis")
    @Expose
    private List<String> diagnosis;
    @SerializedName("medicine")
    @Expose
    private List<Medicine> medicine;
    @SerializedName("investigation_request")
    @Expose
    private List<String> investigationRequest;
    @SerializedName("advice")
    @Expose
    private List<String> advice;

    public Doctor getDoctor() {
        return doctor;
    }

    public Patient getPatient() {
        return patient;
    }

    public String getActualPatientName() {
        return actualPatientName;
    }

    public String getGender() {
        return gender;
    }

    public String getPatientAge() {
        return patientAge;
    }

    public String getAge_type() {
        return age_type;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getFollowUp() {
        return followUp;
    }

    public List<ChiefComplain> getChiefComplain() {
        return chiefComplain;
    }

    public List<String> getFindings() {
        return findings;
    }

    public List<History> getHistory() {
        return history;
    }

    public List<String> getDiagnosis() {
        return diagnosis;
    }

    public List<Medicine> getMedicine() {
        return medicine;
    }

    public List<String> getInvestigationRequest() {
        return investigationRequest;
    }

    public List<String> getAdvice() {
        return advice;
    }
}
