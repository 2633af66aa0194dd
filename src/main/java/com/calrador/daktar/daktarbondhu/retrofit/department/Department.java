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

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getDepartmentEn() {
        return departmentEn;
    }

    public void setDepartmentEn(String departmentEn) {
        this.departmentEn = departmentEn;
    }

    public String getDepartment_image() {
        return department_image;
    }

    public void setDepartment_image(String department_image) {
        this.department_image = department_image;
    }
}
