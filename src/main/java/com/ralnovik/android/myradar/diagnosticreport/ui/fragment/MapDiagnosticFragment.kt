package com.ralnovik.android.myradar.diagnosticreport.ui.fragment

class MapDiagnosticFragment : DiagnosticReportFragment() {
    override fun observeDisplayText() {
        // Observed with the fragment as lifecycle owner; text updates on emission.
        viewModel.generateMapDiagnosticString().observe(this) {
            textView.text = formatDisplayText(it)
        }
    }
}
