package com.ralnovik.android.myradar.forecast.model.deserializer;

import app.chars.c_2;
import app.chars.g_2;

/**
 * Nine contiguous ranges cover 0 to 1, and each range ends where the next begins.
 */
public abstract class DeserializerRanges {

    /**
     * Narrow bands straddle 0, 0.25, 0.5, 0.75 and 1. For example, 0.216 to 0.284 sits around
     * 0.25, and wider bands fill the gaps.
     */
    public static final c_2 range0 = g_2.b(0.0f, 0.034f);
    public static final c_2 range1 = g_2.b(0.034f, 0.216f);
    public static final c_2 range2 = g_2.b(0.216f, 0.284f);
    public static final c_2 range3 = g_2.b(0.284f, 0.466f);
    public static final c_2 range4 = g_2.b(0.466f, 0.534f);
    public static final c_2 range5 = g_2.b(0.534f, 0.716f);
    public static final c_2 range6 = g_2.b(0.716f, 0.784f);
    public static final c_2 range7 = g_2.b(0.784f, 0.966f);
    public static final c_2 range8 = g_2.b(0.966f, 1f);

    public static final c_2 getRange0() {
        return range0;
    }

    public static final c_2 getRange1() {
        return range1;
    }

    public static final c_2 getRange2() {
        return range2;
    }

    public static final c_2 getRange3() {
        return range3;
    }

    public static final c_2 getRange4() {
        return range4;
    }

    public static final c_2 getRange5() {
        return range5;
    }

    public static final c_2 getRange6() {
        return range6;
    }

    public static final c_2 getRange7() {
        return range7;
    }

    public static final c_2 getRange8() {
        return range8;
    }
}
