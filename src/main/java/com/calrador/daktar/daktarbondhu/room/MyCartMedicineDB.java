package com.calrador.daktar.daktarbondhu.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * The app's local database: cart lines, family members, labs and tests. Room finds the committed
 * MyCartMedicineDB_Impl by name. The screens query it on the main thread.
 */
@Database(entities = {CartMedicineModel.class, FamilyModel.class, LabModel.class, TestModel.class}, version = 9, exportSchema = false)
public abstract class MyCartMedicineDB extends RoomDatabase {

    private static final String DB_NAME = "my_cart_medicine_db";
    private static MyCartMedicineDB instance;

    public abstract MyCartMedicineDao cartMedicineDao();

    public abstract FamilyDao familyDao();

    public abstract DiagnosisDao diagnosisDao();

    /**
     * One instance per process. An older schema version is dropped and recreated; the tables
     * hold only a cache of the cart and the diagnostics choices.
     */
    public static synchronized MyCartMedicineDB getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), MyCartMedicineDB.class, DB_NAME)
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return instance;
    }
}
