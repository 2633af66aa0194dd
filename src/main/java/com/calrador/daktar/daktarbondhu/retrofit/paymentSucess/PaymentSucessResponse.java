/*
 * Holds the nested appointment_details object, which Gson parses into AppointmentDetails. The
 * getter returns null when the key is absent.
 */
package com.calrador.daktar.daktarbondhu.retrofit.paymentSucess;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a saved appointment payment.
 */
public class PaymentSucessResponse {

    @SerializedName("appointment_details")
    @Expose
    private AppointmentDetails appointmentDetails;

    public AppointmentDetails getAppointmentDetails() {
        return appointmentDetails;
    }
}
