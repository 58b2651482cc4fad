package com.ralnovik.android.myradar.diagnosticreport.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.diagnosticreport.viewmodel.DiagnosticReportViewModel
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds

/**
 * The "Diagnostic Report" tab: the system report as the e-mail will carry it. Subclasses show
 * another part of the report through [observeDisplayText].
 */
open class DiagnosticReportFragment : Fragment() {

    /**
     * Scoped to the activity, which hands it the map's diagnostic string.
     */
    val viewModel: DiagnosticReportViewModel by activityViewModels()

    lateinit var textView: TextView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.fragmentDiagnosticReport, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textView = view.findViewById(ResourceIds.tvDiagnosticReport)
        observeDisplayText()
    }

    open fun observeDisplayText() {
        viewModel.getDiagnosticReport().observe(viewLifecycleOwner) {
            textView.text = formatDisplayText(it)
        }
    }

    /**
     * Section header lines ("--------- Name ---------") are shown in bold.
     */
    fun formatDisplayText(text: String): CharSequence = SpannableStringBuilder().apply {
        text.lines().forEach { line ->
            val start = length
            append(line).append('\n')
            if (line.trim().startsWith("---------")) {
                setSpan(StyleSpan(Typeface.BOLD), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
