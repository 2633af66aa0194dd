/*
 * Gson fills the account holder's id, address and phone. The class is Serializable so a
 * Prescription carrying it can be serialized.
 */
package com.calrador.daktar.daktarbondhu.retrofit.prescription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Account holder a prescription belongs to.
 */
public class Patient implements Serializable {

    private final static long serialVersionUID = 1L;
    /**
     * id is a boxed Integer and stays null if the key is missing, so unboxing it needs a check
     * first.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("phone")
    @Expose
    private String phone;

    public Integer getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }
}
