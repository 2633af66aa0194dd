/*
 * Pairs one lab row with every test row whose tested_labId equals that lab's labId, as a Room
 * relation result.
 */
package com.calrador.daktar.daktarbondhu.room;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

public class LabWithTest {
    @Embedded
    public LabModel labModel;

    @Relation(
            parentColumn = "labId",
            entityColumn = "tested_labId"
    )

    public List<TestModel> testModels;

    @Override
    public String toString() {
        return "LabWithTest{" +
                "labModel=" + labModel +
                ", testModels=" + testModels +
                '}';
    }
}
