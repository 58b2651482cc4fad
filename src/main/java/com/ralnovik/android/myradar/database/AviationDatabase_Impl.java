/*
 * Room implementation of AviationDatabase that holds two tables, airports and airlines, at schema
 * version 1. createOpenHelper wires an anonymous RoomOpenHelper.Delegate into the SQLite open
 * helper. That delegate creates the tables and indexes on first open, checks the live schema
 * against the expected one, records the opened database and starts invalidation tracking on open,
 * and forwards create, open and destructive-migration events to the registered
 * RoomDatabase.Callback list. The static helpers give the delegate access to the inherited
 * mCallbacks and mDatabase. DAO instances are built lazily, once per database, and clearAllTables
 * empties both tables inside a transaction.
 */
package com.ralnovik.android.myradar.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ralnovik.android.myradar.database.dao.AirlineDao;
import com.ralnovik.android.myradar.database.dao.AirlineDao_Impl;
import com.ralnovik.android.myradar.database.dao.AirportDao;
import com.ralnovik.android.myradar.database.dao.AirportDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AviationDatabase_Impl extends AviationDatabase {
    /**
     * Both DAO fields are volatile so the unsynchronized first check in the getters below sees a
     * fully constructed instance published by another thread.
     */
    public volatile AirportDao airportDao;
    public volatile AirlineDao airlineDao;

    /**
     * The nine getCallbacks helpers all return the same inherited mCallbacks list, which may be
     * null when no callbacks were registered, so every caller checks for null before reading its
     * size.
     */
    public static List getCallbacksForCreate(AviationDatabase_Impl aviationDatabase_Impl) {
        return aviationDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksForDrop(AviationDatabase_Impl aviationDatabase_Impl) {
        return aviationDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksForOpen(AviationDatabase_Impl aviationDatabase_Impl) {
        return aviationDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksItemForCreate(AviationDatabase_Impl aviationDatabase_Impl) {
        return aviationDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksItemForDrop(AviationDatabase_Impl aviationDatabase_Impl) {
        return aviationDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksItemForOpen(AviationDatabase_Impl aviationDatabase_Impl) {
        return aviationDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksSizeForCreate(AviationDatabase_Impl aviationDatabase_Impl) {
        return aviationDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksSizeForDrop(AviationDatabase_Impl aviationDatabase_Impl) {
        return aviationDatabase_Impl.mCallbacks;
    }

    public static List getCallbacksSizeForOpen(AviationDatabase_Impl aviationDatabase_Impl) {
        return aviationDatabase_Impl.mCallbacks;
    }

    /**
     * Lets the anonymous delegate start the inherited invalidation tracker on the newly opened
     * database.
     */
    public static void initInvalidationTracker(AviationDatabase_Impl aviationDatabase_Impl, SupportSQLiteDatabase database) {
        aviationDatabase_Impl.internalInitInvalidationTracker(database);
    }

    /**
     * Stores the opened database in the inherited mDatabase field and returns the same object
     * unchanged.
     */
    public static SupportSQLiteDatabase setDatabase(AviationDatabase_Impl aviationDatabase_Impl, SupportSQLiteDatabase database) {
        aviationDatabase_Impl.mDatabase = database;
        return database;
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room rejects this call on the main thread, because the deletes and the VACUUM below can
        // block for a long time.
        super.assertNotMainThread();
        SupportSQLiteDatabase database = super.getOpenHelper().getWritableDatabase();
        try {
            // Both DELETEs run in one transaction, so either both tables are emptied or, if one
            // statement fails, neither is.
            super.beginTransaction();
            database.execSQL("DELETE FROM `airports`");
            database.execSQL("DELETE FROM `airlines`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint and VACUUM run in finally, after endTransaction, so they happen even
            // when a DELETE throws.
            database.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot VACUUM inside a transaction. If the caller already holds an outer
            // transaction, endTransaction leaves it open, inTransaction stays true, and the space
            // is not reclaimed.
            if (!database.inTransaction()) {
                database.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // The shadow-table map and the view map are both empty, so only the two listed tables are
        // observed for changes.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "airports", "airlines");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to the delegate is the schema version. The two strings after the delegate
        // are the identity hashes Room compares against the one stored in room_master_table.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `airports` (`name` TEXT NOT NULL, `city` TEXT NOT NULL, `iata` TEXT NOT NULL COLLATE NOCASE, `icao` TEXT NOT NULL COLLATE NOCASE, `timezone` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `elevation` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // iata and icao use COLLATE NOCASE, so these unique indexes treat "KJFK" and
                // "kjfk" as the same key, and a second insert of either fails.
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_airports_icao` ON `airports` (`icao`)");
                database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_airports_iata` ON `airports` (`iata`)");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_airports_latitude` ON `airports` (`latitude`)");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_airports_longitude` ON `airports` (`longitude`)");
                // Unlike airports, the airlines iata and icao indexes are not unique, so several
                // airlines may share a code.
                database.execSQL("CREATE TABLE IF NOT EXISTS `airlines` (`iata` TEXT NOT NULL COLLATE NOCASE, `icao` TEXT NOT NULL COLLATE NOCASE, `name` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_airlines_iata` ON `airlines` (`iata`)");
                database.execSQL("CREATE INDEX IF NOT EXISTS `index_airlines_icao` ON `airlines` (`icao`)");
                // room_master_table keeps a single row with id 42 holding the identity hash. Room
                // reads this row on later opens to detect a changed schema.
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5ada32ecde6801792858d3d876becea2')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                // The tables are dropped first, and only then is each callback notified that a
                // destructive migration happened.
                database.execSQL("DROP TABLE IF EXISTS `airports`");
                database.execSQL("DROP TABLE IF EXISTS `airlines`");
                if (AviationDatabase_Impl.getCallbacksForDrop(AviationDatabase_Impl.this) != null) {
                    int size = AviationDatabase_Impl.getCallbacksSizeForDrop(AviationDatabase_Impl.this).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AviationDatabase_Impl.getCallbacksItemForDrop(AviationDatabase_Impl.this).get(i)).onDestructiveMigration(database);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase database) {
                // Runs only after createAllTables on a fresh database, and forwards onCreate to
                // each registered callback in list order.
                if (AviationDatabase_Impl.getCallbacksForCreate(AviationDatabase_Impl.this) != null) {
                    int size = AviationDatabase_Impl.getCallbacksSizeForCreate(AviationDatabase_Impl.this).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AviationDatabase_Impl.getCallbacksItemForCreate(AviationDatabase_Impl.this).get(i)).onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                // The database is stored before the tracker is started and before the callbacks
                // run, so both can rely on mDatabase being set.
                AviationDatabase_Impl.setDatabase(AviationDatabase_Impl.this, database);
                AviationDatabase_Impl.initInvalidationTracker(AviationDatabase_Impl.this, database);
                if (AviationDatabase_Impl.getCallbacksForOpen(AviationDatabase_Impl.this) != null) {
                    int size = AviationDatabase_Impl.getCallbacksSizeForOpen(AviationDatabase_Impl.this).size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AviationDatabase_Impl.getCallbacksItemForOpen(AviationDatabase_Impl.this).get(i)).onOpen(database);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase database) {
                // Removes Room's FTS synchronization triggers before a migration runs.
                // onPostMigrate then needs nothing further.
                DBUtil.dropFtsSyncTriggers(database);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase database) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase database) {
                // Expected airports columns: each is NOT NULL, and id is the only column with a
                // nonzero primary-key position.
                HashMap hashMap = new HashMap(9);
                hashMap.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, 1));
                hashMap.put("iata", new TableInfo.Column("iata", "TEXT", true, 0, null, 1));
                hashMap.put("icao", new TableInfo.Column("icao", "TEXT", true, 0, null, 1));
                hashMap.put("timezone", new TableInfo.Column("timezone", "TEXT", true, 0, null, 1));
                hashMap.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                hashMap.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                hashMap.put("elevation", new TableInfo.Column("elevation", "INTEGER", true, 0, null, 1));
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // The empty set is the expected foreign keys. The second set holds the four
                // indexes, whose unique flags must match the CREATE INDEX statements above.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(4);
                hashSet2.add(new TableInfo.Index("index_airports_icao", true, Arrays.asList("icao"), Arrays.asList("ASC")));
                hashSet2.add(new TableInfo.Index("index_airports_iata", true, Arrays.asList("iata"), Arrays.asList("ASC")));
                hashSet2.add(new TableInfo.Index("index_airports_latitude", false, Arrays.asList("latitude"), Arrays.asList("ASC")));
                hashSet2.add(new TableInfo.Index("index_airports_longitude", false, Arrays.asList("longitude"), Arrays.asList("ASC")));
                TableInfo expectedAirports = new TableInfo("airports", hashMap, hashSet, hashSet2);
                // TableInfo.read loads the columns, foreign keys and indexes actually present on
                // disk. equals compares all three against the expected set.
                TableInfo foundAirports = TableInfo.read(database, "airports");
                if (!expectedAirports.equals(foundAirports)) {
                    // Validation stops at the first mismatched table, so a broken airports schema
                    // hides any problem in airlines. The message prints both the expected and the
                    // found schema for comparison.
                    return new RoomOpenHelper.ValidationResult(false, "airports(com.ralnovik.android.myradar.database.model.Airport).\n Expected:\n" + expectedAirports + "\n Found:\n" + foundAirports);
                }
                HashMap hashMap2 = new HashMap(4);
                hashMap2.put("iata", new TableInfo.Column("iata", "TEXT", true, 0, null, 1));
                hashMap2.put("icao", new TableInfo.Column("icao", "TEXT", true, 0, null, 1));
                hashMap2.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                HashSet hashSet3 = new HashSet(0);
                // Both airline indexes are expected non-unique. A unique index on disk would make
                // the tables unequal and fail validation.
                HashSet hashSet4 = new HashSet(2);
                hashSet4.add(new TableInfo.Index("index_airlines_iata", false, Arrays.asList("iata"), Arrays.asList("ASC")));
                hashSet4.add(new TableInfo.Index("index_airlines_icao", false, Arrays.asList("icao"), Arrays.asList("ASC")));
                TableInfo expectedAirlines = new TableInfo("airlines", hashMap2, hashSet3, hashSet4);
                TableInfo foundAirlines = TableInfo.read(database, "airlines");
                if (!expectedAirlines.equals(foundAirlines)) {
                    return new RoomOpenHelper.ValidationResult(false, "airlines(com.ralnovik.android.myradar.database.model.Airline).\n Expected:\n" + expectedAirlines + "\n Found:\n" + foundAirlines);
                }
                // A true result with no message lets Room finish opening the database.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5ada32ecde6801792858d3d876becea2", "8fe3cd556240d799da932160385e87e1");
        // The helper is built from the caller's configuration.context and configuration.name, with the
        // RoomOpenHelper above as its callback.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        // The factory supplied in the configuration builds the real SQLite helper. Room calls the
        // RoomOpenHelper delegate through it when the database is first opened.
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override // com.ralnovik.android.myradar.database.AviationDatabase
    public AirlineDao aviationDao() {
        if (this.airlineDao != null) {
            return this.airlineDao;
        }
        AirlineDao dao;
        synchronized (this) {
            if (this.airlineDao == null) {
                this.airlineDao = new AirlineDao_Impl(this);
            }
            dao = this.airlineDao;
        }
        return dao;
    }

    @Override // com.ralnovik.android.myradar.database.AviationDatabase
    public AirportDao airportDao() {
        if (this.airportDao != null) {
            return this.airportDao;
        }
        AirportDao dao;
        synchronized (this) {
            if (this.airportDao == null) {
                this.airportDao = new AirportDao_Impl(this);
            }
            dao = this.airportDao;
        }
        return dao;
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are declared, so the spec map argument is not used.
        return Arrays.asList(new Migration[0]);
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the type converter classes its implementation needs, so Room
        // can check that they were supplied when the database is built.
        HashMap hashMap = new HashMap();
        hashMap.put(AirportDao.class, AirportDao_Impl.getRequiredConverters());
        hashMap.put(AirlineDao.class, AirlineDao_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Returns an empty set because no auto-migration specs are needed when there are no
        // auto-migrations.
        return new HashSet();
    }
}
