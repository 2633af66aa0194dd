package com.calrador.daktar.daktarbondhu.retrofit.orderMedicine;

/**
 * One step of the order progress timeline. isStatus marks a step the order has reached.
 */
public class Status {
    private boolean isStatus;
    private String status;

    public Status(boolean isStatus, String status) {
        this.isStatus = isStatus;
        this.status = status;
    }

    public boolean isStatus() {
        return isStatus;
    }

    public void setIsStatus(boolean isStatus) {
        this.isStatus = isStatus;
    }

    public String getStatus() {
        return status;
    }
}
