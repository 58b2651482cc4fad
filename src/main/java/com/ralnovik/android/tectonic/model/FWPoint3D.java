package com.ralnovik.android.tectonic.model;

import androidx.annotation.Keep;

/**
 * A direction for directional-pad panning: x and y pan, z zooms.
 */
public class FWPoint3D {
    @Keep
    public final float x;
    @Keep
    public final float y;
    @Keep
    public final float z;

    public FWPoint3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
