package com.calrador.daktar.daktarbondhu.retrofit.amarLab.placeOrder;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * JSON body of a lab test order: the patient's details, the id of the picked address, the sample
 * collection date and the ids of the ordered tests. Null fields are left out of the JSON.
 */
public class DiagnosticsOrderPlace {
    @SerializedName("address_id")
    @Expose
    private Integer addressId;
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
    @SerializedName("sample_collection_date")
    @Expose
    private String sampleCollectionDate;
    @SerializedName("tests")
    @Expose
    private List<Integer> tests;

    public DiagnosticsOrderPlace(Integer addressId, String name, String gender, String phone, Integer age, String sampleCollectionDate, List<Integer> tests) {
        this.addressId = addressId;
        this.name = name;
        this.gender = gender;
        this.phone = phone;
        this.age = age;
        this.sampleCollectionDate = sampleCollectionDate;
        this.tests = tests;
    }
}
