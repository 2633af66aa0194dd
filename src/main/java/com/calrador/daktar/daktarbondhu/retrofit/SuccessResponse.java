package com.calrador.daktar.daktarbondhu.retrofit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Generic reply of the write endpoints. token is set by verify-otp/, amount by
 * patient/use-referral/.
 */
public class SuccessResponse {

    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("amount")
    @Expose
    private Double amount;

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public Double getAmount() {
        return amount;
    }
}
