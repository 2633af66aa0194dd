/*
 * Implements FamilyDao against the `family` table. The constructor builds three statement
 * adapters, which are then reused on every call: insert-or-replace, delete by id, and update by
 * id. Each write method runs its adapter inside a transaction on the shared RoomDatabase, which is
 * begun, marked successful and ended in that order. getAll runs a plain SELECT and turns each
 * cursor row back into a FamilyModel.
 */
package com.calrador.daktar.daktarbondhu.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FamilyDao_Impl implements FamilyDao {
  // Database handle used by all three adapters and by every method; the transactions opened on it
  // wrap each adapter call.
  private final RoomDatabase __db;

  // With INSERT OR REPLACE, a row whose id already exists is overwritten instead of failing. A
  // null id binds NULL, and the AUTOINCREMENT id column then assigns a new key.
  private final EntityInsertionAdapter __insertionAdapterOfFamilyModel;

  // Deletion matches on id alone, so the other fields of the passed model play no part.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFamilyModel;

  // With UPDATE OR ABORT, a constraint violation aborts the statement and throws instead of
  // replacing the row.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFamilyModel;

  public FamilyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFamilyModel = new EntityInsertionAdapter<FamilyModel>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indexes 1 to 4 used in bind below.
        return "INSERT OR REPLACE INTO `family`(`id`,`name`,`age`,`gender`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FamilyModel value) {
        // Null fields get an explicit bindNull, because unboxing a null Integer for bindLong would
        // throw NullPointerException. Each index must match the column position in createQuery.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAge() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAge());
        }
        if (value.getGender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGender());
        }
      }
    };
    this.__deletionAdapterOfFamilyModel = new EntityDeletionOrUpdateAdapter<FamilyModel>(__db) {
      @Override
      public String createQuery() {
        // If the id is null, `id = NULL` is never true in SQL, so no row is deleted.
        return "DELETE FROM `family` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FamilyModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFamilyModel = new EntityDeletionOrUpdateAdapter<FamilyModel>(__db) {
      @Override
      public String createQuery() {
        // Parameter 5 repeats the id for the WHERE clause. The row is found by its id and the id
        // column is rewritten with that same value, so only name, age and gender actually change.
        return "UPDATE OR ABORT `family` SET `id` = ?,`name` = ?,`age` = ?,`gender` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FamilyModel value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getAge() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAge());
        }
        if (value.getGender() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGender());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(FamilyModel familyModel) {
    // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls the write
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFamilyModel.insert(familyModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(FamilyModel familyModel) {
    __db.beginTransaction();
    try {
      // A model with no matching row deletes nothing and raises no error.
      __deletionAdapterOfFamilyModel.handle(familyModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<FamilyModel> familyModelList) {
    __db.beginTransaction();
    try {
      // Every list element is deleted inside one transaction, so one failure rolls back the
      // earlier deletions; an empty list commits nothing.
      __deletionAdapterOfFamilyModel.handleMultiple(familyModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(FamilyModel familyModel) {
    __db.beginTransaction();
    try {
      __updateAdapterOfFamilyModel.handle(familyModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FamilyModel> getAll() {
    final String _sql = "SELECT * FROM family";
    // The query takes no bind arguments, hence 0. The pooled query object has to be released,
    // which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once by name, so the mapping does not depend on the column
      // order of SELECT *. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAge = _cursor.getColumnIndexOrThrow("age");
      final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
      // The list is pre-sized from the row count; an empty table yields an empty list, not null.
      final List<FamilyModel> _result = new ArrayList<FamilyModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FamilyModel _item;
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpAge;
        _tmpAge = _cursor.getString(_cursorIndexOfAge);
        final String _tmpGender;
        _tmpGender = _cursor.getString(_cursorIndexOfGender);
        // The constructor takes only name, age and gender, so the id is attached afterwards
        // through setId.
        _item = new FamilyModel(_tmpName,_tmpAge,_tmpGender);
        final Integer _tmpId;
        // The isNull check keeps a NULL id as null instead of relying on what getInt returns for
        // NULL.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even when mapping a
      // row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
