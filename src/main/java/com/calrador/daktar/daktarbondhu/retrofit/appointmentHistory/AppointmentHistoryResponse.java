/*
 * Gson maps the appointment history reply: a list of MyAppointment under my_appointment and a
 * string under what_next_video. Each stays null when its key is absent, so callers check the list
 * before using it.
 */
package com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The patient's appointments and the "what next" video id shown with them.
 */
public class AppointmentHistoryResponse {

    @SerializedName("my_appointment")
    @Expose
    private List<MyAppointment> myAppointment;
    @SerializedName("what_next_video")
    @Expose
    private String what_next_video;

    public List<MyAppointment> getMyAppointment() {
        return myAppointment;
    }

    public String getWhat_next_video() {
        return what_next_video;
    }
}
