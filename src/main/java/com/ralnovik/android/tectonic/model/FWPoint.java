package com.ralnovik.android.tectonic.model;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * A point or size in map view points; FWRect keeps its origin and size in two of these.
 */
public class FWPoint {
    @Keep
    public float x;
    @Keep
    public float y;

    public FWPoint() {
    }

    public FWPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    @NonNull
    @Override
    public String toString() {
        return "(" + x + ", " + y + ")";
    }
}
