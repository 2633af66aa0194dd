package com.calrador.daktar.daktarbondhu.retrofit.amarLab.placeOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON body of a lab test order: the patient's details and the ids of the ordered tests. Null
 * fields are left out of the JSON.
 */
public class DiagnosticsOrderPlace {
    @SerializedName("patient_id")
    @Expose
    private Integer patientId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("age")
    @Expose
    private Integer age;
    @SerializedName("patient_address")
    @Expose
    private String patientAddress;
    @SerializedName("tests")
    @Expose
    private List<Integer> tests;

    public DiagnosticsOrderPlace(Integer patientId, String name, String gender, String phone, Integer age, String patientAddress, List<Integer> tests) {
        this.patientId = patientId;
        this.name = name;
        this.gender = gender;
        this.phone = phone;
        this.age = age;
        this.patientAddress = patientAddress;
        this.tests = tests;
    }
}
