/*
 * Gson reads the JSON key my_wallet into this one text field, and the getter hands it out.
 */
package com.calrador.daktar.daktarbondhu.retrofit.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Wallet balance, as text.
 */
public class WalletResponse {

    /**
     * Stays null when the response has no my_wallet key.
     */
    @SerializedName("my_wallet")
    @Expose
    private String my_wallet;

    public String getMy_wallet() {
        return my_wallet;
    }
}
