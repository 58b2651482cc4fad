/*
 * Room entity storing one serialized event with its save time, last update time and sync flag.
 */
package com.selrator.appex.logging.data.db.table

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "EventModel")
internal class EventModel(
    val eventJson: String,
    val savedDate: Long = System.currentTimeMillis(),
    val updatedDate: Long? = null,
    val synced: Boolean = false,
    @PrimaryKey(autoGenerate = true) val eventId: Long = 0
)
