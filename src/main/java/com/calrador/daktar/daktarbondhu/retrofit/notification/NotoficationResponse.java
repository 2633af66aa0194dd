/*
 * Wraps the notifications array so Gson can fill it, and getNotifications returns that list, or
 * null when the key is absent.
 */
package com.calrador.daktar.daktarbondhu.retrofit.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The patient's notifications.
 */
public class NotoficationResponse {

    @SerializedName("notifications")
    @Expose
    private List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }
}
