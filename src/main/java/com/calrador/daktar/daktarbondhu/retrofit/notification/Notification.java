/*
 * Gson fills the five string fields of one inbox notification from the keys named in
 * SerializedName, and the getters hand them back unchanged. A key missing from the JSON leaves its
 * field null.
 */
package com.calrador.daktar.daktarbondhu.retrofit.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One notification of the inbox. type is "normal", "doctor_<id>" or "department_<name>".
 */
public class Notification {

    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("image")
    @Expose
    private String image;
    /**
     * createdAt keeps the server's text as it is, and nothing here parses it into a date.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImage() {
        return image;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
