/*
 * Gson fills reports from the "reports" array, keeping its order; the list is null if the key is
 * missing.
 */
package com.calrador.daktar.daktarbondhu.retrofit.investigation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The patient's investigation reports.
 */
public class InvestigationResponse {

    @SerializedName("reports")
    @Expose
    private List<Report> reports;

    public List<Report> getReports() {
        return reports;
    }
}
