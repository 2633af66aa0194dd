/*
 * Implements MyCartMedicineDao on the cart_medicine table, which has an auto-incremented mId key
 * and a nullable id column. The constructor prepares insert, delete and update adapters keyed on
 * mId, plus a shared DELETE statement keyed on id. Each write runs in a transaction on the shared
 * database and commits only if its statement completes. getAll rebuilds CartMedicineModel objects
 * from the rows, setting mId on the public field after construction.
 */
package com.calrador.daktar.daktarbondhu.room;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class MyCartMedicineDao_Impl implements MyCartMedicineDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCartMedicineModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfCartMedicineModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfCartMedicineModel;

  // One compiled statement is reused across calls, so acquire and release must be paired, as
  // deleteByUserId does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  public MyCartMedicineDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCartMedicineModel = new EntityInsertionAdapter<CartMedicineModel>(__db) {
      @Override
      public String createQuery() {
        // A null mId lets AUTOINCREMENT assign the next key. For example, inserting a model with
        // mId 3 when row 3 exists overwrites that row's id value.
        return "INSERT OR REPLACE INTO `cart_medicine`(`mId`,`id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartMedicineModel value) {
        // mId is read straight from the public field while id goes through getId. Nulls are bound
        // explicitly because unboxing null for bindLong would throw.
        if (value.mId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mId);
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
      }
    };
    this.__deletionAdapterOfCartMedicineModel = new EntityDeletionOrUpdateAdapter<CartMedicineModel>(__db) {
      @Override
      public String createQuery() {
        // Deletion matches mId only, so a model with a null mId matches nothing, since `mId =
        // NULL` is never true.
        return "DELETE FROM `cart_medicine` WHERE `mId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartMedicineModel value) {
        if (value.mId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mId);
        }
      }
    };
    this.__updateAdapterOfCartMedicineModel = new EntityDeletionOrUpdateAdapter<CartMedicineModel>(__db) {
      @Override
      public String createQuery() {
        // The third parameter repeats mId for the WHERE clause, so a model with a null or unknown
        // mId updates zero rows without error.
        return "UPDATE OR ABORT `cart_medicine` SET `mId` = ?,`id` = ? WHERE `mId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CartMedicineModel value) {
        if (value.mId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.mId);
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getId());
        }
        if (value.mId == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.mId);
        }
      }
    };
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM cart_medicine WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(CartMedicineModel cartMedicineModel) {
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls back.
      __insertionAdapterOfCartMedicineModel.insert(cartMedicineModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(CartMedicineModel cartMedicineModel) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfCartMedicineModel.handle(cartMedicineModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<CartMedicineModel> cartMedicineModelList) {
    __db.beginTransaction();
    try {
      // Each element is deleted in turn within one transaction, so one failure undoes the earlier
      // deletions.
      __deletionAdapterOfCartMedicineModel.handleMultiple(cartMedicineModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(CartMedicineModel cartMedicineModel) {
    __db.beginTransaction();
    try {
      __updateAdapterOfCartMedicineModel.handle(cartMedicineModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(Integer id) {
    // The statement is acquired before the transaction and released only after it ends, in
    // finally, so it goes back to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    __db.beginTransaction();
    try {
      // A null id binds NULL, and since `id = NULL` never matches, nothing is deleted.
      if (id == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, id);
      }
      // The affected row count is discarded, so no matching row is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public List<CartMedicineModel> getAll() {
    final String _sql = "SELECT * FROM cart_medicine";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are resolved once by name before the loop.
      final int _cursorIndexOfMId = _cursor.getColumnIndexOrThrow("mId");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final List<CartMedicineModel> _result = new ArrayList<CartMedicineModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CartMedicineModel _item;
        final Integer _tmpId;
        // id is read first because CartMedicineModel's constructor needs it. mId is assigned to
        // the field afterwards, with NULL kept as null through isNull.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getInt(_cursorIndexOfId);
        }
        _item = new CartMedicineModel(_tmpId);
        if (_cursor.isNull(_cursorIndexOfMId)) {
          _item.mId = null;
        } else {
          _item.mId = _cursor.getInt(_cursorIndexOfMId);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released in finally, on success or failure.
      _cursor.close();
      _statement.release();
    }
  }
}
