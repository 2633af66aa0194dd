/*
 * Gson fills the referred person's name and created_at. The date stays as the server's text and is
 * not parsed here.
 */
package com.calrador.daktar.daktarbondhu.retrofit.referral;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Someone who joined with the patient's referral code.
 */
public class MyReferral {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getName() {
        return name;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
