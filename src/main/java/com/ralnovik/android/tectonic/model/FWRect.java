/*
 * Mutable rectangle built from an origin point and a size point. The final fields can't be
 * replaced, but set overwrites their coordinates in place.
 */
package com.ralnovik.android.tectonic.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

@SuppressWarnings("WeakerAccess")
public class FWRect {
    @Keep
    public final FWPoint origin;
    @Keep
    public final FWPoint size;

    public FWRect() {
        origin = new FWPoint();
        size = new FWPoint();
    }

    @SuppressWarnings({"SameParameterValue", "unused"})
    public FWRect(float originX, float originY, float width, float height) {
        origin = new FWPoint(originX, originY);
        size = new FWPoint(width, height);
    }

    public FWRect(FWPoint origin, FWPoint size) {
        // Stores the given points themselves, so later changes to them show up in this rect.
        this.origin = origin;
        this.size = size;
    }

    /**
     * Copies the coordinates rather than sharing r's points, so this rect and r stay independent
     * afterwards.
     */
    public void set(@NonNull FWRect r) {
        origin.x = r.origin.x;
        origin.y = r.origin.y;
        size.x = r.size.x;
        size.y = r.size.y;
    }

    /**
     * Width and height go into size.x and size.y; nothing checks for negative values.
     */
    public void set(float left, float top, float width, float height) {
        origin.x = left;
        origin.y = top;
        size.x = width;
        size.y = height;
    }

    @NonNull
    @Override
    public String toString() {
        return "<" + getClass().getSimpleName() + "@" + Integer.toHexString(hashCode()) +
                " (" + origin + ", " + size + ")" + ">";
    }
}
