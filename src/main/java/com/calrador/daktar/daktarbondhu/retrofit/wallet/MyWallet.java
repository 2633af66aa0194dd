/*
 * Carries one entry of the my_wallet list: an id, a nested loyalty program object, a creation time
 * kept as raw text, flow, in and out amounts, a point value, and links to an order, an order
 * cancel or return, and a referral. Gson fills each field from its JSON key. The getters and
 * setters read and write the fields without any conversion, so the caller must parse any text
 * value.
 */
package com.calrador.daktar.daktarbondhu.retrofit.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyWallet {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("loyalty_program")
    @Expose
    private LoyaltyProgram loyaltyProgram;
    /**
     * Typed as Object, so Gson picks the Java type from the JSON value itself: an object becomes a
     * map, an array a list, a number a Double and null stays null. Callers must check the type
     * before casting.
     */
    @SerializedName("medicine_order_cancel")
    @Expose
    private Object medicineOrderCancel;
    @SerializedName("medicine_order_return")
    @Expose
    private Object medicineOrderReturn;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("flow")
    @Expose
    private String flow;
    @SerializedName("in_flow")
    @Expose
    private String inFlow;
    @SerializedName("out_flow")
    @Expose
    private String outFlow;
    /**
     * Held as a String, so a numeric point value arrives as text. Any arithmetic needs an explicit
     * parse, which fails on an empty or malformed value.
     */
    @SerializedName("point")
    @Expose
    private String point;
    /**
     * Unlike the Object-typed cancel and return fields this is an Integer, so a non-numeric value
     * here makes Gson fail the whole parse. A missing key leaves it null.
     */
    @SerializedName("medicine_order")
    @Expose
    private Integer medicineOrder;
    @SerializedName("referral")
    @Expose
    private Object referral;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public LoyaltyProgram getLoyaltyProgram() {
        return loyaltyProgram;
    }

    public void setLoyaltyProgram(LoyaltyProgram loyaltyProgram) {
        this.loyaltyProgram = loyaltyProgram;
    }

    public Object getMedicineOrderCancel() {
        return medicineOrderCancel;
    }

    public void setMedicineOrderCancel(Object medicineOrderCancel) {
        this.medicineOrderCancel = medicineOrderCancel;
    }

    public Object getMedicineOrderReturn() {
        return medicineOrderReturn;
    }

    public void setMedicineOrderReturn(Object medicineOrderReturn) {
        this.medicineOrderReturn = medicineOrderReturn;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getFlow() {
        return flow;
    }

    public void setFlow(String flow) {
        this.flow = flow;
    }

    public String getInFlow() {
        return inFlow;
    }

    public void setInFlow(String inFlow) {
        this.inFlow = inFlow;
    }

    public String getOutFlow() {
        return outFlow;
    }

    public void setOutFlow(String outFlow) {
        this.outFlow = outFlow;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public Integer getMedicineOrder() {
        return medicineOrder;
    }

    public void setMedicineOrder(Integer medicineOrder) {
        this.medicineOrder = medicineOrder;
    }

    public Object getReferral() {
        return referral;
    }

    public void setReferral(Object referral) {
        this.referral = referral;
    }
}
