package com.ralnovik.android.myradartv.geolocation

import androidx.lifecycle.ViewModel

/**
 * Keeps the data source for the lifetime of this ViewModel.
 */
class GeolocationViewModel(
    private val geolocationDataSource: GeolocationDataSource
) : ViewModel()
