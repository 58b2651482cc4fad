/*
 * Nine touching closed float ranges that together cover 0 to 1. Narrow bands 0.068 wide are
 * centred on 0.25, 0.5 and 0.75, half-width bands of 0.034 sit at each end, and 0.182-wide bands
 * fill the gaps between them. Each getter returns the shared static instance for its band.
 */
package com.ralnovik.android.myradar.forecast.model.deserializer;

import kotlin.ranges.ClosedFloatingPointRange;
import kotlin.ranges.RangesKt;

public abstract class DeserializerRanges {

    /**
     * Bounds are inclusive and neighbours share their endpoints, so 0.034 satisfies both range0
     * and range1. Which band such a value lands in depends on the order in which a caller tests
     * them.
     */
    public static final ClosedFloatingPointRange<Float> range0 = RangesKt.rangeTo(0.0f, 0.034f);
    public static final ClosedFloatingPointRange<Float> range1 = RangesKt.rangeTo(0.034f, 0.216f);
    /**
     * Example: 0.25 falls only in this band, 0.216 to 0.284. 0.2 falls in range1.
     */
    public static final ClosedFloatingPointRange<Float> range2 = RangesKt.rangeTo(0.216f, 0.284f);
    public static final ClosedFloatingPointRange<Float> range3 = RangesKt.rangeTo(0.284f, 0.466f);
    public static final ClosedFloatingPointRange<Float> range4 = RangesKt.rangeTo(0.466f, 0.534f);
    public static final ClosedFloatingPointRange<Float> range5 = RangesKt.rangeTo(0.534f, 0.716f);
    public static final ClosedFloatingPointRange<Float> range6 = RangesKt.rangeTo(0.716f, 0.784f);
    public static final ClosedFloatingPointRange<Float> range7 = RangesKt.rangeTo(0.784f, 0.966f);
    /**
     * Mirrors range0: it spans the last 0.034 below 1, and 1.0 itself is included.
     */
    public static final ClosedFloatingPointRange<Float> range8 = RangesKt.rangeTo(0.966f, 1f);

    public static final ClosedFloatingPointRange<Float> getRange0() {
        return range0;
    }

    public static final ClosedFloatingPointRange<Float> getRange1() {
        return range1;
    }

    public static final ClosedFloatingPointRange<Float> getRange2() {
        return range2;
    }

    public static final ClosedFloatingPointRange<Float> getRange3() {
        return range3;
    }

    public static final ClosedFloatingPointRange<Float> getRange4() {
        return range4;
    }

    public static final ClosedFloatingPointRange<Float> getRange5() {
        return range5;
    }

    public static final ClosedFloatingPointRange<Float> getRange6() {
        return range6;
    }

    public static final ClosedFloatingPointRange<Float> getRange7() {
        return range7;
    }

    public static final ClosedFloatingPointRange<Float> getRange8() {
        return range8;
    }
}
