package com.ralnovik.android.myradar.diagnosticreport.viewmodel;

public abstract class DiagnosticReportViewModelBinding implements dagger.internal.Factory {
  public static String resolveClassName() {
    // The cast assumes jk.b_2.d returns a String; any other type throws ClassCastException.
    return (String) dagger.internal.Preconditions.checkNotNullFromProvides(DiagnosticReportViewModelNames.getClassName());
  }
}
