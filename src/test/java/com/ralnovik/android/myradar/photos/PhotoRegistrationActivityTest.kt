package com.ralnovik.android.myradar.photos.ui.activity

import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradarpro.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The photos job's sign-up screen as the app starts it: a new user (no account stored, so no
 * server call) sees the intro, then the terms. Waits for MyRadarApplication and a photo block in
 * DaggerAppComponent (PhotoRegistrationActivity's and its fragments' injectors, PhotoRegViewModel).
 */
@RunWith(RobolectricTestRunner::class)
class PhotoRegistrationActivityTest {
    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun newUserGoesFromTheIntroToTheTerms() {
        val activity = Robolectric.buildActivity(PhotoRegistrationActivity::class.java).setup().get()
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        activity.findViewById<Button>(R.id.photoRegIntroButton).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(
            app.getString(R.string.photoRegAccept),
            activity.findViewById<TextView>(R.id.b_pr_terms_accept).text.toString()
        )
    }
}
