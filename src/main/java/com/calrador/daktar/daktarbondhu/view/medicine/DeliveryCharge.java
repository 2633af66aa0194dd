/*
 * Plain holder for two nullable Integer values, amout and deliveryCharge, each with a getter and
 * setter and no other logic.
 */
package com.calrador.daktar.daktarbondhu.view.medicine;

public class DeliveryCharge {

    Integer amout;

    Integer deliveryCharge;

    public Integer getAmout() {
        return amout;
    }

    public void setAmout(Integer amout) {
        this.amout = amout;
    }

    public Integer getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(Integer deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }
}
