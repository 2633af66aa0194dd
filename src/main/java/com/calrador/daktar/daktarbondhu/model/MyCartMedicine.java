package com.calrador.daktar.daktarbondhu.model;

/**
 * A cart line as the cart screen edits it: quantity, chosen unit and that unit's price.
 */
public class MyCartMedicine {
    private Integer quantity;
    private String unit;
    private Double price;

    public Integer getQuantity() {
        return quantity;
    }

    public void setQuantity(Integer quantity) {
        this.quantity = quantity;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
