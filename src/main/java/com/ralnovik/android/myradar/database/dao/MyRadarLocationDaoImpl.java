/*
 * Keeps saved radar locations in the MyRadarLocation table, where each row is a latitude, a
 * longitude and a favorite flag. Inserts and deletes go through two adapters built once in the
 * constructor and reused for single items and lists. Each write runs in its own transaction on the
 * database given to the constructor. Deletion finds rows by exact latitude and longitude, and
 * getAll reads every row into a new list. Each method is a suspending call that returns its result
 * through the Continuation.
 */
package com.ralnovik.android.myradar.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralnovik.android.myradar.database.model.MyRadarLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class MyRadarLocationDaoImpl implements MyRadarLocationDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter<MyRadarLocation> __insertionAdapterOfMyRadarLocation;
    public final EntityDeletionOrUpdateAdapter<MyRadarLocation> __deletionAdapterOfMyRadarLocation;

    public MyRadarLocationDaoImpl(@NonNull RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMyRadarLocation = new EntityInsertionAdapter<MyRadarLocation>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // No id column is written; under OR REPLACE, a row that clashes with an existing
                // row on a unique or primary key replaces that row.
                return "INSERT OR REPLACE INTO `MyRadarLocation` (`latitude`,`longitude`,`is_favorite`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement stmt, MyRadarLocation value) {
                stmt.bindDouble(1, value.getLatitude());
                stmt.bindDouble(2, value.getLongitude());
                final long tmp;
                // The boolean is stored as an integer, true as 1 and false as 0, and getAll reads
                // it back with the same encoding.
                tmp = value.isFavorite() ? 1L : 0L;
                stmt.bindLong(3, tmp);
            }
        };
        this.__deletionAdapterOfMyRadarLocation = new EntityDeletionOrUpdateAdapter<MyRadarLocation>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // Rows match only on exact equality of the two doubles, so 40.0 and 40.0000001
                // count as different locations; the favorite flag plays no part in the match.
                return "DELETE FROM `MyRadarLocation` WHERE `latitude` = ? AND `longitude` = ?";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement stmt, MyRadarLocation value) {
                stmt.bindDouble(1, value.getLatitude());
                stmt.bindDouble(2, value.getLongitude());
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs the single insert in its own transaction; if it throws, setTransactionSuccessful is
     * skipped, endTransaction rolls the insert back and the error reaches the caller's coroutine.
     */
    @Override
    public Object insert(final MyRadarLocation myRadarLocation, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfMyRadarLocation.insert(myRadarLocation);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Deletes every row with the given coordinates; handle's count of removed rows is dropped, so
     * deleting a location that was never stored completes without error.
     */
    @Override
    public Object delete(final MyRadarLocation myRadarLocation, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfMyRadarLocation.handle(myRadarLocation);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<MyRadarLocation>> continuation) {
        // With no ORDER BY, the list comes back in whatever order SQLite returns the rows, so
        // callers should not rely on it.
        final String _sql = "SELECT * FROM myradarlocation";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<MyRadarLocation>>() {
            @Override
            public List<MyRadarLocation> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfIsFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favorite");
                    // Sized from the row count up front; an empty table gives an empty list, not
                    // null.
                    final List<MyRadarLocation> _result = new ArrayList<MyRadarLocation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final MyRadarLocation _item;
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final boolean _tmpIsFavorite;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfIsFavorite);
                        // Any non-zero stored value counts as a favorite, so 1 reads as true and 0
                        // as false.
                        _tmpIsFavorite = _tmp != 0;
                        _item = new MyRadarLocation(_tmpLatitude, _tmpLongitude, _tmpIsFavorite);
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
     * All items go in under one transaction: if the third of five inserts fails, the first two are
     * rolled back as well, and an empty list commits without changing anything.
     */
    @Override
    public Object insertAll(final List<MyRadarLocation> locations, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __insertionAdapterOfMyRadarLocation.insert(locations);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Follows the same all-or-nothing rule as insertAll, here for deletions matched by
     * coordinates, so one failure leaves every listed row in place.
     */
    @Override
    public Object deleteAll(final List<MyRadarLocation> locations, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    __deletionAdapterOfMyRadarLocation.handleMultiple(locations);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }
}
