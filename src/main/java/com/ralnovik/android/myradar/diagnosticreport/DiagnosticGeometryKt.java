/*
 * Formats points and rectangles as "(a, b)" text. formatPoint and formatRect only delegate to
 * formatPointText and formatRectSize.
 */
package com.ralnovik.android.myradar.diagnosticreport;

import android.graphics.Point;
import android.graphics.Rect;

public abstract class DiagnosticGeometryKt {
  public static final String formatPoint(Point point) {
    return formatPointText(point);
  }

  public static final String formatRect(Rect rect) {
    return formatRectSize(rect);
  }

  public static final String formatPointText(Point point) {
    return  "(" + point.x + ", " + point.y + ")";
  }

  // Formats the rectangle's width and height.
  public static final String formatRectSize(Rect rect) {
    // Math.abs makes the edge order irrelevant: left 10, right 40, top 20 and bottom 60 give "(30,
    // 40)".
    return "(" + Math.abs(rect.left - rect.right) + ", " + Math.abs(rect.bottom - rect.top) + ")";
  }
}
