/*
 * Scales a Paint so that text fits a width. The caller's Paint keeps the resulting text size and
 * horizontal scale, and measureTitle only delegates to fitTextToBounds.
 */
package com.ralnovik.android.myradar.app.services.forecast.notification;

import android.graphics.Paint;
import android.graphics.Rect;

public abstract class NotificationTextUtils {

    public static final float DEFAULT_TEXT_SIZE = 56f;

    public static final Rect measureTitle(Paint paint, float bounds, String text) {
        return fitTextToBounds(paint, bounds, text);
    }


    /**
     * Sizes the paint so the text fills the given width, with its height capped at 70% of it,
     * and returns the resulting text bounds.
     */
    public static final Rect fitTextToBounds(Paint paint, float bounds, String text) {
        paint.setTextSize(DEFAULT_TEXT_SIZE);
        float xscale = 1f, step = -.1f;
        if (text.length() > 2) {
            // Each character past the second narrows the glyphs by 0.1, so a 5-character string
            // gets a scale of 1 - 3 × 0.1 = 0.7.
            xscale += (text.length() - 2) * step;
        }
        paint.setTextScaleX(xscale);
        Rect tBounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), tBounds);
        // The size scales linearly with width: text that is 200 px wide at size 56, fitted into
        // 100 px bounds, gets size 28.
        paint.setTextSize(paint.getTextSize() * bounds / tBounds.width());
        paint.getTextBounds(text, 0, text.length(), tBounds);

        float cap = bounds * .7f;
        if (tBounds.height() > cap) {
            paint.setTextSize(paint.getTextSize() * cap / tBounds.height());
        }
        paint.getTextBounds(text, 0, text.length(), tBounds);

        return tBounds;
    }
}
