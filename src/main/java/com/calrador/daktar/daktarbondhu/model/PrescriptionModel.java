/*
 * Holds one prescription's text fields plus nested lists of tests and medicines, and exposes them
 * through getters only. No field has a SerializedName annotation, so a Gson mapping takes each key
 * from the field name exactly as written. Renaming a field here therefore changes which key it
 * reads.
 */
package com.calrador.daktar.daktarbondhu.model;

import java.util.List;

/**
 * A prescription as its list rows show it: doctor, patient, findings, tests and medicines.
 */
public class PrescriptionModel {
    private String avatar;
    private String doctor_name;
    private String designation;
    private String institution;
    private String department;
    private String actual_patient_name;
    /**
     * patient_age is text, kept as it arrives, so the rows show it without parsing it as a number.
     */
    private String patient_age;
    private String gender;
    private String chief_complain;
    private String history;
    private String advice;
    /**
     * Both lists stay null when their data is absent, so a row must check them before iterating or
     * reading their size.
     */
    private List<Test> test;
    private List<Medicine> medicine;

    public String getAvatar() {
        return avatar;
    }

    public String getDoctor_name() {
        return doctor_name;
    }

    public String getDesignation() {
        return designation;
    }

    public String getInstitution() {
        return institution;
    }

    public String getDepartment() {
        return department;
    }

    public String getActual_patient_name() {
        return actual_patient_name;
    }

    public String getPatient_age() {
        return patient_age;
    }

    public String getGender() {
        return gender;
    }

    public String getChief_complain() {
        return chief_complain;
    }

    public String getHistory() {
        return history;
    }

    public String getAdvice() {
        return advice;
    }

    public List<Test> getTest() {
        return test;
    }

    public List<Medicine> getMedicine() {
        return medicine;
    }
}
