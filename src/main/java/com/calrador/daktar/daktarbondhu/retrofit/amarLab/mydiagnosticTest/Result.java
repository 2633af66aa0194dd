/*
 * Gson fills this from one entry of the orders reply, including its nested OrderItem list; there
 * are no setters, so the JSON is the only source of values. Each JSON key comes from its
 * SerializedName, not from the field or getter names. That is why getOrder_id_char and
 * getAddress_phone can keep underscores while the fields are camelCase. The class shares its
 * simple name with amarLab.Result, so code that uses both must qualify one of them.
 */
package com.calrador.daktar.daktarbondhu.retrofit.amarLab.mydiagnosticTest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One lab order of the patient. total_price is text shown as received; sample_collection_date is
 * yyyy-MM-dd and created_at starts with yyyy-MM-dd. status is lowercase (pending, confirmed,
 * completed, cancel).
 */
public class Result {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("order_id_char")
    @Expose
    private String orderIdChar;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("total_price")
    @Expose
    private String totalPrice;
    @SerializedName("status")
    @Expose
    private String status;
    /**
     * order_items stays null when the key is missing, and any OrderItem in it may have a null
     * report.
     */
    @SerializedName("order_items")
    @Expose
    private List<OrderItem> orderItems;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("address_phone")
    @Expose
    private String addressPhone;
    @SerializedName("sample_collection_date")
    @Expose
    private String sampleCollectionDate;
    @SerializedName("sample_collection_time")
    @Expose
    private String sampleCollectionTime;

    /**
     * id is an Integer and stays null when the key is missing. Unboxing a null id, as an int
     * comparison does, throws NullPointerException.
     */
    public Integer getId() {
        return id;
    }

    public String getOrder_id_char() {
        return orderIdChar;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getStatus() {
        return status;
    }

    public List<OrderItem> getOrderItems() {
        return orderItems;
    }

    public String getAddress() {
        return address;
    }

    public String getAddress_phone() {
        return addressPhone;
    }

    public String getSampleCollectionDate() {
        return sampleCollectionDate;
    }

    public String getSampleCollectionTime() {
        return sampleCollectionTime;
    }
}
