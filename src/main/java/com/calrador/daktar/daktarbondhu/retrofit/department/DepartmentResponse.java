/*
 * Gson fills departments from the "departments" array, keeping its order; the list is null if the
 * key is missing.
 */
package com.calrador.daktar.daktarbondhu.retrofit.department;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * All departments.
 */
public class DepartmentResponse {

    @SerializedName("departments")
    @Expose
    private List<Department> departments;

    public List<Department> getDepartments() {
        return departments;
    }
}
