/*
 * Wraps either a Doctor or a DoctorDetailsResponse for a home page entry. Each constructor sets
 * only one of the two, leaving the other null until a setter assigns it.
 */
package com.calrador.daktar.daktarbondhu.model;

import com.calrador.daktar.daktarbondhu.retrofit.doctorDetails.Doctor;
import com.calrador.daktar.daktarbondhu.retrofit.doctorDetails.DoctorDetailsResponse;

public class AppointmentHomePage {
    Doctor doctor;
    DoctorDetailsResponse doctorDetailsResponse;

    public AppointmentHomePage(Doctor doctor) {
        this.doctor = doctor;
    }

    public AppointmentHomePage(DoctorDetailsResponse doctorDetailsResponse) {
        this.doctorDetailsResponse = doctorDetailsResponse;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }

    public DoctorDetailsResponse getDoctorDetailsResponse() {
        return doctorDetailsResponse;
    }

    public void setDoctorDetailsResponse(DoctorDetailsResponse doctorDetailsResponse) {
        this.doctorDetailsResponse = doctorDetailsResponse;
    }
}
