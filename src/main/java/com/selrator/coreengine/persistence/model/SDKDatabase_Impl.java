/*
 * A Room database implementation that creates, checks and clears a five-table SQLite schema and
 * hands out DAO objects built on first use. createOpenHelper plugs a RoomOpenHelper delegate into
 * the configured SQLite helper factory. On a new file the delegate runs createAllTables; on each
 * open it turns on foreign keys and starts change tracking; onValidateSchema compares the on-disk
 * tables with the expected ones. TripState, Location and HFD rows each point at a TripBlock row
 * and are removed by cascade when it is deleted. The three DAO getters share this instance's
 * monitor as their lock, and clearAllTables must run off the main thread.
 */
package com.selrator.coreEngine.persistence.model;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selrator.coreEngine.persistence.model.pages.dao.PageDao;
import com.selrator.coreEngine.persistence.model.pages.dao.PageDao_Impl;
import com.selrator.coreEngine.persistence.model.trips.dao.EventDao;
import com.selrator.coreEngine.persistence.model.trips.dao.EventDao_Impl;
import com.selrator.coreEngine.persistence.model.trips.dao.TripDao;
import com.selrator.coreEngine.persistence.model.trips.dao.TripDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete SDKDatabase whose DAO getters each build one implementation bound to this database and
 * reuse it afterwards. The open helper and the invalidation tracker it creates both name the same
 * five tables.
 */
public final class SDKDatabase_Impl extends SDKDatabase {
  /**
   * Holds the PageDao built on the first pageDao() call. It is volatile so a thread that reads it
   * as non-null outside the lock also sees the fully built object.
   */
  public volatile PageDao _tripBlockDao;

  /**
   * Cache for the TripDao, filled by tripDao() and published under the same volatile rule.
   */
  public volatile TripDao _tripStateDao;

  /**
   * Cache for the EventDao, filled by eventDao() and published under the same volatile rule.
   */
  public volatile EventDao _locationDao;

  @Override
  public PageDao pageDao() {
    // Once the DAO exists, callers return here without taking the lock.
    if (_tripBlockDao != null) {
      return _tripBlockDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have built the DAO between the
        // first check and getting the monitor. Without this check two instances could be created.
        if(_tripBlockDao == null) {
          _tripBlockDao = new PageDao_Impl(this);
        }
        return _tripBlockDao;
      }
    }
  }

  @Override
  public TripDao tripDao() {
    // Same double-checked pattern as pageDao(), locking on this database instance.
    if (_tripStateDao != null) {
      return _tripStateDao;
    } else {
      synchronized(this) {
        if(_tripStateDao == null) {
          _tripStateDao = new TripDao_Impl(this);
        }
        return _tripStateDao;
      }
    }
  }

  @Override
  public EventDao eventDao() {
    // Same double-checked pattern again. All three getters compete for one monitor, but only until
    // their own field is set.
    if (_locationDao != null) {
      return _locationDao;
    } else {
      synchronized(this) {
        if(_locationDao == null) {
          _locationDao = new EventDao_Impl(this);
        }
        return _locationDao;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // Deleting every row blocks the calling thread, so main-thread calls are rejected before the
    // database is touched, unless the database was set up to allow main-thread queries.
    assertNotMainThread();
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    try {
      beginTransaction();
      // Postpones foreign-key checks until commit, so the deletes below do not fail part-way over
      // the order in which tables are cleared.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      _db.execSQL("DELETE FROM `TripBlock`");
      _db.execSQL("DELETE FROM `TripState`");
      _db.execSQL("DELETE FROM `Location`");
      // NetworkingHistory has no foreign key to TripBlock, so only this statement clears it.
      _db.execSQL("DELETE FROM `NetworkingHistory`");
      _db.execSQL("DELETE FROM `HFD`");
      // Without this mark, endTransaction rolls back every delete above.
      setTransactionSuccessful();
    } finally {
      endTransaction();
      // Runs after the transaction ends so the write-ahead log holding the deletions is copied
      // into the main database file. The cursor is closed at once because only the side effect is
      // wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction. If the caller had an outer transaction open,
      // endTransaction ended only the nested one, and in that case the file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table here has a shadow table, and the schema defines no views.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Observers are notified only of changes to the listed tables. A table added to the schema but
    // left out here would change without telling them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TripBlock","TripState","Location","NetworkingHistory","HFD");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1; the two strings are the identity hash and the legacy hash of the schema.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // TripId is the only nullable column here. TripBlockId is the autoincrement key that the
        // other tables point at.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripBlock` (`TripId` TEXT, `StartTs` INTEGER NOT NULL, `EndTs` INTEGER NOT NULL, `CreatedAt` INTEGER NOT NULL, `UpdatedAt` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TripBlockId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // Deleting a TripBlock removes its TripState rows through ON DELETE CASCADE. SQLite
        // applies this only on connections where foreign_keys is on, as set in onOpen.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TripState` (`TripBlockId` INTEGER NOT NULL, `TripState` INTEGER NOT NULL, `StartTs` INTEGER NOT NULL, `EndTs` INTEGER NOT NULL, `CreatedAt` INTEGER NOT NULL, `UpdatedAt` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TripStateId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`TripBlockId`) REFERENCES `TripBlock`(`TripBlockId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Indexes the foreign key column so cascades and lookups by TripBlockId do not scan all of
        // TripState.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_TripState_TripBlockId` ON `TripState` (`TripBlockId`)");
        // Coordinates and UpdatedAt may be null; every other Location column is NOT NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Location` (`TripBlockId` INTEGER NOT NULL, `SensorTs` INTEGER NOT NULL, `SystemTs` INTEGER NOT NULL, `ElapsedTs` INTEGER NOT NULL, `Coordinates` TEXT, `Speed` REAL NOT NULL, `HAccuracy` REAL NOT NULL, `VAccuracy` REAL NOT NULL, `SpeedAccuracy` REAL NOT NULL, `Altitude` REAL NOT NULL, `Bearing` REAL NOT NULL, `CreatedAt` INTEGER NOT NULL, `UpdatedAt` INTEGER, `Status` INTEGER NOT NULL, `LocationId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`TripBlockId`) REFERENCES `TripBlock`(`TripBlockId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Location_TripBlockId` ON `Location` (`TripBlockId`)");
        // A standalone table with no foreign key, so TripBlock deletes leave its rows in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `NetworkingHistory` (`RequestType` INTEGER NOT NULL, `EndPoint` TEXT NOT NULL, `PacketSize` INTEGER NOT NULL, `NetworkType` INTEGER NOT NULL, `RetryCount` INTEGER NOT NULL, `IsPlugged` INTEGER NOT NULL, `RequestExecutionTs` INTEGER NOT NULL, `IsSuccess` INTEGER NOT NULL, `NWHistoryID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // HFD uses lower-camel column names, unlike the other tables. Validation below matches
        // these names exactly, so renaming either side makes opening fail.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `HFD` (`TripBlockId` INTEGER NOT NULL, `chunkCount` INTEGER NOT NULL, `sensorType` INTEGER NOT NULL, `startTS` INTEGER NOT NULL, `endTS` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `updatedAt` INTEGER NOT NULL, `status` INTEGER NOT NULL, `hfdID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`TripBlockId`) REFERENCES `TripBlock`(`TripBlockId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_HFD_TripBlockId` ON `HFD` (`TripBlockId`)");
        // Bookkeeping table where Room keeps the schema identity hash. The row with id 42 written
        // next is compared with the hash given to RoomOpenHelper on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c1a808e05dc5f3d83b592758ede062a5')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Called on a destructive migration: the tables are dropped here, and createAllTables then
        // builds them again.
        _db.execSQL("DROP TABLE IF EXISTS `TripBlock`");
        _db.execSQL("DROP TABLE IF EXISTS `TripState`");
        _db.execSQL("DROP TABLE IF EXISTS `Location`");
        _db.execSQL("DROP TABLE IF EXISTS `NetworkingHistory`");
        _db.execSQL("DROP TABLE IF EXISTS `HFD`");
        // Listeners registered on the database learn that their data was thrown away.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // Runs right after createAllTables on a new database file, so callbacks can seed data.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection first so later calls on this database use it.
        mDatabase = _db;
        // SQLite leaves foreign keys off on each new connection by default. Without this, the
        // CASCADE rules in the schema would not fire and child rows would outlive their TripBlock.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection before the callbacks run, so queries made
        // from onOpen callbacks are already tracked.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops triggers tied to full-text tables before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table in turn and returns on the first mismatch, so
        // one failure report names just one table. TripBlock is checked first.
        final HashMap<String, TableInfo.Column> _columnsTripBlock = new HashMap<String, TableInfo.Column>(7);
        // Column arguments are the name, the declared type, the NOT NULL flag, the position in the
        // primary key (0 when not part of it) and the default value (none here).
        _columnsTripBlock.put("TripId", new TableInfo.Column("TripId", "TEXT", false, 0, null, 1));
        _columnsTripBlock.put("StartTs", new TableInfo.Column("StartTs", "INTEGER", true, 0, null, 1));
        _columnsTripBlock.put("EndTs", new TableInfo.Column("EndTs", "INTEGER", true, 0, null, 1));
        _columnsTripBlock.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", true, 0, null, 1));
        _columnsTripBlock.put("UpdatedAt", new TableInfo.Column("UpdatedAt", "INTEGER", true, 0, null, 1));
        _columnsTripBlock.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, 1));
        // Position 1 marks TripBlockId as the only primary key column.
        _columnsTripBlock.put("TripBlockId", new TableInfo.Column("TripBlockId", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripBlock = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTripBlock = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTripBlock = new TableInfo("TripBlock", _columnsTripBlock, _foreignKeysTripBlock, _indicesTripBlock);
        // Reads the table's actual columns, foreign keys and indices from the open database for
        // comparison with the expected description.
        final TableInfo _existingTripBlock = TableInfo.read(_db, "TripBlock");
        // Any difference, such as a changed nullability or a missing index, fails validation. The
        // message then shows expected and found side by side.
        if (! _infoTripBlock.equals(_existingTripBlock)) {
          return new RoomOpenHelper.ValidationResult(false, "TripBlock(com.selrator.coreEngine.persistence.model.trip.bean.TripBlock).\n"
                  + " Expected:\n" + _infoTripBlock + "\n"
                  + " Found:\n" + _existingTripBlock);
        }
        final HashMap<String, TableInfo.Column> _columnsTripState = new HashMap<String, TableInfo.Column>(8);
        _columnsTripState.put("TripBlockId", new TableInfo.Column("TripBlockId", "INTEGER", true, 0, null, 1));
        _columnsTripState.put("TripState", new TableInfo.Column("TripState", "INTEGER", true, 0, null, 1));
        _columnsTripState.put("StartTs", new TableInfo.Column("StartTs", "INTEGER", true, 0, null, 1));
        _columnsTripState.put("EndTs", new TableInfo.Column("EndTs", "INTEGER", true, 0, null, 1));
        _columnsTripState.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", true, 0, null, 1));
        _columnsTripState.put("UpdatedAt", new TableInfo.Column("UpdatedAt", "INTEGER", true, 0, null, 1));
        _columnsTripState.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, 1));
        _columnsTripState.put("TripStateId", new TableInfo.Column("TripStateId", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTripState = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are the parent table, the ON DELETE action, the ON UPDATE action,
        // the child columns and the parent columns. They must match the CREATE TABLE clause
        // exactly.
        _foreignKeysTripState.add(new TableInfo.ForeignKey("TripBlock", "CASCADE", "NO ACTION", Arrays.asList("TripBlockId"), Arrays.asList("TripBlockId")));
        final HashSet<TableInfo.Index> _indicesTripState = new HashSet<TableInfo.Index>(1);
        // Index arguments are the name, the unique flag (false) and the indexed columns. The name
        // must equal the one created in createAllTables.
        _indicesTripState.add(new TableInfo.Index("index_TripState_TripBlockId", false, Arrays.asList("TripBlockId")));
        final TableInfo _infoTripState = new TableInfo("TripState", _columnsTripState, _foreignKeysTripState, _indicesTripState);
        final TableInfo _existingTripState = TableInfo.read(_db, "TripState");
        if (! _infoTripState.equals(_existingTripState)) {
          return new RoomOpenHelper.ValidationResult(false, "TripState(com.selrator.coreEngine.persistence.model.trip.bean.TripState).\n"
                  + " Expected:\n" + _infoTripState + "\n"
                  + " Found:\n" + _existingTripState);
        }
        final HashMap<String, TableInfo.Column> _columnsLocation = new HashMap<String, TableInfo.Column>(15);
        _columnsLocation.put("TripBlockId", new TableInfo.Column("TripBlockId", "INTEGER", true, 0, null, 1));
        _columnsLocation.put("SensorTs", new TableInfo.Column("SensorTs", "INTEGER", true, 0, null, 1));
        _columnsLocation.put("SystemTs", new TableInfo.Column("SystemTs", "INTEGER", true, 0, null, 1));
        _columnsLocation.put("ElapsedTs", new TableInfo.Column("ElapsedTs", "INTEGER", true, 0, null, 1));
        _columnsLocation.put("Coordinates", new TableInfo.Column("Coordinates", "TEXT", false, 0, null, 1));
        _columnsLocation.put("Speed", new TableInfo.Column("Speed", "REAL", true, 0, null, 1));
        _columnsLocation.put("HAccuracy", new TableInfo.Column("HAccuracy", "REAL", true, 0, null, 1));
        _columnsLocation.put("VAccuracy", new TableInfo.Column("VAccuracy", "REAL", true, 0, null, 1));
        _columnsLocation.put("SpeedAccuracy", new TableInfo.Column("SpeedAccuracy", "REAL", true, 0, null, 1));
        _columnsLocation.put("Altitude", new TableInfo.Column("Altitude", "REAL", true, 0, null, 1));
        _columnsLocation.put("Bearing", new TableInfo.Column("Bearing", "REAL", true, 0, null, 1));
        _columnsLocation.put("CreatedAt", new TableInfo.Column("CreatedAt", "INTEGER", true, 0, null, 1));
        // Nullable to match the Location DDL, where UpdatedAt has no NOT NULL, unlike UpdatedAt in
        // TripBlock and TripState.
        _columnsLocation.put("UpdatedAt", new TableInfo.Column("UpdatedAt", "INTEGER", false, 0, null, 1));
        _columnsLocation.put("Status", new TableInfo.Column("Status", "INTEGER", true, 0, null, 1));
        _columnsLocation.put("LocationId", new TableInfo.Column("LocationId", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocation = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysLocation.add(new TableInfo.ForeignKey("TripBlock", "CASCADE", "NO ACTION", Arrays.asList("TripBlockId"), Arrays.asList("TripBlockId")));
        final HashSet<TableInfo.Index> _indicesLocation = new HashSet<TableInfo.Index>(1);
        _indicesLocation.add(new TableInfo.Index("index_Location_TripBlockId", false, Arrays.asList("TripBlockId")));
        final TableInfo _infoLocation = new TableInfo("Location", _columnsLocation, _foreignKeysLocation, _indicesLocation);
        final TableInfo _existingLocation = TableInfo.read(_db, "Location");
        if (! _infoLocation.equals(_existingLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "Location(com.selrator.coreEngine.persistence.model.sensor.bean.LocationSensor).\n"
                  + " Expected:\n" + _infoLocation + "\n"
                  + " Found:\n" + _existingLocation);
        }
        final HashMap<String, TableInfo.Column> _columnsNetworkingHistory = new HashMap<String, TableInfo.Column>(9);
        _columnsNetworkingHistory.put("RequestType", new TableInfo.Column("RequestType", "INTEGER", true, 0, null, 1));
        // EndPoint is TEXT NOT NULL here, unlike the nullable TEXT columns TripId and Coordinates.
        _columnsNetworkingHistory.put("EndPoint", new TableInfo.Column("EndPoint", "TEXT", true, 0, null, 1));
        _columnsNetworkingHistory.put("PacketSize", new TableInfo.Column("PacketSize", "INTEGER", true, 0, null, 1));
        _columnsNetworkingHistory.put("NetworkType", new TableInfo.Column("NetworkType", "INTEGER", true, 0, null, 1));
        _columnsNetworkingHistory.put("RetryCount", new TableInfo.Column("RetryCount", "INTEGER", true, 0, null, 1));
        _columnsNetworkingHistory.put("IsPlugged", new TableInfo.Column("IsPlugged", "INTEGER", true, 0, null, 1));
        _columnsNetworkingHistory.put("RequestExecutionTs", new TableInfo.Column("RequestExecutionTs", "INTEGER", true, 0, null, 1));
        _columnsNetworkingHistory.put("IsSuccess", new TableInfo.Column("IsSuccess", "INTEGER", true, 0, null, 1));
        _columnsNetworkingHistory.put("NWHistoryID", new TableInfo.Column("NWHistoryID", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNetworkingHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNetworkingHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNetworkingHistory = new TableInfo("NetworkingHistory", _columnsNetworkingHistory, _foreignKeysNetworkingHistory, _indicesNetworkingHistory);
        final TableInfo _existingNetworkingHistory = TableInfo.read(_db, "NetworkingHistory");
        if (! _infoNetworkingHistory.equals(_existingNetworkingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "NetworkingHistory(com.selrator.coreEngine.persistence.model.networking.bean.NetworkingHistory).\n"
                  + " Expected:\n" + _infoNetworkingHistory + "\n"
                  + " Found:\n" + _existingNetworkingHistory);
        }
        final HashMap<String, TableInfo.Column> _columnsHFD = new HashMap<String, TableInfo.Column>(9);
        _columnsHFD.put("TripBlockId", new TableInfo.Column("TripBlockId", "INTEGER", true, 0, null, 1));
        _columnsHFD.put("chunkCount", new TableInfo.Column("chunkCount", "INTEGER", true, 0, null, 1));
        _columnsHFD.put("sensorType", new TableInfo.Column("sensorType", "INTEGER", true, 0, null, 1));
        _columnsHFD.put("startTS", new TableInfo.Column("startTS", "INTEGER", true, 0, null, 1));
        _columnsHFD.put("endTS", new TableInfo.Column("endTS", "INTEGER", true, 0, null, 1));
        _columnsHFD.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, 1));
        _columnsHFD.put("updatedAt", new TableInfo.Column("updatedAt", "INTEGER", true, 0, null, 1));
        _columnsHFD.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsHFD.put("hfdID", new TableInfo.Column("hfdID", "INTEGER", true, 1, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHFD = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysHFD.add(new TableInfo.ForeignKey("TripBlock", "CASCADE", "NO ACTION", Arrays.asList("TripBlockId"), Arrays.asList("TripBlockId")));
        final HashSet<TableInfo.Index> _indicesHFD = new HashSet<TableInfo.Index>(1);
        _indicesHFD.add(new TableInfo.Index("index_HFD_TripBlockId", false, Arrays.asList("TripBlockId")));
        final TableInfo _infoHFD = new TableInfo("HFD", _columnsHFD, _foreignKeysHFD, _indicesHFD);
        final TableInfo _existingHFD = TableInfo.read(_db, "HFD");
        if (! _infoHFD.equals(_existingHFD)) {
          return new RoomOpenHelper.ValidationResult(false, "HFD(com.selrator.coreEngine.persistence.model.trip.bean.HFD).\n"
                  + " Expected:\n" + _infoHFD + "\n"
                  + " Found:\n" + _existingHFD);
        }
        // Reached only when all five tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c1a808e05dc5f3d83b592758ede062a5", "3405b22e3d2e1e28deb6eace901d6d95");
    // Passes the database file name from the configuration, and registers the RoomOpenHelper as
    // the callback that receives create, upgrade and open events from this helper.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    // The concrete SQLite helper comes from the factory held in the configuration, not from this
    // class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
