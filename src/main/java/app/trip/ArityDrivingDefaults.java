/*
 * Applies default argument values for startMockTrip from a bit mask, then forwards the call. Bit 2
 * forces flag to false and bit 4 forces value to 0.3, so mask 6 resets both while mask 0 keeps the
 * caller's values; mockTrip is always passed as given.
 */
package app.trip;

import com.selrator.appex.core.api.driving.ArityDriving;

public abstract class ArityDrivingDefaults {
    public static void startMockTripWithDefaults(ArityDriving arityDriving, String mockTrip, boolean flag, double value, int defaultsMask, Object superCall) {
        if (superCall != null) {
            // Any non-null superCall is rejected before the call is forwarded.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: startMockTrip");
        }
        if ((defaultsMask & 2) != 0) {
            flag = false;
        }
        if ((defaultsMask & 4) != 0) {
            value = 0.3d;
        }
        arityDriving.startMockTrip(mockTrip, flag, value);
    }
}
