/*
 * Treats a location event as stationary only when its speed is exactly zero, and never while debug
 * mode is on; for example, a speed of 0.1 counts as moving.
 */
package com.selrator.coreengine.obfuscated;

public class StationaryDetector implements StationaryChecker {
    @Override
    public boolean isStationary(LocationEvent locationEvent) {
        if (FeatureFlags.debugMode) {
            return false;
        }
        return locationEvent.getLocation().getSpeed() == 0.0f;
    }
}
