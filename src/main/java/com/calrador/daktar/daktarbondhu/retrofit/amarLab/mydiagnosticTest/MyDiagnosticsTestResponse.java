package com.calrador.daktar.daktarbondhu.retrofit.amarLab.mydiagnosticTest;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson body of the patient's lab orders. results lists the orders in the order the server sends
 * them; the screen reverses them.
 */
public class MyDiagnosticsTestResponse {
    @SerializedName("results")
    @Expose
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }
}
