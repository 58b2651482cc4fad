package com.ralnovik.android.myradar.licensesattributions

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.ralnovik.android.myradar.licensesattributions.vm.LicensesAttributionsViewModel
import kotlinx.serialization.json.Json
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The licence list's sources: the licence list is read from the app's assets (the map renderer adds none
 * here), and a licence's text from the asset file it names; a missing file is a failure.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LicensesAttributionsViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val viewModel = LicensesAttributionsViewModel(context, Json { ignoreUnknownKeys = true })

    @Test
    fun licencesAndTheirTextComeFromTheAssets() {
        viewModel.loadLicensesAttributions()
        shadowOf(Looper.getMainLooper()).idle()
        val licenses = viewModel.licenses.value!!.getOrThrow()
        assertTrue(licenses.any { it.name == "Retrofit" })

        viewModel.loadLicenseAttributionDetails(licenses.first().data!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.details.value!!.getOrThrow()!!.contains("Apache License"))

        viewModel.loadLicenseAttributionDetails("licenses/none.txt")
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(viewModel.details.value!!.isFailure || viewModel.details.value!!.getOrNull() == null)
    }
}
