/*
 * Supplies the kotlinx SerializersModule for dependency injection. It passes eight custom
 * deserializers to CommonNetModule and rejects a null result. The deserializers cover distance,
 * pressure, temperature and wind speed units, moon phase, wind direction, air quality category and
 * cloud coverage.
 */
package com.ralnovik.android.net.di;

import com.ralnovik.android.myradar.forecast.model.deserializer.AqiCategoryDeserializer;
import com.ralnovik.android.myradar.forecast.model.deserializer.CloudCoverageDeserializer;
import com.ralnovik.android.myradar.forecast.model.deserializer.DistanceUnitDeserializer;
import com.ralnovik.android.myradar.forecast.model.deserializer.MoonPhaseDeserializer;
import com.ralnovik.android.myradar.forecast.model.deserializer.PressureUnitDeserializer;
import com.ralnovik.android.myradar.forecast.model.deserializer.TemperatureUnitDeserializer;
import com.ralnovik.android.myradar.forecast.model.deserializer.WindDirectionDeserializer;
import com.ralnovik.android.myradar.forecast.model.deserializer.WindVelocityUnitDeserializer;

import kotlinx.serialization.modules.SerializersModule;

public abstract class DeserializerModule implements dagger.internal.Factory {
    public static SerializersModule provideSerializersModule(DistanceUnitDeserializer distanceUnitDeserializer, PressureUnitDeserializer pressureUnitDeserializer, TemperatureUnitDeserializer temperatureUnitDeserializer, WindVelocityUnitDeserializer windSpeedDeserializer, MoonPhaseDeserializer moonPhaseDeserializer, WindDirectionDeserializer windDirectionDeserializer, AqiCategoryDeserializer aqiCategoryDeserializer, CloudCoverageDeserializer cloudCoverageDeserializer) {
        // checkNotNullFromProvides throws a NullPointerException if CommonNetModule returns null.
        // A broken module therefore fails when the graph provides it, not later when JSON is first
        // decoded with it. Each parameter has a distinct type, so a misordered argument fails to
        // compile.
        return (SerializersModule) dagger.internal.Preconditions.checkNotNullFromProvides(CommonNetModule.INSTANCE.provideSerializersModule(distanceUnitDeserializer, pressureUnitDeserializer, temperatureUnitDeserializer, windSpeedDeserializer, moonPhaseDeserializer, windDirectionDeserializer, aqiCategoryDeserializer, cloudCoverageDeserializer));
    }
}
