/*
 * Creates the deserializers for forecast fields, one new instance per call. All except the
 * temperature one take a Context. The distance, pressure, temperature, wind-direction and
 * wind-velocity ones also take PrefRepository. So the repository must be available before those
 * five can be built.
 */
package com.ralnovik.android.di

import android.content.Context
import com.ralnovik.android.myradar.forecast.model.deserializer.AqiCategoryDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.CloudCoverageDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.DistanceUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.MoonPhaseDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.PressureUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.TemperatureUnitDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.WindDirectionDeserializer
import com.ralnovik.android.myradar.forecast.model.deserializer.WindVelocityUnitDeserializer
import com.ralnovik.android.myradar.prefs.PrefRepository

object DeserializerModule {
    /**
     * Needs only a Context.
     */
    fun provideAqiCategoryDeserializer(context: Context): AqiCategoryDeserializer = AqiCategoryDeserializer(context)
    fun provideCloudCoverageDeserializer(context: Context): CloudCoverageDeserializer = CloudCoverageDeserializer(context)
    /**
     * Takes the preferences repository as well as a Context.
     */
    fun provideDistanceUnitDeserializer(context: Context, prefRepository: PrefRepository): DistanceUnitDeserializer =
        DistanceUnitDeserializer(context, prefRepository)

    /**
     * Needs only a Context, like the AQI and cloud-coverage deserializers.
     */
    fun provideMoonPhaseDeserializer(context: Context): MoonPhaseDeserializer = MoonPhaseDeserializer(context)
    fun providePressureUnitDeserializer(context: Context, prefRepository: PrefRepository): PressureUnitDeserializer =
        PressureUnitDeserializer(context, prefRepository)

    /**
     * The only deserializer here built without a Context; it takes just the preferences
     * repository.
     */
    fun provideTemperatureUnitDeserializer(prefRepository: PrefRepository): TemperatureUnitDeserializer =
        TemperatureUnitDeserializer(prefRepository)

    fun provideWindDirectionDeserializer(context: Context, prefRepository: PrefRepository): WindDirectionDeserializer =
        WindDirectionDeserializer(context, prefRepository)

    /**
     * Same inputs as the distance, pressure and wind-direction providers.
     */
    fun provideWindVelocityUnitDeserializer(context: Context, prefRepository: PrefRepository): WindVelocityUnitDeserializer =
        WindVelocityUnitDeserializer(context, prefRepository)
}
