package com.ralnovik.android.myradar.billing;

import java.time.Duration;
import java.time.format.DateTimeParseException;

public abstract class DurationParserKt {
    /**
     * For example, "P3D" gives 72 hours, while "3 days" gives zero instead of throwing.
     */
    public static final Duration parseDuration(String str) {
        return parseDurationOrZero(str);
    }

    // Text that is not a valid ISO-8601 duration yields a zero duration
    public static final Duration parseDurationOrZero(String str) {
        // A null argument throws NullPointerException, which this catch does not handle.
        try {
            return Duration.parse(str);
        } catch (DateTimeParseException unused) {
            return Duration.ZERO;
        }
    }
}
