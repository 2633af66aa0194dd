package com.calrador.daktar.daktarbondhu.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One medicine in the cart, table cart_medicine. mId is the row key; id is the medicine's id.
 */
@Entity(tableName = "cart_medicine")
public class CartMedicineModel {

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "mId")
    public Integer mId;

    @ColumnInfo(name = "id")
    private Integer id;

    public CartMedicineModel(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}
