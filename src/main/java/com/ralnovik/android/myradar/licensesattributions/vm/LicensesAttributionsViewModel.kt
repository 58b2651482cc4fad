package com.ralnovik.android.myradar.licensesattributions.vm

import timber.log.Timber
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralnovik.android.myradar.licensesattributions.model.LicenseAttributionModel
import com.ralnovik.android.tectonic.FWMapView
import com.ralnovik.android.util.readAssetText
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * ViewModel that manages licenses and attributions loading from:
 * - Android assets (licenses_attributions.json)
 * - the map view ([FWMapView])
 */
class LicensesAttributionsViewModel(private val context: Context,
                                    private val json: Json) : ViewModel() {
    private val mutableLicenses = MutableLiveData<Result<List<LicenseAttributionModel>>>()
    val licenses: LiveData<Result<List<LicenseAttributionModel>>>
        get() = mutableLicenses

    private val mutableDetails = MutableLiveData<Result<String?>>()
    val details: LiveData<Result<String?>>
        get() = mutableDetails

    private val mutableSelectedLicense = MutableLiveData<LicenseAttributionModel>()
    val selectedLicense: LiveData<LicenseAttributionModel>
        get() = mutableSelectedLicense

    /**
     * Reads the given asset file and sets the result to [details].
     */
    fun loadLicenseAttributionDetails(fileName: String) {
        // viewModelScope runs on the main thread, which setting LiveData.value requires.
        viewModelScope.launch {
            // Exceptions become a failure Result; a null text is still a success.
            mutableDetails.value = runCatching {
                context.readAssetText(fileName)
            }
        }
    }

    /**
     * Loads licenses and attributions from the assets folder and
     * from the map view. Both sources are parsed as JSON.
     * After loading the data it is set to [licenses] LiveData.
     */
    fun loadLicensesAttributions() {
        viewModelScope.launch {
            // A read or parse error here becomes an empty list, so the map entries can still be
            // shown.
            val fromAssets = runCatching {
                context.readAssetText("licenses_attributions.json")?.let {
                    json.decodeFromString(ListSerializer(LicenseAttributionModel.serializer()), it)
                } ?: listOf()
            }.getOrDefault(listOf())

            // Errors from the map view are swallowed the same way, so they never hide asset
            // entries.
            val fromMapUnified = runCatching {
                val array: String? = FWMapView.licensesAndAttributions()

                if (array != null) {
                    json.decodeFromString(ListSerializer(LicenseAttributionModel.serializer()), array) ?: listOf()
                } else {
                    listOf()
                }
            }.getOrDefault(listOf())

            // Asset entries come first, then map entries; duplicates are kept.
            val attributionsHolder = fromAssets + fromMapUnified
            // Failure is reported only when both sources produced nothing, whether from errors or
            // empty data; one non-empty source is enough for success.
            mutableLicenses.value = if (attributionsHolder.isEmpty()) {
                val message = "Unable to get licenses attributions"
                val exception = Exception(message)
                Timber.d(exception)
                Result.failure(exception)
            } else Result.success(attributionsHolder)
        }
    }

    /**
     * Stores the selected license.
     */
    fun selectLicense(licenseAttributionModel: LicenseAttributionModel) {
        mutableSelectedLicense.value = licenseAttributionModel
    }
}
