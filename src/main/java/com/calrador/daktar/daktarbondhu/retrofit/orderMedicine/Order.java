/*
 * Gson builds a placed order from its JSON, nesting the Medicine2 lines, one Coupon, the delivery
 * Address and the DeliveryManDetails. Only status and paymentMethod have setters, so a caller can
 * change those two on the loaded object without fetching it again. Every other field keeps what
 * the server sent.
 */
package com.calrador.daktar.daktarbondhu.retrofit.orderMedicine;

import com.calrador.daktar.daktarbondhu.retrofit.cartDetailsResponce.Coupon;
import com.calrador.daktar.daktarbondhu.retrofit.getAddress.Address;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A placed medicine order. status is one of Pending, Confirmed, Delivering, Delivered,
 * Cancelled; payment_method is "cash" until paid online. delivery_fee and redeem_amount must be
 * present; handling_fee and delivery_man_details may be null. coupons is the single coupon used.
 */
public class Order {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("medicines")
    @Expose
    private List<Medicine2> medicines;
    /**
     * deliveryFee is a boxed Double, so adding it into a total unboxes it and throws
     * NullPointerException when the key was absent. handlingFee needs a null check before the same
     * use.
     */
    @SerializedName("delivery_fee")
    @Expose
    private Double deliveryFee;
    @SerializedName("handling_fee")
    @Expose
    private Double handlingFee;
    /**
     * coupons is typed as a single Coupon object despite the plural key, so Gson fails to parse a
     * JSON array sent under this key.
     */
    @SerializedName("coupons")
    @Expose
    private Coupon coupons;
    @SerializedName("redeem_amount")
    @Expose
    private Double redeemAmount;
    @SerializedName("prescription_image")
    @Expose
    private String prescriptionImage;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("address")
    @Expose
    private Address address;
    @SerializedName("delivery_man_details")
    @Expose
    private DeliveryManDetails deliveryManDetails;

    public Integer getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Overwrites the parsed status on this object only, and this setter sends no request.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<Medicine2> getMedicines() {
        return medicines;
    }

    public Double getDeliveryFee() {
        return deliveryFee;
    }

    public Double getHandlingFee() {
        return handlingFee;
    }

    public Coupon getCoupons() {
        return coupons;
    }

    public Double getRedeem_amount() {
        return redeemAmount;
    }

    public String getPrescriptionImage() {
        return prescriptionImage;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public Address getAddress() {
        return address;
    }

    public DeliveryManDetails getDeliveryManDetails() {
        return deliveryManDetails;
    }
}
