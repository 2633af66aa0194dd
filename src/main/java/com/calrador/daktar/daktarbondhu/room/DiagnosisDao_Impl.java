/*
 * Runs the lab and test table operations on one RoomDatabase. The constructor builds one statement
 * adapter for each insert and delete kind and a shared statement for deleting by name. Each write
 * runs inside a transaction and commits only after setTransactionSuccessful, so an exception rolls
 * it back. Each read closes its cursor and releases its statement in finally. getLabWithTest reads
 * the labs first and registers one list per lab id in a map. A second query on the test table, in
 * the same transaction, then fills those same lists, batching ids to stay within SQLite's bind
 * limit.
 */
package com.calrador.daktar.daktarbondhu.room;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DiagnosisDao_Impl implements DiagnosisDao {
  // Every method, adapter and transaction in this class runs against this one database.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LabModel> __insertionAdapterOfLabModel;

  private final EntityInsertionAdapter<TestModel> __insertionAdapterOfTestModel;

  private final EntityDeletionOrUpdateAdapter<LabModel> __deletionAdapterOfLabModel;

  private final EntityDeletionOrUpdateAdapter<TestModel> __deletionAdapterOfTestModel;

  // Reused by each deleteByTestName call: acquire hands out the compiled statement and release
  // returns it, so the two calls must always pair up.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByTestName;

  public DiagnosisDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders are numbered from 1 and must follow the order of the column list in the query.
    // Each null field is bound as SQL NULL rather than passed to bindLong or bindString.
    this.__insertionAdapterOfLabModel = new EntityInsertionAdapter<LabModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `lab`(`labId`,`branch`,`lab_name`,`lab_image`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LabModel value) {
        if (value.labId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.labId);
        }
        if (value.getBranch() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBranch());
        }
        if (value.getLab_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLab_name());
        }
        if (value.getLab_image() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLab_image());
        }
      }
    };
    // Uses the same pattern for tests with five placeholders. tested_labId is the column that
    // getLabWithTest later matches against lab ids, so a test saved with a null tested_labId never
    // appears under any lab.
    this.__insertionAdapterOfTestModel = new EntityInsertionAdapter<TestModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `test`(`id`,`tested_labId`,`test_name`,`description`,`price`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestModel value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
        if (value.tested_labId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.tested_labId);
        }
        if (value.test_name == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.test_name);
        }
        if (value.getDescription() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDescription());
        }
        if (value.getPrice() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPrice());
        }
      }
    };
    // A delete binds only the key, so the other fields of the passed model are ignored. A model
    // with a null labId binds NULL, and `labId = NULL` matches no row in SQL.
    this.__deletionAdapterOfLabModel = new EntityDeletionOrUpdateAdapter<LabModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `lab` WHERE `labId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LabModel value) {
        if (value.labId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.labId);
        }
      }
    };
    // This is the same key-only delete for tests, keyed on id, so a test whose id is null deletes
    // nothing.
    this.__deletionAdapterOfTestModel = new EntityDeletionOrUpdateAdapter<TestModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `test` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TestModel value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.id);
        }
      }
    };
    // Holds the SQL text for deleteByTestName, and the statement built from it is shared between
    // calls.
    this.__preparedStmtOfDeleteByTestName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        String _query = "DELETE FROM test WHERE test_name = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(LabModel model) {
    // The single insert runs in a transaction so that endTransaction rolls it back if insert
    // throws, because setTransactionSuccessful is then never reached.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLabModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(TestModel model) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfTestModel.insert(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(LabModel model) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfLabModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllLab(List<LabModel> labModels) {
    __db.beginTransaction();
    try {
      // handleMultiple binds and runs the delete once for each model, and all of these share this
      // one transaction. A failure part-way therefore leaves every row in place, and an empty list
      // deletes nothing.
      __deletionAdapterOfLabModel.handleMultiple(labModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllTest(List<TestModel> testModels) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTestModel.handleMultiple(testModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByTestName(String testName) {
    // The statement is acquired before the transaction and released last, after endTransaction, so
    // it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTestName.acquire();
    __db.beginTransaction();
    try {
      // A null name binds NULL, and `test_name = NULL` is never true in SQL, so then nothing is
      // deleted.
      if (testName == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, testName);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTestName.release(_stmt);
    }
  }

  @Override
  public List<LabWithTest> getLabWithTest() {
    final String _sql = "SELECT * FROM lab";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // One transaction covers both the lab query and the follow-up test query, so the lists are
    // filled from the same state of both tables.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        // Maps each distinct lab id to the list that its LabWithTest holds. The lists are filled
        // in place later, so labs that share an id also share one list.
        final ArrayMap<Long, ArrayList<TestModel>> _collectionTestAsTestModel = new ArrayMap<Long, ArrayList<TestModel>>();
        final int _cursorIndexOfLabId = _cursor.getColumnIndexOrThrow("labId");
        final int _cursorIndexOfBranch = _cursor.getColumnIndexOrThrow("branch");
        final int _cursorIndexOfLabName = _cursor.getColumnIndexOrThrow("lab_name");
        final int _cursorIndexOfLabImage = _cursor.getColumnIndexOrThrow("lab_image");
        // Sized from the row count so the list does not need to grow while it is filled.
        final List<LabWithTest> _result = new ArrayList<LabWithTest>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final LabWithTest _item;
          final LabModel _tmpLabModel;
          // A LabModel is built unless all four columns are NULL. A row where only labId is NULL
          // still yields a LabModel with a null id.
          if (!(_cursor.isNull(_cursorIndexOfLabId) && _cursor.isNull(_cursorIndexOfBranch) && _cursor.isNull(_cursorIndexOfLabName) && _cursor.isNull(_cursorIndexOfLabImage))) {
            final Integer _tmpLabId;
            if (_cursor.isNull(_cursorIndexOfLabId)) {
              _tmpLabId = null;
            } else {
              _tmpLabId = _cursor.getInt(_cursorIndexOfLabId);
            }
            final String _tmpBranch;
            _tmpBranch = _cursor.getString(_cursorIndexOfBranch);
            final String _tmpLab_name;
            _tmpLab_name = _cursor.getString(_cursorIndexOfLabName);
            final String _tmpLab_image;
            _tmpLab_image = _cursor.getString(_cursorIndexOfLabImage);
            _tmpLabModel = new LabModel(_tmpLabId,_tmpBranch,_tmpLab_name,_tmpLab_image);
          }  else  {
            _tmpLabModel = null;
          }
          _item = new LabWithTest();
          // The key is read with getLong to match the map's Long keys. A lab with a NULL id gets
          // no map entry, and this method does not assign its testModels. Example: labs with ids 3
          // and 5 put keys 3 and 5 into the map, each with an empty list that the fetch below
          // fills.
          if (!_cursor.isNull(_cursorIndexOfLabId)) {
            final Long _tmpKey = _cursor.getLong(_cursorIndexOfLabId);
            ArrayList<TestModel> _tmpTestModelCollection = _collectionTestAsTestModel.get(_tmpKey);
            if (_tmpTestModelCollection == null) {
              _tmpTestModelCollection = new ArrayList<TestModel>();
              _collectionTestAsTestModel.put(_tmpKey, _tmpTestModelCollection);
            }
            _item.testModels = _tmpTestModelCollection;
          }
          _item.labModel = _tmpLabModel;
          _result.add(_item);
        }
        // This call runs after all labs are read because it needs the complete key set. Until it
        // returns, every list is still empty.
        __fetchRelationshiptestAscomCalradorDaktarDaktarbondhuRoomTestModel(_collectionTestAsTestModel);
        // Success is marked only here, so an exception from either query ends the transaction
        // without a commit and nothing is returned.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TestModel> getUniqueTest() {
    // DISTINCT on one column returns each name once, even when several labs offer it. For example,
    // two rows named X and one named Y give two models.
    final String _sql = "SELECT DISTINCT test_name from test";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfTestName = _cursor.getColumnIndexOrThrow("test_name");
      final List<TestModel> _result = new ArrayList<TestModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TestModel _item;
        final String _tmpTest_name;
        _tmpTest_name = _cursor.getString(_cursorIndexOfTestName);
        // These columns are not in the result, so they are set to null rather than read.
        final Integer _tmpTested_labId = null;
        final Integer _tmpId = null;
        final String _tmpDescription = null;
        final String _tmpPrice = null;
        _item = new TestModel(_tmpId,_tmpTested_labId,_tmpTest_name,_tmpDescription,_tmpPrice);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LabModel> getAllLab() {
    final String _sql = "SELECT * FROM lab";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLabId = _cursor.getColumnIndexOrThrow("labId");
      final int _cursorIndexOfBranch = _cursor.getColumnIndexOrThrow("branch");
      final int _cursorIndexOfLabName = _cursor.getColumnIndexOrThrow("lab_name");
      final int _cursorIndexOfLabImage = _cursor.getColumnIndexOrThrow("lab_image");
      final List<LabModel> _result = new ArrayList<LabModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LabModel _item;
        final Integer _tmpLabId;
        // Integer columns are checked with isNull first because getInt cannot report a NULL value.
        if (_cursor.isNull(_cursorIndexOfLabId)) {
          _tmpLabId = null;
        } else {
          _tmpLabId = _cursor.getInt(_cursorIndexOfLabId);
        }
        final String _tmpBranch;
        _tmpBranch = _cursor.getString(_cursorIndexOfBranch);
        final String _tmpLab_name;
        _tmpLab_name = _cursor.getString(_cursorIndexOfLabName);
        final String _tmpLab_image;
        _tmpLab_image = _cursor.getString(_cursorIndexOfLabImage);
        _item = new LabModel(_tmpLabId,_tmpBranch,_tmpLab_name,_tmpLab_image);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TestModel> getAllTest() {
    final String _sql = "SELECT * FROM test";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTestedLabId = _cursor.getColumnIndexOrThrow("tested_labId");
      final int _cursorIndexOfTestName = _cursor.getColumnIndexOrThrow("test_name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final List<TestModel> _result = new ArrayList<TestModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TestModel _item;
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpTested_labId;
        if (_cursor.isNull(_cursorIndexOfTestedLabId)) {
          _tmpTested_labId = null;
        } else {
          _tmpTested_labId = _cursor.getInt(_cursorIndexOfTestedLabId);
        }
        final String _tmpTest_name;
        _tmpTest_name = _cursor.getString(_cursorIndexOfTestName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _item = new TestModel(_tmpId,_tmpTested_labId,_tmpTest_name,_tmpDescription,_tmpPrice);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TestModel getTestByName(String test_name) {
    final String _sql = "SELECT * FROM test WHERE test_name=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null name binds NULL, which no row equals, so the method then returns null.
    if (test_name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, test_name);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTestedLabId = _cursor.getColumnIndexOrThrow("tested_labId");
      final int _cursorIndexOfTestName = _cursor.getColumnIndexOrThrow("test_name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      final TestModel _result;
      // If several rows share the name, only the first one the cursor yields is returned. With no
      // match the result is null.
      if(_cursor.moveToFirst()) {
        final Integer _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        final Integer _tmpTested_labId;
        if (_cursor.isNull(_cursorIndexOfTestedLabId)) {
          _tmpTested_labId = null;
        } else {
          _tmpTested_labId = _cursor.getInt(_cursorIndexOfTestedLabId);
        }
        final String _tmpTest_name;
        _tmpTest_name = _cursor.getString(_cursorIndexOfTestName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final String _tmpPrice;
        _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
        _result = new TestModel(_tmpId,_tmpTested_labId,_tmpTest_name,_tmpDescription,_tmpPrice);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Appends to the lists in _map every test whose tested_labId is one of the map's keys. When the
  // key set exceeds the bind parameter limit, it is split into sub-maps that hold the same list
  // objects, so the recursive calls still fill the caller's lists.
  private void __fetchRelationshiptestAscomCalradorDaktarDaktarbondhuRoomTestModel(final ArrayMap<Long, ArrayList<TestModel>> _map) {
    final Set<Long> __mapKeySet = _map.keySet();
    // With no lab ids there is nothing to match, so no query is built.
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split large key sets into batches that stay within SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // As an illustration, with a limit of 3 and 7 keys, keys 0–2 and 3–5 are sent when the
      // counter reaches the limit inside the loop, and key 6 is sent by the call after the loop.
      // Each batch is at or under the limit, so it takes the single-query path below.
      ArrayMap<Long, ArrayList<TestModel>> _tmpInnerMap = new ArrayMap<Long, ArrayList<TestModel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshiptestAscomCalradorDaktarDaktarbondhuRoomTestModel(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<Long, ArrayList<TestModel>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      if(_tmpIndex > 0) {
        __fetchRelationshiptestAscomCalradorDaktarDaktarbondhuRoomTestModel(_tmpInnerMap);
      }
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `id`,`tested_labId`,`test_name`,`description`,`price` FROM `test` WHERE `tested_labId` IN (");
    final int _inputSize = __mapKeySet.size();
    // Adds one placeholder per key; for example, three keys produce IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Keys are bound in key-set order, one per placeholder starting at index 1. For IN the order
    // has no effect on which rows match.
    for (Long _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = __db.query(_stmt);
    try {
      final int _itemKeyIndex = _cursor.getColumnIndex("tested_labId");
      // getColumnIndex returns -1 when the column is absent, and then the lists stay empty.
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTestedLabId = _cursor.getColumnIndexOrThrow("tested_labId");
      final int _cursorIndexOfTestName = _cursor.getColumnIndexOrThrow("test_name");
      final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
      final int _cursorIndexOfPrice = _cursor.getColumnIndexOrThrow("price");
      while(_cursor.moveToNext()) {
        // Tests with a NULL tested_labId, or whose lab id has no entry in the map, are skipped.
        // Every other row is appended to its lab's list, so labs with equal ids see the test once
        // in their shared list.
        if (!_cursor.isNull(_itemKeyIndex)) {
          final long _tmpKey = _cursor.getLong(_itemKeyIndex);
          final ArrayList<TestModel> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final TestModel _item_1;
            final Integer _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getInt(_cursorIndexOfId);
            }
            final Integer _tmpTested_labId;
            if (_cursor.isNull(_cursorIndexOfTestedLabId)) {
              _tmpTested_labId = null;
            } else {
              _tmpTested_labId = _cursor.getInt(_cursorIndexOfTestedLabId);
            }
            final String _tmpTest_name;
            _tmpTest_name = _cursor.getString(_cursorIndexOfTestName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpPrice;
            _tmpPrice = _cursor.getString(_cursorIndexOfPrice);
            _item_1 = new TestModel(_tmpId,_tmpTested_labId,_tmpTest_name,_tmpDescription,_tmpPrice);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }
}
