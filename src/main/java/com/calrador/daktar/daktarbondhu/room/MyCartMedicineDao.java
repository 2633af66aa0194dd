/*
 * Room DAO for cart_medicine rows. It lists all rows, inserts with replace on conflict, deletes or
 * updates by primary key, and deletes by the id column.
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
public interface MyCartMedicineDao {

    @Query("SELECT * FROM cart_medicine")
    List<CartMedicineModel> getAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(CartMedicineModel cartMedicineModel);

    @Delete
    void delete(CartMedicineModel cartMedicineModel);

    @Delete
    void deleteAll(List<CartMedicineModel> cartMedicineModelList);


    @Update
    void update(CartMedicineModel cartMedicineModel);


    /**
     * Matches the `id` column rather than the mId key, so one call can remove several rows.
     */
    @Query("DELETE FROM cart_medicine WHERE id = :id")
    public void deleteByUserId(Integer id);



}
