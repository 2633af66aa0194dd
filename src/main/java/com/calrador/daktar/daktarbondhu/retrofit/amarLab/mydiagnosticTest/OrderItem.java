package com.calrador.daktar.daktarbondhu.retrofit.amarLab.mydiagnosticTest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One test inside a lab order, with the lab that runs it (name, branch, logo path). report is the
 * path of the report PDF, or null while there is none.
 */
public class OrderItem {
    @SerializedName("test_id")
    @Expose
    private Integer testId;
    @SerializedName("lab_id")
    @Expose
    private Integer labId;
    @SerializedName("test_name")
    @Expose
    private String testName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("branch")
    @Expose
    private String branch;
    @SerializedName("logo")
    @Expose
    private String logo;
    @SerializedName("report")
    @Expose
    private String report;

    public Integer getTestId() {
        return testId;
    }

    public Integer getLabId() {
        return labId;
    }

    public String getTestName() {
        return testName;
    }

    public String getDescription() {
        return description;
    }

    public Double getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getBranch() {
        return branch;
    }

    public String getLogo() {
        return logo;
    }

    public String getReport() {
        return report;
    }
}
