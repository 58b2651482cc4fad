package com.ralnovik.android.myradar.photos.ui.activity

import android.graphics.Bitmap
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.common.tectonic.model.mapitems.Photo
import com.ralnovik.android.myradarpro.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.photos.PhotosStubServer

/**
 * The photos job's browser as the map opens it (a photo tap: PhotoBrowserActivity.start): the grid
 * shows the Earth photos of the tapped tile from the photos stand-in (photos_base_url, port 8100).
 * Waits for MyRadarApplication, DialogModule and the media block of DaggerAppComponent
 * (PhotoBrowserActivity's injector, PhotoBrowseViewModel on PhotoDataSource).
 */
@RunWith(RobolectricTestRunner::class)
class PhotoBrowserActivityTest {
    private lateinit var server: PhotosStubServer

    @Before
    fun setUp() {
        server = PhotosStubServer.start(8100)
    }

    @After
    fun tearDown() = server.stop()

    private fun browse(tile: String): PhotoBrowserActivity {
        val map = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PhotoBrowserActivity.start(map, Photo(tile, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        val browser = Robolectric.buildActivity(PhotoBrowserActivity::class.java, shadowOf(map).nextStartedActivity)
            .setup().get()
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        return browser
    }

    @Test
    fun photoTapShowsTheTilesEarthPhotos() {
        for (tile in listOf("8_40_98", "9_81_197")) {
            val browser = browse(tile)
            assertEquals(browser.getString(R.string.photoTitleLocation), browser.title.toString())
            assertEquals(3, browser.findViewById<RecyclerView>(R.id.recyclerGrid).adapter!!.itemCount)
        }
    }
}
