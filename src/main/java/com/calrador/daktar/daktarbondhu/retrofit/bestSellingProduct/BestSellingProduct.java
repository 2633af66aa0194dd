/*
 * Gson builds these products from JSON, and the same objects then move between screens either as a
 * Parcelable or through Java serialization. The parcel constructor and writeToParcel define one
 * fixed field order that both must follow. The nested unit prices travel through UnitPrice's own
 * CREATOR. The public constructor lets code assemble a product from separate values without any
 * JSON.
 */
package com.calrador.daktar.daktarbondhu.retrofit.bestSellingProduct;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A medicine product as the shop lists it. discount_type "Percentage" means discount_value is a
 * percent; any other type means taka. It is Parcelable (details page argument) and Serializable
 * (a list of them is passed to the see-all page).
 */
public class BestSellingProduct implements Parcelable, Serializable {
    /**
     * Numbers and flags are boxed, so each may be null after parsing. The parcel code writes them
     * with writeValue so that a null comes back as null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("medicine_name")
    @Expose
    private String medicineName;
    @SerializedName("category_name")
    @Expose
    private String categoryName;
    @SerializedName("generic_name")
    @Expose
    private String genericName;
    @SerializedName("strength")
    @Expose
    private String strength;
    @SerializedName("manufacturer_name")
    @Expose
    private String manufacturerName;
    @SerializedName("discount_type")
    @Expose
    private String discountType;
    @SerializedName("discount_value")
    @Expose
    private Double discountValue;
    @SerializedName("is_discountable")
    @Expose
    private Boolean isDiscountable;
    @SerializedName("is_available")
    @Expose
    private Boolean isAvailable;
    @SerializedName("medicine_image")
    @Expose
    private String medicineImage;
    /**
     * Java serialization of a product also serializes this list. That works because UnitPrice is
     * Serializable and the list built by Gson or createTypedArrayList is an ArrayList.
     */
    @SerializedName("unit_prices")
    @Expose
    private List<UnitPrice> unitPrices;

    /**
     * Stores each argument as given. The list is kept by reference, so later changes to the
     * caller's list show up in this product.
     */
    public BestSellingProduct(Integer id, String medicineName, String categoryName, String genericName, String strength, String manufacturerName, String discountType, Double discountValue, Boolean isDiscountable, Boolean isAvailable, String medicineImage, List<UnitPrice> unitPrices) {
        this.id = id;
        this.medicineName = medicineName;
        this.categoryName = categoryName;
        this.genericName = genericName;
        this.strength = strength;
        this.manufacturerName = manufacturerName;
        this.discountType = discountType;
        this.discountValue = discountValue;
        this.isDiscountable = isDiscountable;
        this.isAvailable = isAvailable;
        this.medicineImage = medicineImage;
        this.unitPrices = unitPrices;
    }

    public static final Creator<BestSellingProduct> CREATOR = new Creator<BestSellingProduct>() {
        @Override
        public BestSellingProduct createFromParcel(Parcel in) {
            return new BestSellingProduct(in);
        }

        @Override
        public BestSellingProduct[] newArray(int size) {
            return new BestSellingProduct[size];
        }
    };

    /**
     * Must read in exactly the order writeToParcel writes: id, the five name fields, discount type
     * and value, the two flags, the image, then the unit prices. Strings use readString, which
     * returns null where writeString wrote a null.
     */
    protected BestSellingProduct(Parcel in) {
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        medicineName = in.readString();
        categoryName = in.readString();
        genericName = in.readString();
        strength = in.readString();
        manufacturerName = in.readString();
        discountType = in.readString();
        discountValue = (Double) in.readValue(Double.class.getClassLoader());
        isDiscountable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        medicineImage = in.readString();
        // Pairs with writeTypedList. A null list written there is read back as null, not as an
        // empty list.
        unitPrices = in.createTypedArrayList(UnitPrice.CREATOR);
    }

    public Integer getId() {
        return id;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getGenericName() {
        return genericName;
    }

    public String getStrength() {
        return strength;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public String getDiscountType() {
        return discountType;
    }

    public Double getDiscountValue() {
        return discountValue;
    }

    /**
     * Returns the boxed flag, which is null if is_available was missing, so unboxing it directly
     * in a condition throws.
     */
    public Boolean getIs_available() {
        return isAvailable;
    }

    public String getMedicineImage() {
        return medicineImage;
    }

    public List<UnitPrice> getUnitPrices() {
        return unitPrices;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(medicineName);
        dest.writeString(categoryName);
        dest.writeString(genericName);
        dest.writeString(strength);
        dest.writeString(manufacturerName);
        dest.writeString(discountType);
        dest.writeValue(discountValue);
        dest.writeValue(isDiscountable);
        dest.writeValue(isAvailable);
        dest.writeString(medicineImage);
        dest.writeTypedList(unitPrices);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
