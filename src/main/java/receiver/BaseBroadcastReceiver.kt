package receiver

import android.content.BroadcastReceiver
import com.selrator.sensor.beans.SensorError

/**
 * A receiver of sensor results that is also told when its updates could not be requested.
 */
abstract class BaseBroadcastReceiver : BroadcastReceiver() {
    abstract fun onError(sensorError: SensorError)
}
