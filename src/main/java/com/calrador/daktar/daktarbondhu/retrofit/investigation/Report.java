/*
 * Read-only report entry that Gson fills from the reports array. createdAt is kept as the raw JSON
 * string and nothing here parses it, so callers choose how to read its date.
 */
package com.calrador.daktar.daktarbondhu.retrofit.investigation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One uploaded investigation report; image is a path on the server.
 */
public class Report {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
