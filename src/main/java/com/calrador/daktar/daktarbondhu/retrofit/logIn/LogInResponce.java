package com.calrador.daktar.daktarbondhu.retrofit.logIn;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to patient/login/. token is the session token of an existing patient, or the
 * registration token when new_user is true.
 */
public class LogInResponce {

    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("new_user")
    @Expose
    private Boolean newUser;

    public String getToken() {
        return token;
    }

    public Boolean getNewUser() {
        return newUser;
    }
}
