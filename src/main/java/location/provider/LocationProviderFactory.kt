/*
 * Builds the two location providers and picks one at run time. Callers get the LocationManager
 * system service, pass it to both provider constructors, then hand both providers to
 * selectProvider. selectProvider checks Google Play Services availability on every call and
 * returns one of them. Both providers must exist before the choice, so both are constructed even
 * though only one is returned.
 */
package location.provider

import android.content.Context
import android.location.LocationManager
import com.ralnovik.android.myradar.location.model.GooglePlayServicesLocationProvider
import com.ralnovik.android.myradar.location.model.LocationManagerLocationProvider
import com.ralnovik.android.myradar.location.model.LocationUpdateClient
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationServices

object LocationProviderFactory {

    fun createGooglePlayServicesProvider(context: Context, locationManager: LocationManager): GooglePlayServicesLocationProvider {
        val googleApiClient = LocationServices.getFusedLocationProviderClient(context)
        // Uses the same 10000 value as createLocationManagerProvider, so changing one without the
        // other makes the two providers behave differently.
        return GooglePlayServicesLocationProvider(googleApiClient, 10000, locationManager)
    }

    fun getLocationManager(context: Context): LocationManager {
        // The unchecked cast throws if getSystemService returns null.
        return context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    fun createLocationManagerProvider(locationManager: LocationManager): LocationManagerLocationProvider {
        return LocationManagerLocationProvider(locationManager, 10000)
    }

    // Any availability result other than SUCCESS falls back to the LocationManager provider.
    fun selectProvider(
        context: Context,
        googlePlayServicesLocationProvider: GooglePlayServicesLocationProvider,
        locationManagerLocationProvider: LocationManagerLocationProvider
    ): LocationUpdateClient {
        // Only SUCCESS selects the Google Play Services provider.
        return if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            locationManagerLocationProvider
        } else {
            googlePlayServicesLocationProvider
        }
    }
}
