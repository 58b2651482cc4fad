/*
 * Tracks the highest average speed over a window of valid fixes and returns -1 until a full window
 * has formed.
 */
package com.selrator.coreengine.obfuscated;

import java.util.Iterator;

public class MaxAverageSpeedTracker {
    private final SpeedZeroFilter validator;
    private final FixedSizeQueue<GpsLocation> recentSamples = new FixedSizeQueue<>(4);

    private float maxAverageSpeed = -1.0f;

    public MaxAverageSpeedTracker(DiagnosticLogger diagnosticLogger) {
        validator = new SpeedZeroFilter(diagnosticLogger);
    }

    /**
     * Fixes that the speed filter accepts, or that are marked invalid, leave the result unchanged.
     * Once the queue reports full, its samples are averaged and the maximum is kept; speeds of 10,
     * 12, 14 and 16 average 13.
     */
    public float updateMaxAverage(GpsLocation sample) {
        // Exclude generally invalid samples
        if (validator.accept(sample) || sample.isValid() == false)
            return maxAverageSpeed;

        recentSamples.add(sample);

        if (recentSamples.isFull()) {
            float totalSpeed = 0.0f;
            Iterator<GpsLocation> sampleIterator = recentSamples.iterator();
            while (sampleIterator.hasNext()) {
                GpsLocation p = sampleIterator.next();
                float speed = p.getSpeed();
                totalSpeed += speed;
            }

            float averageSpeed = totalSpeed / recentSamples.size();

            if (averageSpeed > maxAverageSpeed)
                maxAverageSpeed = averageSpeed;
        }

        return maxAverageSpeed;
    }
}
