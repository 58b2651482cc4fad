/*
 * Verifies that MyRadarDao keeps a separate saved map center for each center type, and for each
 * tile type among the planets. The one test inserts three MapCenter rows built by MapCenter.create
 * into an in-memory MyRadarDatabase. It then reads each row back, by center type alone or by
 * center and tile type together.
 */
package com.ralnovik.android.myradar.database

import android.location.Location
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.common.tectonic.model.MapTileType
import com.ralnovik.android.myradar.database.model.MapCenter
import com.ralnovik.android.myradar.database.model.MapCenterType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The saved map centers (MapCenterRepository's store): one per center type, planets per tile type. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MyRadarDatabaseTest {

    private fun location(latitude: Double, longitude: Double) =
        Location("test").apply { this.latitude = latitude; this.longitude = longitude }

    @Test
    fun mapCentersAreKeptApartByCenterTypeAndPlanetTile() = runBlocking {
        // allowMainThreadQueries lets the DAO calls run on the test thread.
        val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), MyRadarDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.myRadarDao()

        // The test expects create to file the first row under EARTH, the gray tile with the true
        // flag under HISTORICAL_RADAR, and Mars under PLANETS.
        dao.insert(MapCenter.create(MapTileType.EarthTileTypeRoads, location(37.75, -97.0), 6.0))
        dao.insert(MapCenter.create(MapTileType.EarthTileTypeGray, location(51.5, -0.1), 4.0, true))
        dao.insert(MapCenter.create(MapTileType.MarsTileType, location(4.5, 137.4), 3.0))

        val earth = dao.findByCenterType(MapCenterType.EARTH)!!
        assertEquals(MapTileType.EarthTileTypeRoads, earth.mapType)
        // A delta of 0.0 demands that latitude survives storage exactly.
        assertEquals(37.75, earth.latitude, 0.0)
        assertEquals(6.0, earth.zoom, 0.0)
        val historical = dao.findByCenterType(MapCenterType.HISTORICAL_RADAR)!!
        assertEquals(51.5, historical.latitude, 0.0)
        // Among planets, the row is chosen by tile type as well.
        val mars = dao.findByCenterAndTileType(MapCenterType.PLANETS, MapTileType.MarsTileType)!!
        assertEquals(137.4, mars.longitude, 0.0)
        // A planet tile that was never saved yields null.
        assertNull(dao.findByCenterAndTileType(MapCenterType.PLANETS, MapTileType.StarCitizenTileTypeYela))
        db.close()
    }
}
