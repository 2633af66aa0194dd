package com.calrador.daktar.daktarbondhu.retrofit.orderMedicine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson body of one window of the patient's medicine orders. orders is read for the first window,
 * reverse_orders for later ones.
 */
public class MedicineOrderResponse {
    @SerializedName("orders")
    @Expose
    private List<Order> orders;
    @SerializedName("reverse_orders")
    @Expose
    private List<Order> reverseOrders;

    public List<Order> getOrders() {
        return orders;
    }

    public List<Order> getReverseOrders() {
        return reverseOrders;
    }
}
