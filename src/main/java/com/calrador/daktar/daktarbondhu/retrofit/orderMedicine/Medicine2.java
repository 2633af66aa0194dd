/*
 * Gson maps one order line's JSON keys onto boxed fields, so a key missing from the response
 * leaves its field null rather than zero or false, and callers must check before unboxing. The
 * getters return the fields unchanged. Some getters use underscore names such as getIs_available
 * that differ from the field names. The JSON key comes only from SerializedName, so renaming a
 * field or getter does not change what is parsed.
 */
package com.calrador.daktar.daktarbondhu.retrofit.orderMedicine;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One medicine of a placed order, with the quantity, unit and unit price ordered.
 */
public class Medicine2 {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * quantity is an Integer, not an int, so auto-unboxing a null quantity in arithmetic throws
     * NullPointerException.
     */
    @SerializedName("quantity")
    @Expose
    private Integer quantity;
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("unit_size")
    @Expose
    private Integer unitSize;
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("is_available")
    @Expose
    private Boolean isAvailable;
    /**
     * discountValue, discountType and discountable are only carried here, and nothing in this
     * class applies them to price.
     */
    @SerializedName("discount_value")
    @Expose
    private Double discountValue;
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    @SerializedName("discountable")
    @Expose
    private Boolean discountable;
    @SerializedName("strength")
    @Expose
    private String strength;
    @SerializedName("manufacturer_name")
    @Expose
    private String manufacturerName;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("medicine_image")
    @Expose
    private String medicineImage;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getQuantity() {
        return quantity;
    }

    public String getUnit() {
        return unit;
    }

    public Integer getUnitSize() {
        return unitSize;
    }

    public Double getPrice() {
        return price;
    }

    public Boolean getIs_available() {
        return isAvailable;
    }

    public Double getDiscountValue() {
        return discountValue;
    }

    public String getDiscountType() {
        return discountType;
    }

    public Boolean getDiscountable() {
        return discountable;
    }

    public String getStrength() {
        return strength;
    }

    public String getManufacturer_name() {
        return manufacturerName;
    }

    public String getCategory_name() {
        return categoryName;
    }

    public String getMedicine_image() {
        return medicineImage;
    }
}
