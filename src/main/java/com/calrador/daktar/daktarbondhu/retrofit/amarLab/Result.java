/*
 * Gson fills this from the test list and search JSON, and the Parcelable code copies it through a
 * Bundle. The Parcel constructor must read the five fields in the same order that writeToParcel
 * writes them: name, description, bestPrice, image, testLabs. A field added to one of them must be
 * added at the same position in the other.
 */
package com.calrador.daktar.daktarbondhu.retrofit.amarLab;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One diagnostic test and the labs that offer it. best_price is text shown as received; image is
 * a path under the lab image base URL. Parcelable because the lab list page reads one from its
 * arguments.
 */
public class Result implements Parcelable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("best_price")
    @Expose
    private String bestPrice;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("test_labs")
    @Expose
    private List<TestLab> testLabs;

    /**
     * Android looks up this public static final CREATOR to rebuild a Result from a Parcel, so it
     * must keep that name and those modifiers.
     */
    public static final Creator<Result> CREATOR = new Creator<Result>() {
        @Override
        public Result createFromParcel(Parcel in) {
            return new Result(in);
        }

        @Override
        public Result[] newArray(int size) {
            return new Result[size];
        }
    };

    protected Result(Parcel in) {
        name = in.readString();
        description = in.readString();
        bestPrice = in.readString();
        image = in.readString();
        // writeTypedList marks a null list, and createTypedArrayList then returns null. A missing
        // test_labs therefore stays null after the trip instead of becoming empty.
        testLabs = in.createTypedArrayList(TestLab.CREATOR);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBestPrice() {
        return bestPrice;
    }

    public String getImage() {
        return image;
    }

    public List<TestLab> getTestLabs() {
        return testLabs;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(bestPrice);
        dest.writeString(image);
        // Written last because the constructor reads it last; each element goes through
        // TestLab.writeToParcel.
        dest.writeTypedList(testLabs);
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }
}
