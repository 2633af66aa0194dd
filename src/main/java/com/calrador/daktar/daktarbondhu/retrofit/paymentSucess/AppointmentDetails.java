/*
 * Gson fills the appointment from the payment response, and the Parcelable half lets the same
 * object cross a Bundle. writeToParcel writes the six fields with writeValue, and the Parcel
 * constructor reads them back with readValue in the same order.
 */
package com.calrador.daktar.daktarbondhu.retrofit.paymentSucess;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.Doctor;
import com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory.Patient;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The paid appointment. Parcelable, as it goes to SuccessFragment in the "appointmentDetails"
 * argument.
 */
public class AppointmentDetails implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("time")
    @Expose
    private String time;
    @SerializedName("what_next_video")
    @Expose
    private String whatNextVideo;
    @SerializedName("doctor")
    @Expose
    private Doctor doctor;
    @SerializedName("patient")
    @Expose
    private Patient patient;

    /**
     * Android finds this static CREATOR by name when unparcelling. newArray only allocates the
     * array and leaves every slot null.
     */
    public final static Creator<AppointmentDetails> CREATOR = new Creator<AppointmentDetails>() {

        public AppointmentDetails createFromParcel(Parcel in) {
            return new AppointmentDetails(in);
        }

        public AppointmentDetails[] newArray(int size) {
            return (new AppointmentDetails[size]);
        }
    };

    /**
     * The reads must follow writeToParcel's order exactly. Swapping date and time here would
     * silently put each value into the other field, since both are Strings.
     */
    protected AppointmentDetails(Parcel in) {
        this.id = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.date = ((String) in.readValue((String.class.getClassLoader())));
        this.time = ((String) in.readValue((String.class.getClassLoader())));
        this.whatNextVideo = ((String) in.readValue((String.class.getClassLoader())));
        // readValue can restore doctor and patient only if Parcel.writeValue accepted them, which
        // needs those types to be Parcelable or Serializable.
        this.doctor = ((Doctor) in.readValue((Doctor.class.getClassLoader())));
        this.patient = ((Patient) in.readValue((Patient.class.getClassLoader())));
    }

    public AppointmentDetails() {
    }

    public Integer getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getWhatNextVideo() {
        return whatNextVideo;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public Patient getPatient() {
        return patient;
    }

    /**
     * writeValue tags each value with its type, so a null id or string comes back as null after
     * the round trip.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(date);
        dest.writeValue(time);
        dest.writeValue(whatNextVideo);
        dest.writeValue(doctor);
        dest.writeValue(patient);
    }

    public int describeContents() {
        return 0;
    }
}
