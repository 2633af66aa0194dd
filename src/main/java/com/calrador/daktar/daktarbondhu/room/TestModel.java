/*
 * Holds one lab test record: its id, the id of the lab that runs it, its name, a description and a
 * price. It is Serializable, so instances can be written with Java serialization. The id, lab id
 * and name fields are public and can be set directly or through setters, while description and
 * price go only through accessors.
 */
package com.calrador.daktar.daktarbondhu.room;

import java.io.Serializable;

public class TestModel implements Serializable {
    public Integer id;
    public Integer tested_labId;
    public String test_name;
    private String description;
    /**
     * Price is kept as text, so nothing here parses it or checks its range.
     */
    private String price;

    public TestModel(Integer id, Integer tested_labId, String test_name, String description, String price) {
        this.id = id;
        this.tested_labId = tested_labId;
        this.test_name = test_name;
        this.description = description;
        this.price = price;
    }

    public Integer getTested_labId() {
        return tested_labId;
    }

    public void setTested_labId(Integer tested_labId) {
        this.tested_labId = tested_labId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return test_name;
    }

    public void setName(String test_name) {
        this.test_name = test_name;
    }

    /**
     * Reads and writes the same field as getTested_labId and setTested_labId, so the two pairs can
     * be used interchangeably.
     */
    public Integer getTestedLabId() {
        return tested_labId;
    }

    public void setTestedLabId(Integer tested_labId) {
        this.tested_labId = tested_labId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        return "TestModel{" +
                "id=" + id +
                ", tested_labId=" + tested_labId +
                ", name='" + test_name + '\'' +
                ", description='" + description + '\'' +
                ", price='" + price + '\'' +
                '}';
    }
}
