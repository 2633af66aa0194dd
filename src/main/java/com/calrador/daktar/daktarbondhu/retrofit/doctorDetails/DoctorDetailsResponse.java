/*
 * Gson fills doctor and schedules from one details reply, and schedules keeps the JSON order.
 * Either field is null if its key is missing.
 */
package com.calrador.daktar.daktarbondhu.retrofit.doctorDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A doctor's profile with the bookable schedules.
 */
public class DoctorDetailsResponse {

    @SerializedName("doctor")
    @Expose
    private Doctor doctor;
    @SerializedName("schedules")
    @Expose
    private List<Schedule> schedules;

    public Doctor getDoctor() {
        return doctor;
    }

    public List<Schedule> getSchedules() {
        return schedules;
    }
}
