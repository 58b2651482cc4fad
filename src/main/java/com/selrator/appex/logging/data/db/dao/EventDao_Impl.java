/*
 * Stores log events in the log_event table and reads them back, exposing each operation as a
 * Kotlin suspend function through CoroutinesRoom.execute. Writes (save, delete, deleteSyncedItems,
 * updateSyncStatus) run with inTransaction set and wrap their work in beginTransaction,
 * setTransactionSuccessful and endTransaction, so a failure rolls back the whole batch. Reads run
 * a pooled query, map each cursor row to an EventModel and close the cursor. The synced flag is
 * stored as 1 or 0 and read back with any nonzero value meaning true.
 */
package com.selrator.appex.logging.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrator.appex.logging.data.db.table.EventModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class EventDao_Impl implements EventDao {
  /**
   * Database that every adapter and statement below is bound to; it also supplies the transactions
   * and executors each method runs on.
   */
  private final RoomDatabase db;

  private final EntityInsertionAdapter<EventModel> insertionAdapterOfEventModel;

  private final EntityDeletionOrUpdateAdapter<EventModel> deletionAdapterOfEventModel;

  /**
   * Compiled once and reused between calls, so each use must acquire it and then release it, as
   * deleteSyncedItems does.
   */
  private final SharedSQLiteStatement preparedStmtOfDeleteSyncedItems;

  /**
   * Creates database implementation.
   */
  public EventDao_Impl(final RoomDatabase db) {
    this.db = db;
    // INSERT OR IGNORE skips a row that hits a constraint conflict, so the rest of the batch is
    // still saved.
    this.insertionAdapterOfEventModel = new EntityInsertionAdapter<EventModel>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL in place of an eventId of 0, so eventId 7 inserts 7 while
        // eventId 0 inserts NULL rather than the literal 0.
        return "INSERT OR IGNORE INTO `log_event` (`event_json`,`saved_date`,`updated_date`,`synced`,`event_id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      // Binds in the column order of the query above: json, saved date, updated date, synced, then
      // id, which must be last to line up with the nullif placeholder.
      @Override
      public void bind(final SupportSQLiteStatement statement, final EventModel entity) {
        if (entity.getEventJson() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getEventJson());
        }
        statement.bindLong(2, entity.getSavedDate());
        if (entity.getUpdatedDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getUpdatedDate());
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the readers below
        // reverse this mapping.
        final int _tmp = entity.getSynced() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getEventId());
      }
    };
    // Deletes match only on event_id, so the other fields of the passed models are ignored, and a
    // model whose id is not in the table deletes nothing.
    this.deletionAdapterOfEventModel = new EntityDeletionOrUpdateAdapter<EventModel>(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `log_event` WHERE `event_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final EventModel entity) {
        statement.bindLong(1, entity.getEventId());
      }
    };
    this.preparedStmtOfDeleteSyncedItems = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM log_event WHERE synced = ?";
        return _query;
      }
    };
  }

  /**
   * An Object return plus a Continuation parameter is how a Kotlin suspend function looks from
   * Java; CoroutinesRoom returns either the result or a suspension marker.
   */
  @Override
  public Object delete(final EventModel[] event, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The explicit transaction makes a multi-row delete all-or-nothing: if any row throws,
        // endTransaction runs without setTransactionSuccessful and every row is rolled back.
        db.beginTransaction();
        try {
          deletionAdapterOfEventModel.handleMultiple(event);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSyncedItems(final boolean synced, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared compiled statement, so it has to be released in the finally
        // block even when the update throws.
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteSyncedItems.acquire();
        int _argIndex = 1;
        final int _tmp = synced ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        db.beginTransaction();
        try {
          // The affected-row count is discarded; zero matching rows is not treated as an error.
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // Release comes after endTransaction, so the statement goes back to the shared slot on
          // both success and failure.
          preparedStmtOfDeleteSyncedItems.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Returns only rows whose synced column equals the flag; for example, false binds 0 and returns
   * every event stored with synced 0.
   */
  @Override
  public Object query(final boolean synced, final Continuation<? super List<EventModel>> continuation) {
    final String _sql = "SELECT * FROM log_event WHERE synced = ?";
    // Pooled query sized for one argument; it is bound here before execution and released in the
    // finally block after the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = synced ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Lets cancelling the calling coroutine cancel the running SQLite query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<EventModel>>() {
      @Override
      public List<EventModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up once by name, and getColumnIndexOrThrow fails fast when
          // a column is absent instead of returning -1.
          final int _cursorIndexOfEventJson = CursorUtil.getColumnIndexOrThrow(_cursor, "event_json");
          final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          // getCount presizes the list; an empty result gives an empty list, never null.
          final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EventModel _item;
            final String _tmpEventJson;
            if (_cursor.isNull(_cursorIndexOfEventJson)) {
              _tmpEventJson = null;
            } else {
              _tmpEventJson = _cursor.getString(_cursorIndexOfEventJson);
            }
            final long _tmpSavedDate;
            _tmpSavedDate = _cursor.getLong(_cursorIndexOfSavedDate);
            final Long _tmpUpdatedDate;
            // updated_date may be NULL, so a NULL column becomes a null Long rather than 0.
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final boolean _tmpSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfSynced);
            // Any nonzero stored value counts as synced, not only 1.
            _tmpSynced = _tmp_1 != 0;
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            _item = new EventModel(_tmpEventJson,_tmpSavedDate,_tmpUpdatedDate,_tmpSynced,_tmpEventId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Same row mapping as query, but with no WHERE clause and no bound arguments, so every stored
   * event is returned.
   */
  @Override
  public Object queryAll(final Continuation<? super List<EventModel>> continuation) {
    final String _sql = "SELECT * FROM log_event";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<EventModel>>() {
      @Override
      public List<EventModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfEventJson = CursorUtil.getColumnIndexOrThrow(_cursor, "event_json");
          final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EventModel _item;
            final String _tmpEventJson;
            if (_cursor.isNull(_cursorIndexOfEventJson)) {
              _tmpEventJson = null;
            } else {
              _tmpEventJson = _cursor.getString(_cursorIndexOfEventJson);
            }
            final long _tmpSavedDate;
            _tmpSavedDate = _cursor.getLong(_cursorIndexOfSavedDate);
            final Long _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp != 0;
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            _item = new EventModel(_tmpEventJson,_tmpSavedDate,_tmpUpdatedDate,_tmpSynced,_tmpEventId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object save(final EventModel[] event, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // All events are inserted in one transaction; with OR IGNORE a conflicting row is skipped,
        // while any other failure rolls back the whole batch.
        db.beginTransaction();
        try {
          insertionAdapterOfEventModel.insert(event);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Sets synced and updated_date on every row whose id is in eventIds, using one statement whose
   * placeholder count matches the array length; each id uses one bind variable, so the total stays
   * under SQLite's per-statement parameter limit only for moderate array sizes.
   */
  @Override
  public Object updateSyncStatus(final long[] eventIds, final boolean synced,
      final long date, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE log_event SET synced = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", updated_date = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE event_id IN (");
        final int _inputSize = eventIds.length;
        // Appends one comma-separated ? per id, so three ids give (?,?,?); an empty array gives
        // (), which SQLite accepts and which matches no rows.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = db.compileStatement(_sql);
        // The two fixed arguments take slots 1 and 2, so ids start at slot 3; with ids {4, 9},
        // slot 3 binds 4 and slot 4 binds 9.
        int _argIndex = 1;
        final int _tmp = synced ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, date);
        _argIndex = 3;
        for (long _item : eventIds) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns an empty list because the boolean and nullable columns are mapped inline, so no type
   * converters are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
