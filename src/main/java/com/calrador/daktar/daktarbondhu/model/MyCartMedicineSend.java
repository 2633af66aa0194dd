/*
 * Carries one cart line to the server as JSON with the keys id, medicine_name, quantity, unit and
 * price. It has no getters or setters, so the constructor is the only place its values are set.
 */
package com.calrador.daktar.daktarbondhu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One medicine of an order request ("medicines" of OrderMedicineFinal).
 */
public class MyCartMedicineSend {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("medicine_name")
    @Expose
    private String medicineName;
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("price")
    @Expose
    private Double price;

    /**
     * Arguments are stored as given and none is checked. The default Gson that RetrofitClient
     * installs skips null fields, so a null argument leaves its key out of the JSON.
     */
    public MyCartMedicineSend(Integer id, String medicineName, Integer quantity, String unit, Double price) {
        this.id = id;
        this.medicineName = medicineName;
        this.quantity = quantity;
        this.unit = unit;
        this.price = price;
    }
}
