/*
 * Sets up the Room database behind two tables, MyRadarLocation and mapcenters. createOpenHelper
 * builds a delegate that creates, drops, opens and checks the schema at version 2, then hands it
 * to the configured SQLite open helper factory. The invalidation tracker watches the same two
 * tables, and clearAllTables empties both in one transaction. The two DAO getters each lazily
 * build one shared implementation. getAutoMigrations returns a single MapCentersMigration, and the
 * type-converter map pairs each DAO interface with the converter list its implementation reports.
 */
package com.ralnovik.android.myradar.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import com.ralnovik.android.myradar.database.dao.MapCenterDao;
import com.ralnovik.android.myradar.database.dao.MapCenterDaoImpl;
import com.ralnovik.android.myradar.database.dao.MyRadarLocationDao;
import com.ralnovik.android.myradar.database.dao.MyRadarLocationDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.migration.MapCentersMigration;

import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class MyRadarDatabase_Impl extends MyRadarDatabase {
    /**
     * Cached DAO instances, volatile so that the unlocked null check in the getters sees an
     * instance published by another thread.
     */
    public volatile MyRadarLocationDao _locationDao;
    public volatile MapCenterDao _myRadarDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        // Schema version 2; the two hash strings passed at the end let RoomOpenHelper compare the
        // identity hash stored in room_master_table against this schema when the file is opened.
        RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Composite primary key: a row is identified by its exact latitude and longitude
                // pair, so inserting the same coordinates twice collides on the key.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `MyRadarLocation` (`latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `is_favorite` INTEGER NOT NULL, PRIMARY KEY(`latitude`, `longitude`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `mapcenters` (`centerType` TEXT NOT NULL, `mapType` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `zoom` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash that later opens compare with; INSERT OR REPLACE keeps
                // a single row under that id however often this runs.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9f694571f73e5d3fe7ca732fa78211ba')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `MyRadarLocation`");
                _db.execSQL("DROP TABLE IF EXISTS `mapcenters`");
                // Callbacks run only after both tables are dropped, and the list may be null when
                // none were registered.
                if (MyRadarDatabase_Impl.this.mCallbacks != null) {
                    int _size = MyRadarDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) MyRadarDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (MyRadarDatabase_Impl.this.mCallbacks != null) {
                    int _size = MyRadarDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) MyRadarDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase must be set before the invalidation tracker is initialized on this
                // connection, and registered callbacks see the database only after both steps.
                MyRadarDatabase_Impl.this.mDatabase = _db;
                MyRadarDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (MyRadarDatabase_Impl.this.mCallbacks != null) {
                    int _size = MyRadarDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) MyRadarDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any full-text-search sync triggers before a migration changes the
                // tables.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Builds the expected TableInfo for each table and compares it with what
            // TableInfo.read finds on disk; the first mismatch returns a failure whose message
            // prints both forms, and the result is valid only when both tables match.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsMyRadarLocation = new HashMap<>(3);
                // The fourth argument is the column's position in the primary key, with 0 meaning
                // not part of it: latitude 1 and longitude 2 mirror PRIMARY KEY(latitude,
                // longitude), so swapping them or adding is_favorite to the key would fail
                // validation.
                _columnsMyRadarLocation.put("latitude", new TableInfo.Column("latitude", "REAL", true, 1, null, 1));
                _columnsMyRadarLocation.put("longitude", new TableInfo.Column("longitude", "REAL", true, 2, null, 1));
                _columnsMyRadarLocation.put("is_favorite", new TableInfo.Column("is_favorite", "INTEGER", true, 0, null, 1));
                HashSet _foreignKeysMyRadarLocation = new HashSet<>(0);
                HashSet _indicesMyRadarLocation = new HashSet<>(0);
                TableInfo _infoMyRadarLocation = new TableInfo("MyRadarLocation", _columnsMyRadarLocation, _foreignKeysMyRadarLocation, _indicesMyRadarLocation);
                TableInfo _existingMyRadarLocation = TableInfo.read(_db, "MyRadarLocation");
                if (!_infoMyRadarLocation.equals(_existingMyRadarLocation)) {
                    return new RoomOpenHelper.ValidationResult(false, "MyRadarLocation(com.ralnovik.android.myradar.database.model.MyRadarLocation).\n Expected:\n" + _infoMyRadarLocation + "\n Found:\n" + _existingMyRadarLocation);
                }
                HashMap<String, TableInfo.Column> _columnsMapcenters = new HashMap<>(6);
                _columnsMapcenters.put("centerType", new TableInfo.Column("centerType", "TEXT", true, 0, null, 1));
                _columnsMapcenters.put("mapType", new TableInfo.Column("mapType", "TEXT", true, 0, null, 1));
                _columnsMapcenters.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsMapcenters.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsMapcenters.put("zoom", new TableInfo.Column("zoom", "REAL", true, 0, null, 1));
                // id is the only key column, at position 1, matching INTEGER PRIMARY KEY
                // AUTOINCREMENT.
                _columnsMapcenters.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet _foreignKeysMapcenters = new HashSet<>(0);
                HashSet _indicesMapcenters = new HashSet<>(0);
                TableInfo _infoMapcenters = new TableInfo("mapcenters", _columnsMapcenters, _foreignKeysMapcenters, _indicesMapcenters);
                TableInfo _existingMapcenters = TableInfo.read(_db, "mapcenters");
                if (!_infoMapcenters.equals(_existingMapcenters)) {
                    return new RoomOpenHelper.ValidationResult(false, "mapcenters(com.ralnovik.android.myradar.database.model.MapCenter).\n Expected:\n" + _infoMapcenters + "\n Found:\n" + _existingMapcenters);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "9f694571f73e5d3fe7ca732fa78211ba", "a51a02a0b073ff6229d53af876359dd1");
        // The database file name comes from the configuration; the open callback is what drives
        // create, migrate, validate and open.
        SupportSQLiteOpenHelper.Configuration _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
        return config.sqliteOpenHelperFactory.create(_sqliteConfigBuilder);
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // No shadow tables or views are registered, so only writes to these two tables notify
        // observers.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MyRadarLocation", "mapcenters");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, because deleting and vacuuming block.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `MyRadarLocation`");
            _db.execSQL("DELETE FROM `mapcenters`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after endTransaction even when a delete throws, checkpointing the write-ahead
            // log so freed pages reach the main file before VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction, so the step is skipped while an outer
            // transaction is still open on this connection.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public MyRadarLocationDao locationDao() {
        MyRadarLocationDao myRadarLocationDao;
        // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
        // check inside the block keeps two racing threads from building two instances.
        if (this._locationDao != null) {
            return this._locationDao;
        }
        synchronized (this) {
            if (this._locationDao == null) {
                this._locationDao = new MyRadarLocationDaoImpl(this);
            }
            myRadarLocationDao = this._locationDao;
        }
        return myRadarLocationDao;
    }

    @Override
    public MapCenterDao myRadarDao() {
        MapCenterDao mapCenterDao;
        // Same lazy single-instance pattern as locationDao, guarded by the same monitor.
        if (this._myRadarDao != null) {
            return this._myRadarDao;
        }
        synchronized (this) {
            if (this._myRadarDao == null) {
                this._myRadarDao = new MapCenterDaoImpl(this);
            }
            mapCenterDao = this._myRadarDao;
        }
        return mapCenterDao;
    }

    @Override
    public List<androidx.room.migration.Migration> getAutoMigrations(Map autoMigrationSpecs) {
        // autoMigrationSpecs is not consulted; the list always holds one MapCentersMigration
        // instance.
        return Arrays.asList(new androidx.room.migration.Migration[]{new MapCentersMigration()});
    }

    @Override
    public Set getRequiredAutoMigrationSpecs() {
        // Empty, so no auto-migration spec classes have to be supplied.
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Keys are DAO interfaces and values are the converter class lists their implementations
        // report.
        _typeConvertersMap.put(MyRadarLocationDao.class, MyRadarLocationDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(MapCenterDao.class, MapCenterDaoImpl.getRequiredConverters());
        return _typeConvertersMap;
    }
}
