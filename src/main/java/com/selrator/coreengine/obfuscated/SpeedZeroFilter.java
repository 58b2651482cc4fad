package com.selrator.coreengine.obfuscated;

/*
 * This filter matches any location updates with a speed value that is zero.
 */
public class SpeedZeroFilter implements LocationFilter {

    private final DiagnosticLogger config;

    public SpeedZeroFilter(DiagnosticLogger config) {
        this.config = config;
    }

    @Override
    public int getPriority() {
        return -1;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public boolean accept(GpsLocation location) {
        // Only an exact 0.0 matches, so a small speed such as 0.01 does not.
        float speed = location.getSpeed();
        return speed == 0.0F;
    }
}
