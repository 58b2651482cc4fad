/*
 * Static resolveClassName() returns DiagnosticReportViewModelNames.getClassName(), and fails if
 * that value is null.
 */
package com.ralnovik.android.myradar.diagnosticreport.viewmodel;

public abstract class DiagnosticReportViewModelBinding implements dagger.internal.Factory {
  public static String resolveClassName() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(DiagnosticReportViewModelNames.getClassName());
  }
}
