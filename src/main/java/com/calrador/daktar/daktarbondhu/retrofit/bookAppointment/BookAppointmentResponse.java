/*
 * Gson fills appointment from the booking reply's "appointment" key; it stays null if that key is
 * missing.
 */
package com.calrador.daktar.daktarbondhu.retrofit.bookAppointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a successful booking.
 */
public class BookAppointmentResponse {

    @SerializedName("appointment")
    @Expose
    private Appointment appointment;

    public Appointment getAppointment() {
        return appointment;
    }
}
