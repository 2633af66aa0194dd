package com.calrador.daktar.daktarbondhu.retrofit.department;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One department. department holds "English (Bangla)"; department_en the English name only;
 * department_image a path under the media folder.
 */
public class Department {

    @SerializedName("department")
    @Expose
    private String department;
    @SerializedName("department_en")
    @Expose
    private String departmentEn;
    @SerializedName("department_image")
    @Expose
    private String department_image;

    public String getDepartment() {
        return department;
    }

    public String getDepartmentEn() {
        return departmentEn;
    }

    public String getDepartment_image() {
        return department_image;
    }
}
