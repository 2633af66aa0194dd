package com.calrador.daktar.daktarbondhu.retrofit.getAddress;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson body of the address list, with the patient's phone number.
 */
public class AllAddressResponse {
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("address")
    @Expose
    private List<Address> address;

    public String getPhone() {
        return phone;
    }

    public List<Address> getAddress() {
        return address;
    }
}
