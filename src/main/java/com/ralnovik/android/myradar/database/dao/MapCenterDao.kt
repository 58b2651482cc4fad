/*
 * Declares the Room access for stored map centers: a lookup by center type alone, a lookup by
 * center type and tile type, and an insert that replaces a conflicting row.
 */
package com.ralnovik.android.myradar.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.database.model.MapCenter
import com.ralnovik.android.myradar.database.model.MapCenterType

/** The Kotlin declaration of the DAO that MapCenterDaoImpl implements (MapCenterDao.java is its compiled form). */
@Dao
interface MapCenterDao {
    /**
     * There is no ORDER BY, so when several rows match, which one comes back is not fixed; null
     * means no row matched.
     */
    @Query("SELECT * FROM mapcenters WHERE centerType = :mapCenterType LIMIT 1")
    suspend fun findByCenterType(mapCenterType: MapCenterType): MapCenter?

    @Query("SELECT * FROM mapcenters WHERE centerType = :mapCenterType AND mapType = :mapTileType LIMIT 1")
    suspend fun findByCenterAndTileType(mapCenterType: MapCenterType, mapTileType: MapTileType): MapCenter?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(mapCenter: MapCenter): Long
}
