/*
 * Describes one cart entry as Gson reads it from the cart reply: the same product fields as
 * BestSellingProduct plus the entry's own quantity, unit, unit size and price. Only quantity, unit
 * and unitSize have setters, so those three are the fields callers can change in place after
 * parsing. Every other field keeps what Gson read. Unlike BestSellingProduct, this class is
 * neither Parcelable nor Serializable, so it cannot be put in a Bundle as is.
 */
package com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce;

import com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct.UnitPrice;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One medicine in the server cart. id is the product id and cart_id the id of the cart entry;
 * unit, unit_size and quantity describe the chosen unit, and price is its unit price.
 */
public class Medicine {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("cart_id")
    @Expose
    private Integer cartId;
    @SerializedName("medicine_name")
    @Expose
    private String medicineName;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("generic_name")
    @Expose
    private String genericName;
    @SerializedName("strength")
    @Expose
    private String strength;
    @SerializedName("manufacturer_name")
    @Expose
    private String manufacturerName;
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    @SerializedName("discount_value")
    @Expose
    private Double discountValue;
    @SerializedName("is_discountable")
    @Expose
    private Boolean isDiscountable;
    @SerializedName("medicine_image")
    @Expose
    private String medicineImage;
    /**
     * Reuses UnitPrice from the product package, so each object in unit_prices is read through the
     * same unit, unit_size and price keys.
     */
    @SerializedName("unit_prices")
    @Expose
    private List<UnitPrice> unitPrices;
    /**
     * quantity is a boxed Integer that Gson leaves null when the key is absent, so arithmetic on
     * getQuantity needs a null check.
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

    public Integer getId() {
        return id;
    }

    public Integer getCartId() {
        return cartId;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getGenericName() {
        return genericName;
    }

    public String getStrength() {
        return strength;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public String getDiscountType() {
        return discountType;
    }

    public Double getDiscountValue() {
        return discountValue;
    }

    public Boolean getIsDiscountable() {
        return isDiscountable;
    }

    public String getMedicineImage() {
        return medicineImage;
    }

    public List<UnitPrice> getUnitPrices() {
        return unitPrices;
    }

    public Integer getQuantity() {
        return quantity;
    }

    /**
     * The setters change only this local object. price has no setter, so after setUnit or
     * setUnitSize it still holds the value Gson read until a new reply is parsed.
     */
    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Integer getUnitSize() {
        return unitSize;
    }

    public void setUnitSize(Integer unitSize) {
        this.unitSize = unitSize;
    }

    public Double getPrice() {
        return price;
    }
}
