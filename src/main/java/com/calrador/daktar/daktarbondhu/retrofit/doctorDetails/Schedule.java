/*
 * Gson fills date and times for one day, with times in JSON order. Neither is parsed here, so
 * callers handle the date format.
 */
package com.calrador.daktar.daktarbondhu.retrofit.doctorDetails;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One bookable date (yyyy-MM-dd) with its free times.
 */
public class Schedule {

    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("times")
    @Expose
    private List<String> times;

    public String getDate() {
        return date;
    }

    public List<String> getTimes() {
        return times;
    }
}
