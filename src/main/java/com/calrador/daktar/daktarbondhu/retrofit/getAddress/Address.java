/*
 * Read-only entry that Gson fills from one element of AllAddressResponse's address list. Every
 * field is a boxed Integer or String left null when its key is missing. The phones stay strings,
 * so leading zeros and plus signs survive.
 */
package com.calrador.daktar.daktarbondhu.retrofit.getAddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A saved delivery address. address_name is the label: "Home", "Work" or "Other".
 */
public class Address {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("address_name")
    @Expose
    private String addressName;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("alternative_phone")
    @Expose
    private String alternativePhone;

    public Integer getId() {
        return id;
    }

    public String getAddressName() {
        return addressName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getAlternativePhone() {
        return alternativePhone;
    }
}
