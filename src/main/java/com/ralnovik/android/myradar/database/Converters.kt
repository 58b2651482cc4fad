package com.ralnovik.android.myradar.database

import androidx.room.TypeConverter
import com.ralnovik.android.myradar.database.model.MapCenterType

/** Stores each MapCenterType under its constant name, as MapCenterDaoImpl reads it back. */
class Converters {
    @TypeConverter
    fun fromMapCenterType(value: MapCenterType): String = value.name

    @TypeConverter
    fun toMapCenterType(value: String): MapCenterType = MapCenterType.valueOf(value)
}
