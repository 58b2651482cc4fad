/*
 * Drives PhotoBrowserActivity under Robolectric the way the map starts it. A host activity calls
 * PhotoBrowserActivity.start, the intent it fired is taken from the host's shadow and used to
 * build the browser, and the main looper is pumped while the grid loads from a PhotosStubServer on
 * port 8100. The tests check the grid, the detail row of a tapped photo, that a camera request is
 * not repeated after recreation, and two gallery uploads that go through MyRadarActivity, the
 * add-photo sheet and the upload screen. signIn registers an account with raw HTTP calls and
 * stores its JWT and username before the map opens.
 */
package com.ralnovik.android.myradar.photos.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerImpl
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.exifinterface.media.ExifInterface
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.common.tectonic.model.mapitems.Photo
import com.ralnovik.android.myradar.app.MyRadarApplication
import com.ralnovik.android.myradar.app.activity.MyRadarActivity
import com.ralnovik.android.myradar.photos.api.AccountPrefKeys
import com.ralnovik.android.myradar.photos.viewmodel.PhotoBrowseViewModel
import com.ralnovik.android.myradar.toolbar.model.ToolbarButton
import com.ralnovik.android.myradar.toolbar.viewmodel.ToolbarViewModel
import com.ralnovik.android.myradarpro.R
import com.ralnovik.android.tectonic.PrefKeys
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl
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
        // A fixed port, unlike PhotoAccountTest, because here the app builds its own photos APIs
        // instead of receiving a base URL from the test.
        server = PhotosStubServer.start(8100)
    }

    @After
    fun tearDown() = server.stop()

    private fun browse(tile: String): PhotoBrowserActivity {
        // A plain AppCompatActivity plays the map; only the intent that start() fires from it is
        // used.
        val map = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Under Robolectric, start() records the intent on the host's shadow instead of launching
        // it, so nextStartedActivity below returns it.
        PhotoBrowserActivity.start(map, Photo(tile, Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        val browser = Robolectric.buildActivity(PhotoBrowserActivity::class.java, shadowOf(map).nextStartedActivity)
            .setup().get()
        // 100 rounds of idling with 20 ms sleeps give the background server calls about two
        // seconds to post their results to the main looper.
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        return browser
    }

    @Test
    fun photoTapShowsTheTilesEarthPhotos() {
        // Both tile ids go through the same checks, each with a new host and a new browser.
        for (tile in listOf("8_40_98", "9_81_197")) {
            val browser = browse(tile)
            assertEquals(browser.getString(R.string.photoTitleLocation), browser.title.toString())
            assertEquals(3, browser.findViewById<RecyclerView>(R.id.recyclerGrid).adapter!!.itemCount)
        }
    }

    @Test
    fun aTappedPhotoShowsItsDateAndItsLikeCommentsViewsAndFlagButtons() {
        val browser = browse("8_40_98")
        (browser.findViewById<RecyclerView>(R.id.recyclerGrid).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        repeat(100) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        val buttons = listOf(R.id.imageLike, R.id.imageComments, R.id.imageFlag, R.id.imageViews).map { browser.findViewById<ImageView>(it) }
        // width > 0 checks that layout gave each button room, not only that it is shown and has an
        // image.
        assertTrue(buttons.all { it.isShown && it.drawable != null && it.width > 0 })
        // The view count has its image (Views) between it and the comment count.
        assertTrue(browser.findViewById<View>(R.id.textViewCount).left >= buttons[3].right)
        assertTrue(buttons[3].left > browser.findViewById<View>(R.id.textCommentCount).right)
        // The photo's date is when the stand-in stored it: now.
        assertEquals(DateUtils.getRelativeTimeSpanString(System.currentTimeMillis()).toString(),
            browser.findViewById<TextView>(R.id.textWhenPosted).text.toString())
        // A tap on Like shows it liked.
        val like = buttons[0].drawable.current
        // The drawable is compared by identity: after the tap the like button must show a
        // different current drawable object.
        buttons[0].performClick()
        assertNotSame(like, buttons[0].drawable.current)
    }

    @Test
    fun theCameraPickedOnceOpensOnceAndNotAgainWhenTheScreenTurns() {
        // The controller is kept here, not the activity, so recreate() can be called on it later.
        val map = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PhotoBrowserActivity.start(map, Photo("8_40_98", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        val browser = Robolectric.buildActivity(PhotoBrowserActivity::class.java, shadowOf(map).nextStartedActivity).setup()
        // What the add-photo sheet's camera entry does
        ViewModelProvider(browser.get())[PhotoBrowseViewModel::class.java].postVoteCleared()
        ShadowLooper.idleMainLooper()
        // nextStartedActivityForResult also removes this request from the shadow, so after
        // recreation only new requests are left.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(browser.get()).nextStartedActivityForResult.intent.action)

        // recreate() builds a new activity that keeps the same view model; the camera event must
        // not start the camera a second time.
        browser.recreate()
        ShadowLooper.idleMainLooper()
        // Drains every request the new instance started; generateSequence stops at the first null.
        val started = generateSequence { shadowOf(browser.get()).nextStartedActivityForResult }.map { it.intent.action }.toList()
        assertFalse(started.toString(), MediaStore.ACTION_IMAGE_CAPTURE in started)
    }

    /** An account on the stand-in whose e-mail link was followed, signed in on this device. */
    private fun signIn(app: MyRadarApplication, email: String) {
        // Redirects are not followed, so each response is read as the server sends it. Passing a
        // body turns on output, which makes HttpURLConnection send a POST.
        fun call(path: String, body: String? = null, auth: String? = null) =
            (URL(server.baseUrl + path).openConnection() as HttpURLConnection).apply {
                instanceFollowRedirects = false
                auth?.let { setRequestProperty("Authorization", it) }
                body?.let { doOutput = true; outputStream.use { out -> out.write(it.toByteArray()) } }
            }
        // The registration id is the last path segment of the Location header.
        val registration = call("v2/registrations", """{"identity":"$email"}""").getHeaderField("Location").substringAfterLast('/')
        // Reading responseCode is what sends the authorize request for this registration.
        call("v1/authorize/$registration").responseCode
        // The device token is pulled from the registration's JSON by a regex on the device_token
        // field; !! fails the test if the field is missing.
        val token = Regex(""""device_token"\s*:\s*"([^"]+)"""").find(call("v2/registrations/$registration").inputStream.reader().readText())!!.groupValues[1]
        // Basic credentials are the e-mail and the token joined by a colon, then Base64-encoded.
        val basic = "Basic " + Base64.getEncoder().encodeToString("$email:$token".toByteArray())
        // The authenticate response body is stored as the JWT just as it arrives, and a username
        // is set, so the app starts with a named, signed-in account.
        app.prefRepository.put(AccountPrefKeys.jwtKey, call("v1/authenticate", auth = basic).inputStream.reader().readText())
        app.prefRepository.put(AccountPrefKeys.usernameKey, "Ann")
    }

    /** Taps the text in any window on screen (the add-photo bottom sheet has a window of its own). */
    private fun tap(activity: Activity, text: String) {
        // Walks a view tree depth first and collects every view that is a Compose RootForTest,
        // including roots nested below ordinary views.
        fun roots(view: View): List<RootForTest> = listOfNotNull(view as? RootForTest) +
            ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())
        // ShadowWindowManagerImpl lists every view added to the activity's window manager,
        // including the sheet's own window. The first merged semantics node whose text equals the
        // given string and that has a click action is clicked; first throws if no node matches.
        Shadow.extract<ShadowWindowManagerImpl>(activity.windowManager as WindowManagerImpl).views.flatMap { roots(it) }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(mergingEnabled = true) }
            .first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } && node.config.contains(SemanticsActions.OnClick) }
            .let { it.config[SemanticsActions.OnClick].action!!.invoke() }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun twoGalleryPicksFromTheMapEachUploadAndTheUploadScreenSaysSo() {
        val app = ApplicationProvider.getApplicationContext<MyRadarApplication>()
        signIn(app, "ann@example.com")
        val map = Robolectric.buildActivity(MyRadarActivity::class.java).setup().get()
        for (pick in 1..2) {
            // The gallery's image: a photo taken at a place (its EXIF position).
            val image = File(app.cacheDir, "gallery$pick.jpg").apply {
                outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                ExifInterface(this).apply { setLatLong(35.47, -97.52); saveAttributes() }
            }
            val uri = Uri.parse("content://media/picker/$pick")
            // Robolectric's content resolver serves this URI from the file, as a gallery result
            // would be served.
            shadowOf(app.contentResolver).registerInputStream(uri, image.inputStream())

            // The toolbar's camera button opens the add-photo sheet; two seconds of looper time
            // let it appear before tap searches for its text.
            ViewModelProvider(map)[ToolbarViewModel::class.java].buttonPressed(ToolbarButton.CAMERA)
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            tap(map, map.getString(R.string.add_from_gallery))
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            val picker = shadowOf(map).nextStartedActivityForResult
            // The picker launch is taken from the map's shadow and answered with RESULT_OK and the
            // URI.
            shadowOf(map).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
            ShadowLooper.idleMainLooper()

            // The upload screen is built from the intent the map started after it received the
            // picked image.
            val upload = Robolectric.buildActivity(PhotoBrowserActivity::class.java, shadowOf(map).nextStartedActivity).setup()
            upload.get().findViewById<Button>(R.id.uploadButton).performClick()
            val status = upload.get().findViewById<TextView>(R.id.statusText)
            // Up to 200 tries of 20 ms each, stopping early once the status reads done; the assert
            // below reports the last text if it never does.
            repeat(200) { if (status.text != map.getString(R.string.photoUploadDone)) { ShadowLooper.idleMainLooper(); Thread.sleep(20) } }
            assertEquals(map.getString(R.string.photoUploadDone), status.text.toString())
            // Each finished upload adds one entry with an "id" field to the stored uploads list,
            // so after pick n the list holds n entries.
            assertEquals(pick, Regex("\"id\"").findAll(app.prefRepository.get(PrefKeys.weatherUserPhotoUploads, "[]")).count())
            // The upload screen is torn down before the next round, so only the map remains.
            upload.pause().stop().destroy()
        }
    }
}
