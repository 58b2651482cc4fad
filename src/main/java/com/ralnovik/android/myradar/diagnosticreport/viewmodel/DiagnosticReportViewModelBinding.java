package com.ralnovik.android.myradar.diagnosticreport.viewmodel;

public abstract class DiagnosticReportViewModelBinding implements lk.a_2 {
  public static String resolveClassName() {
    // The cast assumes jk.b_2.d returns a String; any other type throws ClassCastException.
    return (String) jk.b_2.d(DiagnosticReportViewModelNames.getClassName());
  }
}
