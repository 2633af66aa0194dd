/*
 * Gson fills the single name field. The class is Serializable with a fixed serialVersionUID so it
 * can sit inside a serialized Prescription list.
 */
package com.calrador.daktar.daktarbondhu.retrofit.prescription;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One item of past history.
 */
public class History implements Serializable {

    private final static long serialVersionUID = 1L;
    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
