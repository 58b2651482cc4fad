/*
 * Value pair of two final float positions, a scrubber position and a now-marker position, with
 * equality, hashing and a readable string all based on both fields.
 */
package app.tectonic;

public final class TectonicScrubberEvent {
    public final float scrubberPosition;
    public final float nowMarkerPosition;

    public TectonicScrubberEvent(float scrubberPosition, float nowMarkerPosition) {
        this.scrubberPosition = scrubberPosition;
        this.nowMarkerPosition = nowMarkerPosition;
    }

    public final float getNowMarkerPosition() {
        return this.nowMarkerPosition;
    }

    public final float getScrubberPosition() {
        return this.scrubberPosition;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TectonicScrubberEvent)) {
            return false;
        }
        TectonicScrubberEvent tectonicScrubberEvent = (TectonicScrubberEvent) obj;
        // Float.compare is used instead of ==, so NaN equals NaN and 0.0f differs from -0.0f,
        // which keeps equals consistent with the bit-based hashCode.
        if (Float.compare(this.scrubberPosition, tectonicScrubberEvent.scrubberPosition) != 0) {
            return false;
        }
        return Float.compare(this.nowMarkerPosition, tectonicScrubberEvent.nowMarkerPosition) == 0;
    }

    @Override
    public int hashCode() {
        // Combines the raw bits of both floats with a multiplier of 31; for example, positions 0f
        // and 1f give 0 * 31 + 1065353216 = 1065353216, and any overflow wraps around.
        return (Float.floatToIntBits(this.scrubberPosition) * 31) + Float.floatToIntBits(this.nowMarkerPosition);
    }

    @Override
    public String toString() {
        return "TectonicScrubberEvent(scrubberPosition=" + this.scrubberPosition + ", nowMarkerPosition=" + this.nowMarkerPosition + ")";
    }
}
