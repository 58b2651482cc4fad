package com.ralnovik.android.myradar.diagnosticreport.ui.fragment

class MapDiagnosticFragment : DiagnosticReportFragment() {
    override fun observeDisplayText() {
        // Observed with the view as lifecycle owner; text updates on emission.
        viewModel.generateMapDiagnosticString().observe(viewLifecycleOwner) {
            textView.text = formatDisplayText(it)
        }
    }
}
