package com.ralnovik.android.myradar.aviation

import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.aviation.utils.getAccessToken
import com.ralnovik.android.myradar.aviation.utils.getAccessTokenSecret
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The TripIt sign-in's way back: the browser hands the app the page's redirect with both tokens in
 * its query; the system resolves it to the map screen, which stores them (TripIt counts as linked).
 */
@RunWith(RobolectricTestRunner::class)
class TripItDeepLinkTest {
    private val app: MyRadarApplication = ApplicationProvider.getApplicationContext()

    @Test
    fun signInRedirectStoresTheTokens() {
        val redirect = Intent(Intent.ACTION_VIEW, Uri.parse("myradar://tripit?access_token=token-7&access_token_secret=secret-7"))
            .addCategory(Intent.CATEGORY_BROWSABLE)
        val target = app.packageManager.resolveActivity(redirect, 0)!!.activityInfo
        assertEquals(MyRadarActivity::class.java.name, target.name)

        Robolectric.buildActivity(MyRadarActivity::class.java, redirect.setClassName(app, target.name)).setup()
        ShadowLooper.idleMainLooper()
        assertEquals("token-7", app.prefRepository.getAccessToken())
        assertEquals("secret-7", app.prefRepository.getAccessTokenSecret())
    }
}
