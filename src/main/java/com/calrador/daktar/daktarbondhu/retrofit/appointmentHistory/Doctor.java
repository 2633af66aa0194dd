/*
 * Gson fills a Doctor from the appointment JSON, and the Parcelable code lets it travel inside
 * MyAppointment. Every field, strings included, goes through writeValue/readValue, so each one is
 * tagged with its type and a null survives the round trip. setIs_payment_done is the only setter,
 * so every other field keeps the value that Gson or the Parcel gave it.
 */
package com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Doctor of a booked appointment, shared by MyAppointment and the payment AppointmentDetails.
 * doctor_fee arrives as text and is parsed by the screens; is_payment_done is flipped locally
 * after a payment succeeds.
 */
public class Doctor implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("degree")
    @Expose
    private String degree;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("institution")
    @Expose
    private String institution;
    @SerializedName("department")
    @Expose
    private String department;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    @SerializedName("doctor_fee")
    @Expose
    private String doctor_fee;
    /**
     * This Boolean has three states: true, false, or null when the key is missing. An if on the
     * unboxed value throws NullPointerException when it is null.
     */
    @SerializedName("is_payment_done")
    @Expose
    private Boolean is_payment_done;

    /**
     * When MyAppointment is read back, readValue finds this CREATOR by reflection, so it must stay
     * public, static and final and keep this name.
     */
    public final static Creator<Doctor> CREATOR = new Creator<Doctor>() {

        public Doctor createFromParcel(Parcel in) {
            return new Doctor(in);
        }

        public Doctor[] newArray(int size) {
            return (new Doctor[size]);
        }
    };

    /**
     * Reads must follow writeToParcel field for field, from name through is_payment_done. Swapping
     * two string reads silently swaps their values. Reading is_payment_done where a String is
     * expected throws ClassCastException.
     */
    protected Doctor(Parcel in) {
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.description = ((String) in.readValue((String.class.getClassLoader())));
        this.degree = ((String) in.readValue((String.class.getClassLoader())));
        this.designation = ((String) in.readValue((String.class.getClassLoader())));
        this.institution = ((String) in.readValue((String.class.getClassLoader())));
        this.department = ((String) in.readValue((String.class.getClassLoader())));
        this.avatar = ((String) in.readValue((String.class.getClassLoader())));
        this.doctor_fee = ((String) in.readValue((String.class.getClassLoader())));
        this.is_payment_done = ((Boolean) in.readValue((Boolean.class.getClassLoader())));
    }

    /**
     * Empty constructor for a Doctor built in code; every field starts null.
     */
    public Doctor() {
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getDegree() {
        return degree;
    }

    public String getDesignation() {
        return designation;
    }

    public String getInstitution() {
        return institution;
    }

    public String getDepartment() {
        return department;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDoctor_fee() {
        return doctor_fee;
    }

    public Boolean getIs_payment_done() {
        return is_payment_done;
    }

    /**
     * Changes only this object; nothing here sends the change to the server. A copy made through a
     * Parcel before this call keeps the old value.
     */
    public void setIs_payment_done(Boolean is_payment_done) {
        this.is_payment_done = is_payment_done;
    }

    /**
     * flags is not used. The write order is the contract that the Parcel constructor reads
     * against.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(description);
        dest.writeValue(degree);
        dest.writeValue(designation);
        dest.writeValue(institution);
        dest.writeValue(department);
        dest.writeValue(avatar);
        dest.writeValue(doctor_fee);
        dest.writeValue(is_payment_done);
    }

    /**
     * 0 says the parcel holds no file descriptors.
     */
    public int describeContents() {
        return 0;
    }
}
