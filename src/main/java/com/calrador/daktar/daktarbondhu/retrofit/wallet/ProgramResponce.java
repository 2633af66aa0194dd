/*
 * Wraps the offers array so Gson can fill a list of Offer, and getOffers returns null when the key
 * is absent.
 */
package com.calrador.daktar.daktarbondhu.retrofit.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The loyalty program offers.
 */
public class ProgramResponce {

    @SerializedName("offers")
    @Expose
    private List<Offer> offers;

    public List<Offer> getOffers() {
        return offers;
    }
}
