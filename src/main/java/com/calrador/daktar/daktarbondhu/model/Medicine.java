package com.calrador.daktar.daktarbondhu.model;

/**
 * A medicine on a prescription: name, when to take it, for how long, and remarks.
 */
public class Medicine {
    private String medicine_name;
    private String time;
    private String course_time;
    private String remarks;

    public String getMedicine_name() {
        return medicine_name;
    }

    public String getTime() {
        return time;
    }

    public String getCourse_time() {
        return course_time;
    }

    public String getRemarks() {
        return remarks;
    }
}
