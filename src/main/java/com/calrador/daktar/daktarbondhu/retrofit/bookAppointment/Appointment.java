package com.calrador.daktar.daktarbondhu.retrofit.bookAppointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The appointment just booked; only its id is read.
 */
public class Appointment {

    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }
}
