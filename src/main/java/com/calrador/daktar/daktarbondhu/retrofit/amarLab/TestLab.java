/*
 * Gson fills this from one entry of test_labs, and the Parcelable code carries it inside Result's
 * typed list. The boxed ids and price go through writeValue/readValue, which keep a null that
 * writeInt or writeDouble could not hold. The strings use writeString, which keeps null too. The
 * constructor reads the six fields in the order writeToParcel writes them.
 */
package com.calrador.daktar.daktarbondhu.retrofit.amarLab;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One lab branch that offers a test, with that lab's test id and price. logo is a path under the
 * lab image base URL. Parcelable because it travels inside a Result.
 */
public class TestLab implements Parcelable {
    @SerializedName("lab_id")
    @Expose
    private Integer labId;
    @SerializedName("test_id")
    @Expose
    private Integer testId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("branch")
    @Expose
    private String branch;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("price")
    @Expose
    private Double price;

    /**
     * Result.createTypedArrayList uses this CREATOR to rebuild each lab, so it must stay public
     * static final.
     */
    public static final Creator<TestLab> CREATOR = new Creator<TestLab>() {
        @Override
        public TestLab createFromParcel(Parcel in) {
            return new TestLab(in);
        }

        @Override
        public TestLab[] newArray(int size) {
            return new TestLab[size];
        }
    };

    protected TestLab(Parcel in) {
        // readValue returns Object, so each boxed value is cast back. For example, a labId written
        // as null reads back as null, not 0.
        labId = (Integer) in.readValue(Integer.class.getClassLoader());
        testId = (Integer) in.readValue(Integer.class.getClassLoader());
        name = in.readString();
        branch = in.readString();
        logo = in.readString();
        // price is read as a Double and stays null when the lab sent none. Code that unboxes it
        // for arithmetic throws NullPointerException on that null.
        price = (Double) in.readValue(Double.class.getClassLoader());
    }

    public Integer getLabId() {
        return labId;
    }

    public Integer getTestId() {
        return testId;
    }

    public String getName() {
        return name;
    }

    public String getBranch() {
        return branch;
    }

    public String getLogo() {
        return logo;
    }

    public Double getPrice() {
        return price;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, which lets readValue return an Integer or null
        // in the same slot.
        dest.writeValue(labId);
        dest.writeValue(testId);
        dest.writeString(name);
        dest.writeString(branch);
        dest.writeString(logo);
        dest.writeValue(price);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }
}
