/*
 * Room DAO over EventModel rows: events are saved unsynced, read by sync flag, marked in batches
 * by id, and later deleted by flag.
 */
package com.selrator.appex.logging.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selrator.appex.logging.data.db.table.EventModel

@Dao
internal interface EventDao {

    @Query("SELECT * FROM EventModel")
    suspend fun queryAll(): List<EventModel>

    @Query("SELECT * FROM EventModel WHERE synced = :synced")
    suspend fun query(synced: Boolean): List<EventModel>

    @Delete
    suspend fun delete(vararg event: EventModel)

    /**
     * IGNORE silently skips a row whose eventId already exists; rows passed with id 0 get a
     * generated id.
     */
    @Insert(entity = EventModel::class, onConflict = OnConflictStrategy.IGNORE)
    suspend fun save(vararg event: EventModel)

    /**
     * Stamps updatedDate with the caller-supplied time rather than the database's own clock.
     */
    @Query(
        "UPDATE EventModel" +
            " SET synced = :synced, updatedDate = :date" +
            " WHERE eventId IN (:eventIds)"
    )
    suspend fun updateSyncStatus(eventIds: LongArray, synced: Boolean, date: Long)

    @Query("DELETE FROM EventModel WHERE synced = :synced")
    suspend fun deleteSyncedItems(synced: Boolean)
}
