/*
 * Room stores each family member as one row, and the three strings are set once through the
 * constructor.
 */
package com.calrador.daktar.daktarbondhu.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A family member a lab test can be ordered for, table family.
 */
@Entity(tableName = "family")
public class FamilyModel {

    /**
     * Null until Room inserts the row; autoGenerate then assigns the key. Room rebuilds rows
     * through the constructor and sets this id through setId.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private Integer id;

    @ColumnInfo(name = "name")
    private String name;

    /**
     * Age is kept as text, as entered, not as a number.
     */
    @ColumnInfo(name = "age")
    private String age;

    @ColumnInfo(name = "gender")
    private String gender;

    public FamilyModel(String name, String age, String gender) {
        this.name = name;
        this.age = age;
        this.gender = gender;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public String getGender() {
        return gender;
    }
}
