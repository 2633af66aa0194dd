/*
 * Gson fills the unit name, unit size and price. The parcel constructor and writeToParcel copy the
 * same three fields in a fixed order, so a product's list of units survives being put in a Bundle.
 * The class declares only the protected parcel constructor, so code outside its package gets
 * instances from Gson or CREATOR.
 */
package com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One sale unit of a medicine (for example a strip of unit_size pieces) and its price. It is
 * Parcelable and Serializable because it travels inside BestSellingProduct in fragment arguments.
 */
public class UnitPrice implements Parcelable, Serializable {
    @SerializedName("unit")
    @Expose
    private String unit;
    @SerializedName("unit_size")
    @Expose
    private Integer unitSize;
    @SerializedName("price")
    @Expose
    private Double price;

    public static final Creator<UnitPrice> CREATOR = new Creator<UnitPrice>() {
        @Override
        public UnitPrice createFromParcel(Parcel in) {
            return new UnitPrice(in);
        }

        @Override
        public UnitPrice[] newArray(int size) {
            return new UnitPrice[size];
        }
    };

    /**
     * Reads unit, unitSize and price in the order writeToParcel writes them. unitSize and price
     * use readValue, so nulls come back as null.
     */
    protected UnitPrice(Parcel in) {
        unit = in.readString();
        unitSize = (Integer) in.readValue(Integer.class.getClassLoader());
        price = (Double) in.readValue(Double.class.getClassLoader());
    }

    public String getUnit() {
        return unit;
    }

    public Integer getUnitSize() {
        return unitSize;
    }

    public Double getPrice() {
        return price;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unit);
        dest.writeValue(unitSize);
        dest.writeValue(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
