/*
 * Room entity for the `lab` table: one row per lab, keyed by labId, with branch, name and image
 * stored as TEXT columns. The accessors read and write the fields directly, and the class
 * implements Serializable.
 */
package com.calrador.daktar.daktarbondhu.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "lab")
public class LabModel implements Serializable{

    /**
     * labId is a public Integer without autoGenerate, unlike the family and test ids that the
     * schema declares AUTOINCREMENT. It is the parent column that LabWithTest matches against test
     * rows' tested_labId.
     */
    @PrimaryKey
    @ColumnInfo(name = "labId")
    public Integer labId;

    @ColumnInfo(name = "branch")
    private String branch;

    @ColumnInfo(name = "lab_name")
    private String lab_name;

    @ColumnInfo(name = "lab_image")
    private String lab_image;

    /**
     * The only constructor takes all four column values.
     */
    public LabModel(Integer labId, String branch, String lab_name, String lab_image) {
        this.labId = labId;
        this.branch = branch;
        this.lab_name = lab_name;
        this.lab_image = lab_image;
    }

    public Integer getLabId() {
        return labId;
    }

    public void setLabId(Integer labId) {
        this.labId = labId;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getLab_name() {
        return lab_name;
    }

    public void setLab_name(String lab_name) {
        this.lab_name = lab_name;
    }

    public String getLab_image() {
        return lab_image;
    }

    public void setLab_image(String lab_image) {
        this.lab_image = lab_image;
    }

    /**
     * String fields are quoted, and a null field prints as the word null.
     */
    @Override
    public String toString() {
        return "LabModel{" +
                "labId=" + labId +
                ", branch='" + branch + '\'' +
                ", lab_name='" + lab_name + '\'' +
                ", lab_image='" + lab_image + '\'' +
                '}';
    }
}
