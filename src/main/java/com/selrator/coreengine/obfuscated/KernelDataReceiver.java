/*
 * Forwards accelerometer, gyroscope, location and magnetometer readings to a SensorDataSink, but
 * only while the DiagnosticLogger reports itself enabled; otherwise each reading is dropped.
 */
package com.selrator.coreengine.obfuscated;

public class KernelDataReceiver implements KernelDataSink {

    private DiagnosticLogger diagnosticLogger;

    private final SensorDataSink sensorDataSink;

    /**
     * diagnosticLogger must be non-null, since the constructor logs through it at once and every
     * callback calls isEnabled on it; sensorDataSink may be null, in which case every reading is
     * dropped.
     */
    public KernelDataReceiver(DiagnosticLogger diagnosticLogger, SensorDataSink sensorDataSink) {
        this.sensorDataSink = sensorDataSink;
        this.diagnosticLogger = diagnosticLogger;
        diagnosticLogger.log(true, "KDR", "constructor", "KernelDataReceiver has been called");
    }

    @Override
    public void onAccelerometer(AccelerometerReading accelerometerReading) {
        if (this.diagnosticLogger.isEnabled() && this.sensorDataSink != null) {
            this.sensorDataSink.dispatchAccelerometer(accelerometerReading);
        }
    }

    @Override
    public void onGyroscope(GyroscopeReading gyroscopeReading) {
        if (this.diagnosticLogger.isEnabled() && this.sensorDataSink != null) {
            this.sensorDataSink.dispatchGyroscope(gyroscopeReading);
        }
    }

    @Override
    public void onLocation(GpsLocation gpsLocation) {
        if (this.diagnosticLogger.isEnabled() && this.sensorDataSink != null) {
            this.sensorDataSink.dispatchLocation(gpsLocation);
        }
    }

    @Override
    public void onMagnetometer(SensorReading sensorReading) {
        if (this.diagnosticLogger.isEnabled() && this.sensorDataSink != null) {
            this.sensorDataSink.dispatchMagnetometer(sensorReading);
        }
    }
}
