/*
 * Hosts the diagnostic report screen. It reads a diagnostic string from the launching intent,
 * passes it to the view model, and shows a three-tab pager. Hidden debug and send controls appear
 * after more than four taps on the debug icon. In debuggable builds they appear at once; otherwise
 * a text dialog must first receive an exact entry, which also saves a forced-debug preference.
 * Sending disables the button, waits one second, then starts the intent the view model emits and
 * closes this activity.
 */
package com.ralnovik.android.myradar.diagnosticreport.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import app.prefs2.MapPrefs
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import device.info.AppInfo
import com.ralnovik.android.myradar.diagnosticreport.viewmodel.DiagnosticReportViewModel
import com.ralnovik.android.myradar.prefs.PrefViewModel
import util.DimensionUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DiagnosticReportActivity : DiagnosticReportActivityBase() {

    companion object {
        /**
         * Stores the string under the same extra key that onCreate reads. A null string is passed
         * on to the view model as null.
         */
        fun launch(context: Context, diagnosticString: String?) {
            context.startActivity(Intent(context, DiagnosticReportActivity::class.java).apply {
                putExtra("TECTONIC_DIAGNOSTIC_STRING_KEY", diagnosticString)
            })
        }
    }

    private val diagnosticViewModel: DiagnosticReportViewModel by viewModels()
    private val prefViewModel: PrefViewModel by viewModels()

    private lateinit var vpDebug: ViewPager2
    private lateinit var groupDebug: Group
    private lateinit var groupSend: Group
    private lateinit var btnSend: Button
    private lateinit var progressSend: ProgressBar

    private var alertDialog: AlertDialog? = null

    /**
     * Counts taps for the life of this activity instance. It is never reset, so every tap after
     * the fifth runs the unlock check again.
     */
    private var tapCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityDiagnosticReport)

        // If the intent has no extras, null is handed to the view model.
        diagnosticViewModel.setTectonicDiagnosticString(
            intent.extras?.getString("TECTONIC_DIAGNOSTIC_STRING_KEY")
        )

        vpDebug = findViewById(ResourceIds.vpDebug)
        groupDebug = findViewById(ResourceIds.groupDebug)
        groupSend = findViewById(ResourceIds.groupSend)

        btnSend = findViewById<Button>(ResourceIds.btnSend).apply {
            setOnClickListener(::onSendClicked)
        }

        progressSend = findViewById(ResourceIds.progressSend)
        findViewById<ImageView>(ResourceIds.ivDebug).apply {
            setOnClickListener(::onDebugIconClicked)
        }
    }

    override fun onStart() {
        super.onStart()

        // This guard keeps the adapter and tab mediator from being attached a second time when
        // onStart runs again after the activity returns to the foreground.
        if (vpDebug.adapter == null) {
            with(vpDebug) {
                adapter = DiagnosticPagerAdapter(this@DiagnosticReportActivity)
            }

            // The mediator calls setTabTitle for each page position, so its titles match
            // DiagnosticPagerAdapter's order.
            TabLayoutMediator(findViewById(ResourceIds.tabsDebug), vpDebug, ::setTabTitle).attach()
        }
    }

    private fun onSendClicked(view: View) {
        // Disabling the button keeps repeated taps from starting several send jobs.
        btnSend.isEnabled = false
        progressSend.visibility = View.VISIBLE

        // The coroutine belongs to the activity's lifecycle, so destroying the activity during the
        // delay cancels the send.
        lifecycleScope.launch {
            delay(1000)

            // On each emission, the observer starts the supplied intent and finishes this
            // activity.
            diagnosticViewModel.intentForDiagnosticReport().observe(
                this@DiagnosticReportActivity,
                Observer {
                    startActivity(it)
                    finish()
                }
            )
        }
    }

    private fun onDebugIconClicked(view: View) {
        updateTapCount(tapCount + 1)
    }

    private fun setTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = when (position) {
            1 -> "Pref Dump"
            2 -> "Map"
            else -> "Diagnostic Report"
        }
    }

    private fun showDebugGroups() {
        groupDebug.visibility = View.VISIBLE
        groupSend.visibility = View.VISIBLE

        prefViewModel.setBoolean(MapPrefs.forceDebug, true)
    }

    private fun updateTapCount(value: Int) {
        tapCount = value
        // Starting from zero, the fifth tap sets value to 5, the first value above 4. That tap
        // opens the groups or the dialog, and so does every later tap.
        if (value > 4) {
            if (AppInfo.isDebuggable(this)) {
                // Unlike showDebugGroups, this branch does not write the forced-debug preference.
                groupDebug.visibility = View.VISIBLE
                groupSend.visibility = View.VISIBLE
            } else {
                showPasswordDialog()
            }
        }
    }

    private fun showPasswordDialog() {
        val padding = DimensionUtils.dpToPx(16)
        // The dialog is kept in alertDialog so the text watcher can cancel it once the entry
        // matches.
        alertDialog = with(AlertDialog.Builder(this)) {
            setView(EditText(this@DiagnosticReportActivity).apply {
                setPadding(padding, padding, padding, padding)
                addTextChangedListener(object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        // Compares the whole field text after each edit. An exact match reveals
                        // the debug groups, saves the preference, and cancels the dialog.
                        if (editable.toString() == "WOPR") {
                            showDebugGroups()
                            alertDialog?.cancel()
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                })
            })
            create()
        }
        alertDialog!!.show()
    }

}
