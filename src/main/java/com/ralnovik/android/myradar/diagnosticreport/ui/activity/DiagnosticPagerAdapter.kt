/*
 * Supplies the three pages of the diagnostic screen's pager. Position 0 is the report, 1 the
 * shared-preference dump and 2 the map diagnostics, and the tab titles in DiagnosticReportActivity
 * follow the same order.
 */
package com.ralnovik.android.myradar.diagnosticreport.ui.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ralnovik.android.myradar.diagnosticreport.ui.fragment.DiagnosticReportFragment
import com.ralnovik.android.myradar.diagnosticreport.ui.fragment.MapDiagnosticFragment
import com.ralnovik.android.myradar.diagnosticreport.ui.fragment.SharedPrefDumpFragment

class DiagnosticPagerAdapter(
    activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    override fun getItemCount() = 3

    /**
     * Any position other than 1 or 2 falls through to the report fragment.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        1 -> SharedPrefDumpFragment()
        2 -> MapDiagnosticFragment()
        else -> DiagnosticReportFragment()
    }

}
