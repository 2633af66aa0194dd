package com.calrador.daktar.daktarbondhu.retrofit.amarLab;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson body of the diagnostic test list and search calls. results holds one page of tests
 * and stays null when the key is missing.
 */
public class AmarLabResponce {
    @SerializedName("results")
    @Expose
    private List<Result> results;

    public List<Result> getResults() {
        return results;
    }
}
