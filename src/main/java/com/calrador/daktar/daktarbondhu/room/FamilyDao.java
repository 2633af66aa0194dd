/*
 * Declares the Room operations on the family table: insert with replace on conflict, update and
 * delete of a given model, bulk delete, and reading every row.
 */
package com.calrador.daktar.daktarbondhu.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface FamilyDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FamilyModel model);

    @Update
    void update(FamilyModel model);

    @Delete
    void delete(FamilyModel model);

    @Delete
    void deleteAll(List<FamilyModel> models);

    @Query("SELECT * FROM family")
    List<FamilyModel> getAll();
}
