package com.ralnovik.android.myradar.diagnosticreport.ui.fragment

/**
 * The "Pref Dump" tab: every main and Android Auto setting with its value.
 */
class SharedPrefDumpFragment : DiagnosticReportFragment() {
    override fun observeDisplayText() {
        viewModel.getSharedPrefReport().observe(viewLifecycleOwner) {
            textView.text = formatDisplayText(it)
        }
    }
}
