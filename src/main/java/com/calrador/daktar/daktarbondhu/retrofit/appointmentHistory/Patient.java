/*
 * Holds one patient's name, gender and age, all kept as strings as Gson reads them. The Parcelable
 * methods let the object be passed between Android components.
 */
package com.calrador.daktar.daktarbondhu.retrofit.appointmentHistory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Patient of a booked appointment, shared by MyAppointment and the payment AppointmentDetails.
 */
public class Patient implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("age")
    @Expose
    private String age;

    public final static Creator<Patient> CREATOR = new Creator<Patient>() {

        public Patient createFromParcel(Parcel in) {
            return new Patient(in);
        }

        public Patient[] newArray(int size) {
            return (new Patient[size]);
        }
    };

    /**
     * Reads the three fields in the exact order writeToParcel writes them: name, gender, age.
     * Reordering only one side would put values into the wrong fields.
     */
    protected Patient(Parcel in) {
        this.name = ((String) in.readValue((String.class.getClassLoader())));
        this.gender = ((String) in.readValue((String.class.getClassLoader())));
        this.age = ((String) in.readValue((String.class.getClassLoader())));
    }

    public Patient() {
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    /**
     * writeValue stores a type tag before each value, so a null field survives the round trip and
     * comes back as null.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(name);
        dest.writeValue(gender);
        dest.writeValue(age);
    }

    public int describeContents() {
        return 0;
    }
}
