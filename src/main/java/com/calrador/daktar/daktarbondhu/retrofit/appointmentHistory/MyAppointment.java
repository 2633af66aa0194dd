/*
 * Gson maps one appointment with its nested Doctor and Patient, and Parcelable lets the whole
 * object go into a fragment argument. writeToParcel writes id, date, time, doctor and patient with
 * writeValue, and the Parcel constructor reads them back in that order. For the nested Doctor,
 * writeValue stores its class name and then calls Doctor.writeToParcel.
 */
package com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One booked appointment. Parcelable, as it goes to UpComingConsultationFragment in the
 * "myAppointment" argument.
 */
public class MyAppointment implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("doctor")
    @Expose
    private Doctor doctor;
    @SerializedName("patient")
    @Expose
    private Patient patient;

    public final static Creator<MyAppointment> CREATOR = new Creator<MyAppointment>() {

        public MyAppointment createFromParcel(Parcel in) {
            return new MyAppointment(in);
        }

        public MyAppointment[] newArray(int size) {
            return (new MyAppointment[size]);
        }
    };

    protected MyAppointment(Parcel in) {
        this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.date = ((String) in.readValue((String.class.getClassLoader())));
        this.time = ((String) in.readValue((String.class.getClassLoader())));
        // readValue loads Doctor through this class loader and rebuilds it with Doctor.CREATOR, so
        // the loader must be able to see the app's classes.
        this.doctor = ((Doctor) in.readValue((Doctor.class.getClassLoader())));
        // Patient is read the same way, so it must be a type that writeValue can write; writeValue
        // throws a RuntimeException for any other type.
        this.patient = ((Patient) in.readValue((Patient.class.getClassLoader())));
    }

    public MyAppointment() {
    }

    /**
     * Stores the references as given without copying the Doctor or Patient. A later
     * setIs_payment_done on that Doctor therefore shows through this appointment.
     */
    public MyAppointment(Integer id, String date, String time, Doctor doctor, Patient patient) {
        this.id = id;
        this.date = date;
        this.time = time;
        this.doctor = doctor;
        this.patient = patient;
    }

    /**
     * AllCommon.appointment_id is an int, so getId() == appointment_id unboxes this value and
     * throws NullPointerException when the id is null.
     */
    public Integer getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public Patient getPatient() {
        return patient;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(date);
        dest.writeValue(time);
        // The Doctor is written as a Parcelable value, so a null doctor is written as null and
        // reads back as null.
        dest.writeValue(doctor);
        dest.writeValue(patient);
    }

    public int describeContents() {
        return 0;
    }
}
