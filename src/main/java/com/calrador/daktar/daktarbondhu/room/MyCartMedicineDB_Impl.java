/*
 * Database implementation for four tables: cart_medicine, family, lab and test. createOpenHelper
 * hands RoomOpenHelper a delegate that creates, drops and validates those tables and passes create
 * and open events on to registered callbacks. The helper itself comes from the factory in the
 * supplied configuration. The invalidation tracker watches the same four tables, clearAllTables
 * empties them in one transaction, and each DAO accessor creates its DAO once per database
 * instance and reuses it afterwards.
 */
package com.calrador.daktar.daktarbondhu.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyCartMedicineDB_Impl extends MyCartMedicineDB {
  // These fields are volatile for the double-checked creation in the accessors. A thread that
  // reads a non-null value therefore also sees a fully constructed DAO.
  private volatile MyCartMedicineDao _myCartMedicineDao;

  private volatile FamilyDao _familyDao;

  private volatile DiagnosisDao _diagnosisDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper calls the delegate's methods when the database file is created, opened or
    // needs validating after a migration.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS turns each statement into a no-op when the table is already present. mId,
        // family id and test id are AUTOINCREMENT keys, while lab's labId is declared as a plain
        // primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cart_medicine` (`mId` INTEGER PRIMARY KEY AUTOINCREMENT, `id` INTEGER)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `family` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `age` TEXT, `gender` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `lab` (`labId` INTEGER, `branch` TEXT, `lab_name` TEXT, `lab_image` TEXT, PRIMARY KEY(`labId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `test` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tested_labId` INTEGER, `test_name` TEXT, `description` TEXT, `price` TEXT)");
        // room_master_table stores one identity_hash row holding the same string passed to the
        // RoomOpenHelper constructor below. INSERT OR REPLACE keeps it at a single row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"b714f404e7e42e00da8c7db9dc6fabf9\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the four data tables are dropped; room_master_table is not touched here.
        _db.execSQL("DROP TABLE IF EXISTS `cart_medicine`");
        _db.execSQL("DROP TABLE IF EXISTS `family`");
        _db.execSQL("DROP TABLE IF EXISTS `lab`");
        _db.execSQL("DROP TABLE IF EXISTS `test`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were registered, so it is checked before looping.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The handle is stored and the invalidation tracker initialised before the user callbacks
        // run, so those callbacks already work against a tracked database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // For each table this builds the expected columns and compares them with what
        // TableInfo.read finds on disk. The last Column argument is the column's primary-key
        // position: 1 for the key column, 0 otherwise. Tables are checked in order, and the first
        // mismatch throws IllegalStateException listing both the expected and the found layout.
        final HashMap<String, TableInfo.Column> _columnsCartMedicine = new HashMap<String, TableInfo.Column>(2);
        _columnsCartMedicine.put("mId", new TableInfo.Column("mId", "INTEGER", false, 1));
        _columnsCartMedicine.put("id", new TableInfo.Column("id", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCartMedicine = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCartMedicine = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCartMedicine = new TableInfo("cart_medicine", _columnsCartMedicine, _foreignKeysCartMedicine, _indicesCartMedicine);
        final TableInfo _existingCartMedicine = TableInfo.read(_db, "cart_medicine");
        if (! _infoCartMedicine.equals(_existingCartMedicine)) {
          throw new IllegalStateException("Migration didn't properly handle cart_medicine(com.calrador.daktar.daktarbondhu.room.CartMedicineModel).\n"
                  + " Expected:\n" + _infoCartMedicine + "\n"
                  + " Found:\n" + _existingCartMedicine);
        }
        // family is checked only after cart_medicine has matched; its id is the key column and the
        // three text columns are nullable.
        final HashMap<String, TableInfo.Column> _columnsFamily = new HashMap<String, TableInfo.Column>(4);
        _columnsFamily.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsFamily.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsFamily.put("age", new TableInfo.Column("age", "TEXT", false, 0));
        _columnsFamily.put("gender", new TableInfo.Column("gender", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFamily = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFamily = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFamily = new TableInfo("family", _columnsFamily, _foreignKeysFamily, _indicesFamily);
        final TableInfo _existingFamily = TableInfo.read(_db, "family");
        if (! _infoFamily.equals(_existingFamily)) {
          throw new IllegalStateException("Migration didn't properly handle family(com.calrador.daktar.daktarbondhu.room.FamilyModel).\n"
                  + " Expected:\n" + _infoFamily + "\n"
                  + " Found:\n" + _existingFamily);
        }
        // lab expects labId as its single key column plus three nullable TEXT columns.
        final HashMap<String, TableInfo.Column> _columnsLab = new HashMap<String, TableInfo.Column>(4);
        _columnsLab.put("labId", new TableInfo.Column("labId", "INTEGER", false, 1));
        _columnsLab.put("branch", new TableInfo.Column("branch", "TEXT", false, 0));
        _columnsLab.put("lab_name", new TableInfo.Column("lab_name", "TEXT", false, 0));
        _columnsLab.put("lab_image", new TableInfo.Column("lab_image", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLab = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLab = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLab = new TableInfo("lab", _columnsLab, _foreignKeysLab, _indicesLab);
        final TableInfo _existingLab = TableInfo.read(_db, "lab");
        if (! _infoLab.equals(_existingLab)) {
          throw new IllegalStateException("Migration didn't properly handle lab(com.calrador.daktar.daktarbondhu.room.LabModel).\n"
                  + " Expected:\n" + _infoLab + "\n"
                  + " Found:\n" + _existingLab);
        }
        // test declares no foreign key, so the schema does not enforce its link from tested_labId
        // to lab; only the LabWithTest relation uses it.
        final HashMap<String, TableInfo.Column> _columnsTest = new HashMap<String, TableInfo.Column>(5);
        _columnsTest.put("id", new TableInfo.Column("id", "INTEGER", false, 1));
        _columnsTest.put("tested_labId", new TableInfo.Column("tested_labId", "INTEGER", false, 0));
        _columnsTest.put("test_name", new TableInfo.Column("test_name", "TEXT", false, 0));
        _columnsTest.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsTest.put("price", new TableInfo.Column("price", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTest = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTest = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTest = new TableInfo("test", _columnsTest, _foreignKeysTest, _indicesTest);
        final TableInfo _existingTest = TableInfo.read(_db, "test");
        if (! _infoTest.equals(_existingTest)) {
          throw new IllegalStateException("Migration didn't properly handle test(com.calrador.daktar.daktarbondhu.room.TestModel).\n"
                  + " Expected:\n" + _infoTest + "\n"
                  + " Found:\n" + _existingTest);
        }
      }
    }, "b714f404e7e42e00da8c7db9dc6fabf9", "bd8388eb2742df643e1149b669cb42aa");
    // The helper opens the file named in the configuration and uses the callback above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to these four tables are the ones reported to observers.
    return new InvalidationTracker(this, "cart_medicine","family","lab","test");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs share one transaction, so a failure leaves every table unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `cart_medicine`");
      _db.execSQL("DELETE FROM `family`");
      _db.execSQL("DELETE FROM `lab`");
      _db.execSQL("DELETE FROM `test`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs after the transaction ends, even on failure. It forces a full WAL checkpoint,
      // and VACUUM runs only if no outer transaction is still open, because SQLite refuses VACUUM
      // inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MyCartMedicineDao cartMedicineDao() {
    // The fast path reads the volatile field without locking. The synchronized block checks for
    // null again, so two threads racing here still create only one DAO.
    if (_myCartMedicineDao != null) {
      return _myCartMedicineDao;
    } else {
      synchronized(this) {
        if(_myCartMedicineDao == null) {
          _myCartMedicineDao = new MyCartMedicineDao_Impl(this);
        }
        return _myCartMedicineDao;
      }
    }
  }

  @Override
  public FamilyDao familyDao() {
    // Same double-checked creation as cartMedicineDao, with the lock held on this database.
    if (_familyDao != null) {
      return _familyDao;
    } else {
      synchronized(this) {
        if(_familyDao == null) {
          _familyDao = new FamilyDao_Impl(this);
        }
        return _familyDao;
      }
    }
  }

  @Override
  public DiagnosisDao diagnosisDao() {
    // Same lazy, single-instance creation, locking on this database.
    if (_diagnosisDao != null) {
      return _diagnosisDao;
    } else {
      synchronized(this) {
        if(_diagnosisDao == null) {
          _diagnosisDao = new DiagnosisDao_Impl(this);
        }
        return _diagnosisDao;
      }
    }
  }
}
