/*
 * Checks the airport and airline queries of AviationDatabase against an in-memory Room database
 * seeded with three airports and one airline through raw SQL. JUnit makes a new instance for each
 * test, so the db field builds and fills a fresh database before every test, and close releases it
 * afterwards. The tests call the DAO queries inside runBlocking and compare the codes, names and
 * elevations that come back.
 */
package com.ralnovik.android.myradar.database

import android.app.Application
import android.location.Location
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The airport lookups of the aviation job through the app's own Room classes (AviationDatabase_Impl,
 * AirportDao_Impl, AirlineDao_Impl): nearest airports by location, lookup by code, unknown codes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AviationDatabaseTest {

    /**
     * allowMainThreadQueries keeps Room's main-thread check from throwing when the queries run on
     * the test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext<Application>(), AviationDatabase::class.java
    ).allowMainThreadQueries().build().also { db ->
        val sql = db.openHelper.writableDatabase
        // Values bind by position to the eight columns. Denver lies far from the two Orlando
        // airports, so the expected distance order is clear-cut.
        listOf(
            arrayOf<Any>("Denver Intl", "Denver", "DEN", "KDEN", "America/Denver", 39.8617, -104.6731, 5434),
            arrayOf<Any>("Orlando Intl", "Orlando", "MCO", "KMCO", "America/New_York", 28.4294, -81.3090, 96),
            arrayOf<Any>("Orlando Executive", "Orlando", "ORL", "KORL", "America/New_York", 28.5455, -81.3329, 113),
        ).forEach {
            // Rows go in through SQL rather than the DAOs, so only the read side is under test.
            sql.execSQL(
                "INSERT INTO airports (name, city, iata, icao, timezone, latitude, longitude, elevation) VALUES (?,?,?,?,?,?,?,?)", it
            )
        }
        sql.execSQL("INSERT INTO airlines (iata, icao, name) VALUES (?,?,?)", arrayOf<Any>("UA", "UAL", "United"))
    }

    @After
    fun close() = db.close()

    private fun location(latitude: Double, longitude: Double) = Location("test").also {
        it.latitude = latitude
        it.longitude = longitude
    }

    @Test
    fun nearestAirportsComeNearestFirst() = runBlocking {
        // The point is about 0.6 km from ORL, about 12 km from MCO and about 2500 km from DEN,
        // which gives ORL, MCO, DEN. All three must come back, so nothing is dropped at these
        // distances.
        val nearOrlandoExecutive = db.airportDao().findNearestToLocation(location(28.54, -81.33))
        assertEquals(listOf("ORL", "MCO", "DEN"), nearOrlandoExecutive.map { it.iata })

        val nearDenver = db.airportDao().findNearestToLocation(location(39.7, -104.9))
        assertEquals("DEN", nearDenver.first().iata)
        // Elevation comes back as the stored integer, 5434.
        assertEquals(5434, nearDenver.first().elevation)
    }

    @Test
    fun codesMatchIataOrIcaoAndUnknownCodesGiveNull() = runBlocking {
        // A code matches either the ICAO or the IATA column.
        assertEquals("Orlando Intl", db.airportDao().findByCode("KMCO")?.name)
        assertEquals("Orlando Intl", db.airportDao().findByCode("MCO")?.name)
        assertNull(db.airportDao().findByCode("ZZZZ"))
        // A null code yields null rather than throwing.
        assertNull(db.airportDao().findByCode(null))

        assertEquals("United", db.aviationDao().findByIcao("UAL")?.name)
        assertNull(db.aviationDao().findByIata("XX"))
    }
}
