package com.calrador.daktar.daktarbondhu.model;

import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.Doctor;

/**
 * One slide of the consultation slider: either an upcoming appointment (doctor, date, time) or an
 * image banner (title, body, image path under the media URL).
 */
public class AppointmentSlider {
    private String date;
    private String time;
    private Doctor doctor;
    private String title;
    private String body;
    private String image;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
