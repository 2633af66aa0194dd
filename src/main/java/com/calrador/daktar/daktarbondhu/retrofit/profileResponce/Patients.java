/*
 * Gson fills the signed-in patient's six profile strings, and the getters return them unchanged. A
 * key missing from the JSON leaves its field null.
 */
package com.calrador.daktar.daktarbondhu.retrofit.profileResponce;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The signed-in patient's profile; avatar is a path on the server.
 */
public class Patients {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("gender")
    @Expose
    private String gender;
    /**
     * age is a string, not a number, so any arithmetic on it must parse it first and handle text
     * that is not numeric.
     */
    @SerializedName("age")
    @Expose
    private String age;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("avatar")
    @Expose
    private String avatar;

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getAvatar() {
        return avatar;
    }
}
