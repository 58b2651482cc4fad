/*
 * Room migration from schema version 1 to 2 that adds the mapcenters table.
 */
package app.migration;

import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class MapCentersMigration extends Migration {
    public MapCentersMigration() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database){
// IF NOT EXISTS keeps this from failing when the table is already present; id is an
// autoincrementing primary key and every other column is NOT NULL.
database.execSQL("CREATE TABLE IF NOT EXISTS `mapcenters` (`centerType` TEXT NOT NULL, `mapType` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `zoom` REAL NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
}
}
