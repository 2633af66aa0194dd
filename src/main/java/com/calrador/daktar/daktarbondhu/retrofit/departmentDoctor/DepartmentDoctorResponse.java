/*
 * Gson fills doctors from the "doctors" array, keeping its order; the list is null if the key is
 * missing.
 */
package com.calrador.daktar.daktarbondhu.retrofit.departmentDoctor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The doctors of one department.
 */
public class DepartmentDoctorResponse {

    @SerializedName("doctors")
    @Expose
    private List<Doctor> doctors;

    public List<Doctor> getDoctors() {
        return doctors;
    }
}
