/*
 * Stores and looks up saved map centers in the mapcenters table, where each row holds a center
 * type, a tile type, latitude, longitude, zoom and an id. The constructor builds one insertion
 * adapter that every insert reuses. That adapter's bind step and both lookups share the
 * enum-to-string converters at the bottom, so text written and text parsed follow the same
 * mapping. Writes run through CoroutinesRoom.execute inside an explicit transaction. Reads run
 * outside a transaction and return null when no row matches. Enum values are stored by their
 * constant names, so those names must keep matching both the enum constants and the rows already
 * saved.
 */
package com.ralnovik.android.myradar.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralnovik.android.common.tectonic.model.MapTileType;
import com.ralnovik.android.myradar.database.model.MapCenter;
import com.ralnovik.android.myradar.database.model.MapCenterType;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Each instance is bound to the one RoomDatabase passed to the constructor, and the insertion
 * adapter and both queries all run against it.
 */
public final class MapCenterDaoImpl implements MapCenterDao {
    public final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by every call to insert, so the INSERT text and
     * bind order are defined in one place.
     */
    public final EntityInsertionAdapter<MapCenter> __insertionAdapterOfMapCenter;

    public MapCenterDaoImpl(@NonNull RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfMapCenter = new EntityInsertionAdapter<MapCenter>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a MapCenter whose id is 0 never
                // writes 0 as its key; under OR REPLACE, a row that clashes with an existing row
                // on a unique or primary key replaces that row.
                return "INSERT OR REPLACE INTO `mapcenters` (`centerType`,`mapType`,`latitude`,`longitude`,`zoom`,`id`) VALUES (?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement stmt, MapCenter value) {
                // Placeholder positions follow the column list above: 1 centerType, 2 mapType, 3
                // latitude, 4 longitude, 5 zoom, 6 id. A null enum is stored as SQL NULL rather
                // than being passed to the converter.
                if (value.getCenterType() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, __MapCenterType_enumToString(value.getCenterType()));
                }
                if (value.getMapType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, __MapTileType_enumToString(value.getMapType()));
                }
                stmt.bindDouble(3, value.getLatitude());
                stmt.bindDouble(4, value.getLongitude());
                stmt.bindDouble(5, value.getZoom());
                // The id goes in last as a long; for example, id 0 becomes NULL through nullif,
                // while id 7 is written as 7.
                stmt.bindLong(6, value.getId());
            }
        };
    }

    // This DAO needs no type converters.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Hands the inserted row's id back through the continuation; seen from Java, the Object return
     * is either that result or the marker for a suspended call.
     */
    @Override
    public Object insert(final MapCenter center, Continuation<? super Long> continuation) {
        // The true flag asks for the work to run in a transaction context, and the explicit begin
        // and end below wrap the single insert.
        return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                __db.beginTransaction();
                try {
                    long _result = __insertionAdapterOfMapCenter.insertAndReturnId(center);
                    // Marking success before returning is what lets endTransaction commit; if
                    // insertAndReturnId throws, this line is skipped and the finally block rolls
                    // the insert back.
                    __db.setTransactionSuccessful();
                    return _result;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Looks up one saved center by both keys and returns it, or null when no row matches. A null
     * argument binds SQL NULL, and because `= NULL` is never true in SQL, such a call always
     * yields null.
     */
    @Override
    public Object findByCenterAndTileType(final MapCenterType centerType,
            final MapTileType mapType, Continuation<? super MapCenter> continuation) {
        // LIMIT 1 keeps a single row when several share the same pair; with no ORDER BY, the query
        // does not define which of them comes back.
        final String _sql = "SELECT * FROM mapcenters WHERE centerType = ? AND mapType = ? LIMIT 1";
        // The 2 is the number of ? placeholders in the SQL; the pooled statement is released in
        // the finally block of call once the query is done.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (centerType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, __MapCenterType_enumToString(centerType));
        }
        _argIndex = 2;
        if (mapType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, __MapTileType_enumToString(mapType));
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means this read does not run inside a transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MapCenter>() {
            @Override
            public MapCenter call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up by name instead of assumed, so the SELECT *
                    // result may list columns in any order; a missing column throws
                    // IllegalArgumentException instead of reading the wrong field.
                    final int _cursorIndexOfCenterType = CursorUtil.getColumnIndexOrThrow(_cursor, "centerType");
                    final int _cursorIndexOfMapType = CursorUtil.getColumnIndexOrThrow(_cursor, "mapType");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "zoom");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final MapCenter _result;
                    // moveToFirst returns false on an empty result, and that is how the not-found
                    // case becomes a null result.
                    if (_cursor.moveToFirst()) {
                        final MapCenterType _tmpCenterType;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCenterType);
                        // A NULL centerType column gives a null string and so a null enum; a
                        // string that matches no listed constant throws IllegalArgumentException
                        // and aborts the whole lookup.
                        _tmpCenterType = __MapCenterType_stringToEnum(_tmp);
                        final MapTileType _tmpMapTileType;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfMapType);
                        _tmpMapTileType = __MapTileType_stringToEnum(_tmp_1);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final double _tmpZoom;
                        _tmpZoom = _cursor.getDouble(_cursorIndexOfZoom);
                        // The constructor takes no id, so the id is set afterwards from the row;
                        // for example, the row (EARTH, EarthTileTypeGray, 40.0, -75.0, 6.0, 3)
                        // becomes a MapCenter with those values and id 3.
                        _result = new MapCenter(_tmpCenterType, _tmpMapTileType, _tmpLatitude, _tmpLongitude, _tmpZoom);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // Closing the cursor and releasing the statement in finally happens whether
                    // the row was found, was missing or failed to convert; after release the
                    // statement belongs to the pool again and this call must not touch it.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Follows the same flow as the two-key lookup but filters only by center type, so a saved row
     * with any tile type can match; a null argument again binds NULL and always yields null.
     */
    @Override
    public Object findByCenterType(final MapCenterType centerType,
            Continuation<? super MapCenter> continuation) {
        // When one center type has several rows, for instance one per tile type, LIMIT 1 returns
        // just one of them, and the query does not define which.
        final String _sql = "SELECT * FROM mapcenters WHERE centerType = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (centerType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, __MapCenterType_enumToString(centerType));
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<MapCenter>() {
            @Override
            public MapCenter call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCenterType = CursorUtil.getColumnIndexOrThrow(_cursor, "centerType");
                    final int _cursorIndexOfMapType = CursorUtil.getColumnIndexOrThrow(_cursor, "mapType");
                    final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
                    final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
                    final int _cursorIndexOfZoom = CursorUtil.getColumnIndexOrThrow(_cursor, "zoom");
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final MapCenter _result;
                    // The mapping from row to object below repeats the two-key lookup's exactly,
                    // so a change to MapCenter's columns has to be made in both places.
                    if (_cursor.moveToFirst()) {
                        final MapCenterType _tmpCenterType;
                        final String _tmp;
                        _tmp = _cursor.getString(_cursorIndexOfCenterType);
                        _tmpCenterType = __MapCenterType_stringToEnum(_tmp);
                        final MapTileType _tmpMapTileType;
                        final String _tmp_1;
                        _tmp_1 = _cursor.getString(_cursorIndexOfMapType);
                        _tmpMapTileType = __MapTileType_stringToEnum(_tmp_1);
                        final double _tmpLatitude;
                        _tmpLatitude = _cursor.getDouble(_cursorIndexOfLatitude);
                        final double _tmpLongitude;
                        _tmpLongitude = _cursor.getDouble(_cursorIndexOfLongitude);
                        final double _tmpZoom;
                        _tmpZoom = _cursor.getDouble(_cursorIndexOfZoom);
                        _result = new MapCenter(_tmpCenterType, _tmpMapTileType, _tmpLatitude, _tmpLongitude, _tmpZoom);
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        _result.setId(_tmpId);
                    } else {
                        _result = null;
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
     * Writes each MapCenterType under its constant name, for example PLANETS becomes "PLANETS".
     * Null passes through as null. A constant not listed here throws IllegalArgumentException, so
     * a new enum value must be added to this switch and to the reverse one below.
     */
    public final String __MapCenterType_enumToString(final MapCenterType _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
            case EARTH: return "EARTH";
            case PLANETS: return "PLANETS";
            case HISTORICAL_RADAR: return "HISTORICAL_RADAR";
            default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Reverses the method above by exact, case-sensitive matching, so "planets" throws
     * IllegalArgumentException instead of returning null.
     */
    public final MapCenterType __MapCenterType_stringToEnum(final String _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
            case "EARTH": return MapCenterType.EARTH;
            case "PLANETS": return MapCenterType.PLANETS;
            case "HISTORICAL_RADAR": return MapCenterType.HISTORICAL_RADAR;
            default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }

    /**
     * Uses the same scheme for tile types: each of the 19 listed constants is stored under its own
     * name, and the cases must stay paired one to one with __MapTileType_stringToEnum, or rows
     * written here cannot be read back.
     */
    public final String __MapTileType_enumToString(final MapTileType _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
            case EarthTileTypeGray: return "EarthTileTypeGray";
            case EarthTileTypeRoads: return "EarthTileTypeRoads";
            case EarthTileTypeAerial: return "EarthTileTypeAerial";
            case EarthTileTypeVFR: return "EarthTileTypeVFR";
            case EarthTileTypeIFR: return "EarthTileTypeIFR";
            case EarthTileTypeIFRHigh: return "EarthTileTypeIFRHigh";
            case MarsTileType: return "MarsTileType";
            case StarCitizenTileTypeYela: return "StarCitizenTileTypeYela";
            case StarCitizenTileTypeDaymar: return "StarCitizenTileTypeDaymar";
            case StarCitizenTileTypeCellin: return "StarCitizenTileTypeCellin";
            case StarCitizenTileTypeHurston: return "StarCitizenTileTypeHurston";
            case StarCitizenTileTypeArial: return "StarCitizenTileTypeArial";
            case StarCitizenTileTypeAberdeen: return "StarCitizenTileTypeAberdeen";
            case StarCitizenTileTypeMagda: return "StarCitizenTileTypeMagda";
            case StarCitizenTileTypeIta: return "StarCitizenTileTypeIta";
            case StarCitizenTileTypeArcCorp: return "StarCitizenTileTypeArcCorp";
            case StarCitizenTileTypeWala: return "StarCitizenTileTypeWala";
            case StarCitizenTileTypeLyria: return "StarCitizenTileTypeLyria";
            case EarthTileTypeTopo: return "EarthTileTypeTopo";
            default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
        }
    }

    /**
     * Reads tile type names back by exact match; a stored name no longer in this list makes either
     * lookup throw for that row instead of skipping it.
     */
    public final MapTileType __MapTileType_stringToEnum(final String _value) {
        if (_value == null) {
            return null;
        }
        switch (_value) {
            case "EarthTileTypeGray": return MapTileType.EarthTileTypeGray;
            case "EarthTileTypeRoads": return MapTileType.EarthTileTypeRoads;
            case "EarthTileTypeAerial": return MapTileType.EarthTileTypeAerial;
            case "EarthTileTypeVFR": return MapTileType.EarthTileTypeVFR;
            case "EarthTileTypeIFR": return MapTileType.EarthTileTypeIFR;
            case "EarthTileTypeIFRHigh": return MapTileType.EarthTileTypeIFRHigh;
            case "MarsTileType": return MapTileType.MarsTileType;
            case "StarCitizenTileTypeYela": return MapTileType.StarCitizenTileTypeYela;
            case "StarCitizenTileTypeDaymar": return MapTileType.StarCitizenTileTypeDaymar;
            case "StarCitizenTileTypeCellin": return MapTileType.StarCitizenTileTypeCellin;
            case "StarCitizenTileTypeHurston": return MapTileType.StarCitizenTileTypeHurston;
            case "StarCitizenTileTypeArial": return MapTileType.StarCitizenTileTypeArial;
            case "StarCitizenTileTypeAberdeen": return MapTileType.StarCitizenTileTypeAberdeen;
            case "StarCitizenTileTypeMagda": return MapTileType.StarCitizenTileTypeMagda;
            case "StarCitizenTileTypeIta": return MapTileType.StarCitizenTileTypeIta;
            case "StarCitizenTileTypeArcCorp": return MapTileType.StarCitizenTileTypeArcCorp;
            case "StarCitizenTileTypeWala": return MapTileType.StarCitizenTileTypeWala;
            case "StarCitizenTileTypeLyria": return MapTileType.StarCitizenTileTypeLyria;
            case "EarthTileTypeTopo": return MapTileType.EarthTileTypeTopo;
            default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
        }
    }
}
