/*
 * Empty abstract class: it declares no members and holds no state.
 */
package com.ralnovik.android.myradar.diagnosticreport;

public abstract class DiagnosticReportNamespace {
}
