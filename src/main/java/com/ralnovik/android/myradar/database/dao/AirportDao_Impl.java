/*
 * Implements airport lookups on the airports table. findByCode returns one airport matching either
 * code column, and findNearestToCoordinates returns up to five airports ranked by a weighted
 * squared distance. findNearestToLocation forwards to AirportDao.DefaultImpls. Both queries follow
 * the same path: acquire a pooled statement, bind parameters, run it through
 * CoroutinesRoom.execute without a transaction, map cursor rows into Airport objects, then close
 * the cursor and release the statement in finally.
 */
package com.ralnovik.android.myradar.database.dao;

import app.airport.Airport;

import android.database.Cursor;
import android.location.Location;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import androidx.sqlite.db.SupportSQLiteStatement;

public final class AirportDao_Impl implements AirportDao {
    public final RoomDatabase __db;
    public final EntityInsertionAdapter __insertionAdapterOfAirport;

    public AirportDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfAirport = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                bind(statement, (Airport) value);
            }

            @Override
            public String createQuery() {
                // nullif(?, 0) maps a key of 0 to NULL so SQLite assigns the id; a non-zero key is
                // stored as is, and a duplicate aborts the insert.
                return "INSERT OR ABORT INTO `airports` (`name`,`city`,`iata`,`icao`,`timezone`,`latitude`,`longitude`,`elevation`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            // Indexes 1 to 9 follow createQuery's column list; the five strings bind NULL when
            // null, the coordinates bind as doubles, and elevation and key bind as integers.
            public void bind(SupportSQLiteStatement stmt, Airport value) {
                String str = value.getName();
                if (str == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, str);
                }
                String str2 = value.getCity();
                if (str2 == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, str2);
                }
                String str3 = value.getIata();
                if (str3 == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, str3);
                }
                String str4 = value.getIcao();
                if (str4 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, str4);
                }
                String str5 = value.getTimezone();
                if (str5 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, str5);
                }
                stmt.bindDouble(6, value.getLatitude());
                stmt.bindDouble(7, value.getLongitude());
                stmt.bindLong(8, value.getElevation());
                // The key is written to the id column.
                stmt.bindLong(9, value.getKey());
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object findNearestToLocation(Location location, Continuation<? super List<Airport>> $completion) {
        // Passes this DAO instance on to AirportDao.DefaultImpls, which forwards to
        // AirportDao$_CC.
        return AirportDao.DefaultImpls.findNearestToLocation(this, location, $completion);
    }

    @Override
    public Object findByCode(String code, Continuation<? super Airport> $completion) {
        // The same code is bound to both placeholders, so one value can match an airport by either
        // IATA or ICAO. There is no LIMIT or ORDER BY, so several rows may match; only the first
        // row the cursor returns is used, and that order is not fixed by the query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM airports WHERE iata == ? OR icao == ?", 2);
        // A null code binds NULL to both placeholders, and equality with NULL never matches, so
        // the result is null.
        if (code == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, code);
        }
        if (code == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, code);
        }
        return CoroutinesRoom.execute(this.__db, false, androidx.room.util.DBUtil.createCancellationSignal(), new Callable<Airport>() {
            @Override
            public Airport call() throws Exception {
                Cursor _cursor = androidx.room.util.DBUtil.query(AirportDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfCity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    int _cursorIndexOfIata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iata");
                    int _cursorIndexOfIcao = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "icao");
                    int _cursorIndexOfTimezone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
                    int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    int _cursorIndexOfElevation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
                    int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    Airport _result = null;
                    // When no row matches, _result stays null.
                    if (_cursor.moveToFirst()) {
                        String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpCity = _cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity);
                        String _tmpIata = _cursor.isNull(_cursorIndexOfIata) ? null : _cursor.getString(_cursorIndexOfIata);
                        String _tmpIcao = _cursor.isNull(_cursorIndexOfIcao) ? null : _cursor.getString(_cursorIndexOfIcao);
                        String _tmpTimezone = _cursor.isNull(_cursorIndexOfTimezone) ? null : _cursor.getString(_cursorIndexOfTimezone);
                        _result = new Airport(_tmpName, _tmpCity, _tmpIata, _tmpIcao, _tmpTimezone, _cursor.getDouble(_cursorIndexOfLatitude), _cursor.getDouble(_cursorIndexOfLongitude), _cursor.getInt(_cursorIndexOfElevation));
                        // The id column goes into the Airport's key, set after construction
                        // because the constructor does not take it.
                        _result.setKey(_cursor.getInt(_cursorIndexOfId));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override
    public Object findNearestToCoordinates(double latitude, double longitude, double latToLongRatio, Continuation<? super List<Airport>> $completion) {
        // Rows are ordered by (lat - latitude)^2 + (lon - longitude)^2 * ratio ascending, and five
        // are kept. Example: searching at 10, 20 with ratio 0.5, an airport at 11, 22 scores 1 + 4
        // * 0.5 = 3 and ranks ahead of one at 12, 20, which scores 4.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n    SELECT * from airports \n        ORDER BY (\n        (? - latitude) * (? - latitude) +\n        (? - longitude) * (? - longitude) * ?) ASC\n        LIMIT 5\n    ", 5);
        // Five placeholders: latitude twice, longitude twice, then the ratio, matching their order
        // in the expression.
        _statement.bindDouble(1, latitude);
        _statement.bindDouble(2, latitude);
        _statement.bindDouble(3, longitude);
        _statement.bindDouble(4, longitude);
        // The ratio multiplies the squared longitude difference, so a value below 1 makes a
        // longitude gap count less than an equal latitude gap, and 1 weighs both alike.
        _statement.bindDouble(5, latToLongRatio);
        return CoroutinesRoom.execute(this.__db, false, androidx.room.util.DBUtil.createCancellationSignal(), new Callable<List<Airport>>() {
            @Override
            public List<Airport> call() throws Exception {
                Cursor _cursor = androidx.room.util.DBUtil.query(AirportDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfCity = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "city");
                    int _cursorIndexOfIata = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "iata");
                    int _cursorIndexOfIcao = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "icao");
                    int _cursorIndexOfTimezone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
                    int _cursorIndexOfLatitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    int _cursorIndexOfLongitude = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    int _cursorIndexOfElevation = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "elevation");
                    int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    // Presized to the row count, which is at most five; an empty table gives an
                    // empty list, not null.
                    List<Airport> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        // _tmpName here holds the timezone and is read only when that column is
                        // not NULL, while _tmpName2 holds the name.
                        String _tmpName = null;
                        String _tmpName2 = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
                        String _tmpCity = _cursor.isNull(_cursorIndexOfCity) ? null : _cursor.getString(_cursorIndexOfCity);
                        String _tmpIata = _cursor.isNull(_cursorIndexOfIata) ? null : _cursor.getString(_cursorIndexOfIata);
                        String _tmpIcao = _cursor.isNull(_cursorIndexOfIcao) ? null : _cursor.getString(_cursorIndexOfIcao);
                        if (!_cursor.isNull(_cursorIndexOfTimezone)) {
                            _tmpName = _cursor.getString(_cursorIndexOfTimezone);
                        }
                        // Constructor order is name, city, iata, icao, timezone, latitude,
                        // longitude, elevation, the same mapping findByCode uses.
                        Airport _item = new Airport(_tmpName2, _tmpCity, _tmpIata, _tmpIcao, _tmpName, _cursor.getDouble(_cursorIndexOfLatitude), _cursor.getDouble(_cursorIndexOfLongitude), _cursor.getInt(_cursorIndexOfElevation));
                        _item.setKey(_cursor.getInt(_cursorIndexOfId));
                        _result.add(_item);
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
