/*
 * Returns the diagnostic report view model's fully qualified class name as a constant string.
 */
package com.ralnovik.android.myradar.diagnosticreport.viewmodel;

public abstract class DiagnosticReportViewModelNames {
  public static String getClassName() {
    return "com.ralnovik.android.myradar.diagnosticreport.viewmodel.DiagnosticReportViewModel";
  }
}
