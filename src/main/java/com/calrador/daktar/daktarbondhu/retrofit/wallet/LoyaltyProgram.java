package com.calrador.daktar.daktarbondhu.retrofit.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The loyalty program a wallet entry came from.
 */
public class LoyaltyProgram {

    @SerializedName("name")
    @Expose
    private String name;

    public String getName() {
        return name;
    }
}
