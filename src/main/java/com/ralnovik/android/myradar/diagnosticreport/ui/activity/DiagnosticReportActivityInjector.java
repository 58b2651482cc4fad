package com.ralnovik.android.myradar.diagnosticreport.ui.activity;

public interface DiagnosticReportActivityInjector {
  /**
   * DiagnosticReportActivityBase casts generatedComponent() to this type and calls it per instance.
   */
  void injectDiagnosticReportActivity(DiagnosticReportActivity diagnosticReportActivity);
}
