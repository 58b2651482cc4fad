/*
 * Converts to the app's location type, narrowing Double coordinates to Float precision.
 */
package location.convert

import android.location.Location
import com.ralnovik.android.myradar.savedlocations.model.TectonicLocation

fun Location.toTectonicLocation() = TectonicLocation(latitude.toFloat(), longitude.toFloat())
