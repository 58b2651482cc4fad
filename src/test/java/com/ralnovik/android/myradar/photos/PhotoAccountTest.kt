/*
 * Runs the photo account flow end to end under Robolectric against a PhotosStubServer started for
 * each test. Each simulated device gets its own DataStore file and its own Retrofit APIs from
 * PhotoApiFactory, wired into a UserAccountRepository and a PhotoDataSource. The tests drive
 * PhotoRegViewModel through sign-up and activation, then PhotoBrowseViewModel through listing
 * photos and comments. Deactivation and rejected or conflicting registrations are called on the
 * data source directly. LiveData results are read through await, which pumps the main looper, so
 * each view model call is followed by an await before its value is checked.
 */
package com.ralnovik.android.myradar.photos

import android.app.Application
import android.os.Looper
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import app.photos.di.PhotoApiFactory
import com.ralnovik.android.myradar.photos.api.PhotoDataSource
import com.ralnovik.android.myradar.photos.api.UserAccountRepository
import com.ralnovik.android.myradar.photos.model.AuthStatus
import com.ralnovik.android.myradar.photos.model.DeactivateAccountResult
import com.ralnovik.android.myradar.photos.model.PhotoRegistrationResult
import com.ralnovik.android.myradar.photos.model.RequestOutcome
import com.ralnovik.android.myradar.photos.model.UploadState
import com.ralnovik.android.myradar.photos.viewmodel.PhotoBrowseViewModel
import com.ralnovik.android.myradar.photos.viewmodel.PhotoRegViewModel
import com.ralnovik.android.myradar.prefs.PrefRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.photos.PhotosStubServer

/**
 * The photo account of the photos job: the registration steps of PhotoRegistrationActivity as its
 * view model drives them (PhotoRegViewModel on PhotoDataSource and UserAccountRepository), the
 * photo grid and comments of PhotoBrowserActivity, against the photos stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoAccountTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    /**
     * Uses a SupervisorJob, so one failing coroutine that a PhotoDataSource launches does not
     * cancel the others in the same scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private lateinit var server: PhotosStubServer

    @Before
    fun setUp() {
        // Started before each test and stopped after it, so every test builds its devices against
        // this run's baseUrl.
        server = PhotosStubServer.start()
    }

    @After
    fun tearDown() {
        // Cancels the data sources' coroutines before the server stops, so none of them is still
        // calling it.
        scope.cancel()
        server.stop()
    }

    /**
     * Holds the settings and data source of one simulated device, because the browser view model
     * needs both.
     */
    private class Device(val prefs: PrefRepository, val photos: PhotoDataSource)

    /** One device: its own settings, pointed at the stand-in, and the photo APIs that PhotoApiFactory builds. */
    private fun device(name: String): Device {
        /**
         * The name selects the DataStore file, so each distinct name keeps separate prefs and
         * therefore a separate account, as the three devices in
         * takenNamesAndAddressesTakeTheirPaths need.
         */
        val prefs = PrefRepository(context, PreferenceDataStoreFactory.create { context.preferencesDataStoreFile(name) }, null)
        /**
         * The base URL goes through the prefs under PhotoApiFactory's own key and is read back, so
         * every API below uses the value the repository returns.
         */
        prefs.putString(PhotoApiFactory.PHOTOS_BASE_PREF, server.baseUrl)
        val base = prefs.getStringOrNull(PhotoApiFactory.PHOTOS_BASE_PREF)
        /**
         * ignoreUnknownKeys lets responses carry fields the models lack. coerceInputValues turns a
         * null or an unknown enum value for a non-nullable field that has a default into that
         * default.
         */
        val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }
        /**
         * Each API gets its own builder, so nothing one factory call adds to a mutable
         * Retrofit.Builder carries into the next.
         */
        fun builder() = Retrofit.Builder().addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        val accounts = UserAccountRepository(
            PhotoApiFactory.createRegistrationApi(builder(), base), PhotoApiFactory.createAccountsApi(builder(), base),
            PhotoApiFactory.createAuthcApi(builder(), base), PhotoApiFactory.createProfilesApi(builder(), base),
            PhotoApiFactory.createAuthzApi(builder(), base), prefs
        )
        /**
         * The account repository goes into the data source together with the photo APIs and the
         * test scope, so registration and browsing share one signed-in state per device.
         */
        return Device(prefs, PhotoDataSource(
            context, prefs, PhotoApiFactory.createPhotosApi(builder(), base), accounts,
            PhotoApiFactory.createPhotoTilesApi(builder(), base), scope
        ))
    }

    /**
     * Registers a no-op observer so the LiveData is active, then checks up to 1000 times, idling
     * the main looper and sleeping 20 ms between tries, which gives about 20 s before it fails.
     * The default condition accepts the first non-null value, so a value that is already set comes
     * back at once.
     */
    private fun <T> LiveData<T>.await(condition: (T) -> Boolean = { true }): T {
        observeForever { }
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            // A null value, or one the condition rejects, means keep waiting; the non-local return
            // leaves await from inside repeat.
            value?.takeIf(condition)?.let { return it }
            Thread.sleep(20)
        }
        error("no value came")
    }

    /** Takes a device through registration and activation, up to the username screen. */
    private fun registerAndActivate(viewModel: PhotoRegViewModel, email: String) {
        // The returned LiveData is observed only so the request starts; the outcome is read from
        // state.
        viewModel.sendActivation(email).observeForever { }
        viewModel.state.await { it == RequestOutcome.Pending }
        assertEquals(AuthStatus.AuthRedirect, viewModel.authorize().await())
        viewModel.checkActivationStatus().observeForever { }
        // Unknown after the second activation check is the state from which setUsername is called,
        // in both tests.
        viewModel.state.await { it == RequestOutcome.Unknown }
    }

    @Test
    fun newUserSignsUpActivatesAndComments() {
        val device = device("photos_ann")
        val registration = PhotoRegViewModel(device.photos)

        // not registered: the intro, then terms and the e-mail request
        registration.checkCurrentRegistrationState().observeForever { }
        // No account is stored yet, so the registration state settles on Cancelled.
        registration.state.await { it == RequestOutcome.Cancelled }
        // When the two setters are called in this order, state ends at Done, which the await below
        // waits for.
        registration.setStateAwaitingActivation()
        registration.setStateInProgress()
        assertEquals(RequestOutcome.Done, registration.state.await { it == RequestOutcome.Done })

        registration.sendActivation("ann@example.com").observeForever { }
        registration.state.await { it == RequestOutcome.Pending }
        // At this point getUsername returns the address that was passed to sendActivation.
        assertEquals("ann@example.com", registration.getUsername())
        // the e-mail link not followed yet
        assertEquals(UploadState.UploadSuccess, registration.checkActivationStatus().await())

        // After authorize, the activation is checked again, and this time state moves on to
        // Unknown.
        assertEquals(AuthStatus.AuthRedirect, registration.authorize().await())
        registration.checkActivationStatus().observeForever { }
        registration.state.await { it == RequestOutcome.Unknown }
        registration.setUsername("Ann").observeForever { }
        // flag turns true once the name is accepted, and the data source then reports the account
        // as fully activated.
        assertTrue(registration.flag.await())
        assertTrue(device.photos.isFullyActivated)

        val browser = PhotoBrowseViewModel(context, device.prefs, device.photos, Json)
        browser.getPhotos("12_34")
        val photos = browser.photosLiveData.await()
        // The server answers the tile "12_34" with three photos for the ordinary browser.
        assertEquals(3, photos.size)
        // the Mars browser keeps only the tile's Mars photo
        val mars = PhotoBrowseViewModel(context, device.prefs, device.photos, Json).apply { readOnly = true }
        mars.getPhotos("12_34")
        assertEquals(listOf("12_34-4"), mars.photosLiveData.await().map { it.id })
        // The list after posting is awaited first, so the getComments call below runs after the
        // comment is stored.
        browser.postComment(photos[0].id, "Great shelf cloud")
        browser.comments.await { it.isNotEmpty() }
        browser.getComments(photos[0].id)
        // The comment carries the name set with setUsername, not the e-mail address.
        assertEquals("Ann", browser.comments.await { list -> list.any { it.displayName == "Ann" } }.first().displayName)

        // the account settings delete the account: the device is signed out
        assertEquals(DeactivateAccountResult.Success, runBlocking { device.photos.deactivateUserAccount() })
        assertFalse(device.photos.isFullyActivated)
    }

    @Test
    fun takenNamesAndAddressesTakeTheirPaths() {
        // first takes Skywatcher; second later asks for the same name in capitals, so the test
        // expects the name check to ignore case.
        val first = PhotoRegViewModel(device("photos_first").photos)
        registerAndActivate(first, "first@example.com")
        first.setUsername("Skywatcher").observeForever { }
        assertTrue(first.flag.await())

        val second = PhotoRegViewModel(device("photos_second").photos)
        registerAndActivate(second, "second@example.com")
        // the display name is taken: the failure reaches the username screen, another name passes
        assertTrue(second.setUsername("SKYWATCHER").await().isFailure)
        second.setUsername("Stormchaser").observeForever { }
        assertTrue(second.flag.await())

        val third = device("photos_third").photos
        // A third device calls forwardUserRequest directly. An address the server refuses comes
        // back as Rejected with the response body, which names the domain.
        val rejected = runBlocking { third.forwardUserRequest("someone@mail.invalid") }
        assertTrue(rejected is PhotoRegistrationResult.Rejected)
        assertTrue((rejected as PhotoRegistrationResult.Rejected).responseBody.contains("mail.invalid"))
        assertEquals(PhotoRegistrationResult.Conflict, runBlocking { third.forwardUserRequest("first@example.com") })
        assertFalse(third.isFullyActivated)
    }
}
