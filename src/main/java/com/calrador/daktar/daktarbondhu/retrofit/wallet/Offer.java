/*
 * Describes one offer as received: an id, a name, an action, a minimum amount and the points it
 * grants with their mode, each mapped by Gson from its JSON key. Every value except the id is a
 * String, so no numeric check happens in this class.
 */
package com.calrador.daktar.daktarbondhu.retrofit.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Offer {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("action")
    @Expose
    private String action;
    /**
     * This is text, not a number. Comparing an amount against it needs a parse first, and a
     * missing key leaves it null.
     */
    @SerializedName("minimum_amount")
    @Expose
    private String minimumAmount;
    /**
     * Plain text with no fixed set of allowed values enforced here. It is stored beside
     * receivable_point without any check on how the two relate.
     */
    @SerializedName("receivable_point_mode")
    @Expose
    private String receivablePointMode;
    @SerializedName("receivable_point")
    @Expose
    private String receivablePoint;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMinimumAmount() {
        return minimumAmount;
    }

    public void setMinimumAmount(String minimumAmount) {
        this.minimumAmount = minimumAmount;
    }

    public String getReceivablePointMode() {
        return receivablePointMode;
    }

    public void setReceivablePointMode(String receivablePointMode) {
        this.receivablePointMode = receivablePointMode;
    }

    public String getReceivablePoint() {
        return receivablePoint;
    }

    public void setReceivablePoint(String receivablePoint) {
        this.receivablePoint = receivablePoint;
    }
}
