/*
 * Implements the airline lookups against the airlines table of a Room database. Each finder
 * acquires a pooled query, binds the code and runs it through CoroutinesRoom.execute outside a
 * transaction. The Callable reads at most one row into an Airline, and it always closes the cursor
 * and releases the statement. The constructor also prepares an insertion adapter that binds an
 * Airline's codes, name and id into an INSERT OR ABORT statement.
 */
package com.ralnovik.android.myradar.database.dao;

import app.airport.Airline;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class AirlineDao_Impl implements AirlineDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter __insertionAdapterOfAirline;

    public AirlineDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfAirline = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                bind(statement, (Airline) value);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh row id; any
                // other id is stored as given, and a clash aborts the insert.
                return "INSERT OR ABORT INTO `airlines` (`iata`,`icao`,`name`,`id`) VALUES (?,?,?,nullif(?, 0))";
            }

            // Parameter indexes follow the column order in createQuery: iata 1, icao 2, name 3, id
            // 4; null strings are bound as SQL NULL.
            public void bind(SupportSQLiteStatement stmt, Airline value) {
                String str = value.getIata();
                if (str == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, str);
                }
                String str2 = value.getIcao();
                if (str2 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, str2);
                }
                String str3 = value.getName();
                if (str3 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, str3);
                }
                stmt.bindLong(4, value.getId());
            }
        };
    }

    /**
     * No type converters are needed, since every column binds as a string or an integer.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object findByIata(String iata, Continuation<? super Airline> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM airlines WHERE iata == ? LIMIT 1", 1);
        // A null code binds NULL, and iata == NULL is never true in SQL, so the lookup then yields
        // no row and a null Airline.
        if (iata == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, iata);
        }
        // false means no transaction is opened; the cancellation signal lets a cancelled coroutine
        // interrupt the running query.
        return CoroutinesRoom.execute(this.__db, false, androidx.room.util.DBUtil.createCancellationSignal(), new Callable<Airline>() {
            @Override
            public Airline call() throws Exception {
                Cursor _cursor = androidx.room.util.DBUtil.query(AirlineDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column indexes are resolved by name, so this throws if the result lacks any
                    // of the four columns.
                    int _cursorIndexOfIata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iata");
                    int _cursorIndexOfIcao = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "icao");
                    int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    Airline _result = null;
                    // LIMIT 1 together with moveToFirst gives at most one Airline; an empty result
                    // leaves _result null.
                    if (_cursor.moveToFirst()) {
                        String _tmpIata = _cursor.isNull(_cursorIndexOfIata) ? null : _cursor.getString(_cursorIndexOfIata);
                        String _tmpIcao = _cursor.isNull(_cursorIndexOfIcao) ? null : _cursor.getString(_cursorIndexOfIcao);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        _result = new Airline(_tmpIata, _tmpIcao, _tmpName);
                        // The id is not a constructor argument, so it is set after construction.
                        _result.setId(_cursor.getInt(_cursorIndexOfId));
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the statement in finally returns the pooled
                    // query even when reading throws; the statement must not be used after this.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object findByIcao(String icao, Continuation<? super Airline> $completion) {
        // Same flow as findByIata, matching on the icao column instead.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM airlines WHERE icao == ? LIMIT 1", 1);
        if (icao == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, icao);
        }
        return CoroutinesRoom.execute(this.__db, false, androidx.room.util.DBUtil.createCancellationSignal(), new Callable<Airline>() {
            @Override
            public Airline call() throws Exception {
                Cursor _cursor = androidx.room.util.DBUtil.query(AirlineDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfIata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iata");
                    int _cursorIndexOfIcao = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "icao");
                    int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    Airline _result = null;
                    if (_cursor.moveToFirst()) {
                        String _tmpIata = _cursor.isNull(_cursorIndexOfIata) ? null : _cursor.getString(_cursorIndexOfIata);
                        String _tmpIcao = _cursor.isNull(_cursorIndexOfIcao) ? null : _cursor.getString(_cursorIndexOfIcao);
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        _result = new Airline(_tmpIata, _tmpIcao, _tmpName);
                        _result.setId(_cursor.getInt(_cursorIndexOfId));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }
}
