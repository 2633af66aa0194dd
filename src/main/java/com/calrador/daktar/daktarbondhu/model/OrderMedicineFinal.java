/*
 * Request body for placing a medicine order, mapped to JSON by Gson under the SerializedName keys.
 * The two field-filling constructors differ only in whether a coupon id is given; the shorter one
 * leaves coupon null. Neither sets remarks or needsReminder, which only their setters fill.
 * @Expose matters only when Gson is built with excludeFieldsWithoutExposeAnnotation, and every
 * field here carries it.
 */
package com.calrador.daktar.daktarbondhu.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderMedicineFinal {


    /**
     * With Gson's default settings null fields are left out of the JSON, so an unset coupon,
     * remarks or needsReminder is not sent at all unless the Gson instance serializes nulls.
     */
    @SerializedName("medicines")
    @Expose
    private List<MyCartMedicineSend> medicines = null;
    /**
     * Sent under "coupon", while the constructor parameter and accessors call it couponId.
     */
    @SerializedName("coupon")
    @Expose
    private Integer coupon;
    @SerializedName("address_id")
    @Expose
    private Integer addressId;
    @SerializedName("delivery_fee")
    @Expose
    private Integer deliveryFee;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("remarks")
    @Expose
    private String remarks;
    /**
     * Sent as "use_point". Being a Boolean, null means the key is absent rather than false.
     */
    @SerializedName("use_point")
    @Expose
    private Boolean use_point;
    @SerializedName("needs_reminder")
    @Expose
    private Boolean needsReminder;


    /**
     * Full form: sets everything except remarks and needsReminder.
     */
    public OrderMedicineFinal(List<MyCartMedicineSend> medicines, Integer couponId, Integer addressId, Integer deliveryFee, String paymentMethod, Boolean use_point) {
        this.medicines = medicines;
        this.coupon = couponId;
        this.addressId = addressId;
        this.deliveryFee = deliveryFee;
        this.paymentMethod = paymentMethod;
        this.use_point = use_point;
    }

    /**
     * Form without a coupon: coupon stays null, so under Gson defaults the "coupon" key is
     * omitted.
     */
    public OrderMedicineFinal(List<MyCartMedicineSend> medicines, Integer addressId, Integer deliveryFee, String paymentMethod, Boolean use_point) {
        this.medicines = medicines;
        this.addressId = addressId;
        this.deliveryFee = deliveryFee;
        this.paymentMethod = paymentMethod;
        this.use_point = use_point;
    }

    /**
     * Lets callers or Gson build an empty order and fill it through setters.
     */
    public OrderMedicineFinal() {
    }

    public List<MyCartMedicineSend> getMedicines() {
        return medicines;
    }

    public void setMedicines(List<MyCartMedicineSend> medicines) {
        this.medicines = medicines;
    }

    public Integer getCouponId() {
        return coupon;
    }

    public void setCouponId(Integer couponId) {
        this.coupon = couponId;
    }

    public Integer getAddressId() {
        return addressId;
    }

    public void setAddressId(Integer addressId) {
        this.addressId = addressId;
    }

    public Integer getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(Integer deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public Boolean getUse_point() {
        return use_point;
    }

    public void setUse_point(Boolean use_point) {
        this.use_point = use_point;
    }

    public Boolean getNeedsReminder() {
        return needsReminder;
    }

    public void setNeedsReminder(Boolean needsReminder) {
        this.needsReminder = needsReminder;
    }

    @Override
    public String toString() {
        // Prints only medicines, coupon, addressId, deliveryFee and paymentMethod; remarks,
        // use_point and needsReminder do not appear in this text.
        return "OrderMedicineFinal{" +
                "medicines=" + medicines +
                ", coupon=" + coupon +
                ", addressId=" + addressId +
                ", deliveryFee=" + deliveryFee +
                ", paymentMethod='" + paymentMethod + '\'' +

                '}';
    }
}
