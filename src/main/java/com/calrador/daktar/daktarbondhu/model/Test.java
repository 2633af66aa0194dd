package com.calrador.daktar.daktarbondhu.model;

/**
 * A test named on a prescription.
 */
public class Test {
    private String test;

    public String getTest() {
        return test;
    }
}
