/*
 * Declares the Room operations on the lab and test tables. These cover replacing inserts, deletes
 * by primary key or by test name, and reads that return labs with their tests, all rows, distinct
 * test names or one test found by name.
 */
package com.calrador.daktar.daktarbondhu.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public interface DiagnosisDao {

    /**
     * With REPLACE, a row whose key clashes with the new one is deleted first, so inserting the
     * same lab twice leaves one row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LabModel model);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TestModel model);

    @Delete
    void delete(LabModel model);

    @Delete
    void deleteAllLab(List<LabModel> labModels);

    @Delete
    void deleteAllTest(List<TestModel> testModels);

    @Query("DELETE FROM test WHERE test_name = :testName")
    void deleteByTestName(String testName);

    @Transaction
    @Query("SELECT * FROM lab")
    List<LabWithTest> getLabWithTest();

    /**
     * Only test_name is selected, so each returned model carries just the name. Its id, lab,
     * description and price are null.
     */
    @Query("SELECT DISTINCT test_name from test")
    List<TestModel> getUniqueTest();

    @Query("SELECT * FROM lab")
    List<LabModel> getAllLab();

    @Query("SELECT * FROM test")
    List<TestModel> getAllTest();

    @Query("SELECT * FROM test WHERE test_name=:test_name")
    TestModel getTestByName(String test_name);

}
