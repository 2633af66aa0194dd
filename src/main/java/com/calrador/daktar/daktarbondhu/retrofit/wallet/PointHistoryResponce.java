/*
 * Holds a parsed reply made of a status string and the list of wallet entries. Gson fills both
 * fields from their JSON keys.
 */
package com.calrador.daktar.daktarbondhu.retrofit.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PointHistoryResponce {
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * The list stays null when the my_wallet key is missing, which is not the same as an empty
     * list.
     */
    @SerializedName("my_wallet")
    @Expose
    private List<MyWallet> myWallet = null;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MyWallet> getMyWallet() {
        return myWallet;
    }

    public void setMyWallet(List<MyWallet> myWallet) {
        this.myWallet = myWallet;
    }
}
