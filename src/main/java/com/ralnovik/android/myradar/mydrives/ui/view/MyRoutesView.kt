/*
 * Builds its child views in code and stacks them vertically, then switches their visibility from
 * two entry points: setViewState for setup states and setResult for loaded commutes. Both calls
 * set the progress bar and both buttons, so the latest call decides which controls show.
 * setCallbacks has to be called before the buttons do anything on a tap.
 */
package com.ralnovik.android.myradar.mydrives.ui.view

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flow.LaunchState
import com.ralnovik.android.myradar.mydrives.model.MyDrivesCommute
import com.ralnovik.android.myradar.mydrives.ui.adapter.MyRoutesRvAdapter
import com.ralnovik.android.myradarpro.R.string as StringRes

/**
 * The My Routes row of the extended forecast. Before My Drives is set up it offers to enable it
 * (Active, Done), with permissions missing it offers to fix them (Idle), while commutes load it
 * shows progress (Pending), and then it lists the commutes (MyRoutesRvAdapter draws each on a
 * map), each one selectable.
 */
class MyRoutesView(context: Context) : LinearLayout(context) {

    private val title = TextView(context).apply { setText(StringRes.myRoutesTitle) }
    private val message = TextView(context)
    private val progressBar = ProgressBar(context)
    private val enableButton = Button(context).apply { setText(StringRes.myroutes_view_enable_my_drives) }
    private val fixPermissionButton = Button(context).apply { setText(StringRes.myRoutesFixPermissions) }
    private val routesAdapter = MyRoutesRvAdapter(context)
    /**
     * The adapter is shared with setCallbacks and setResult, which give it the click handler and
     * the commutes.
     */
    private val commutesList = RecyclerView(context).apply {
        layoutManager = LinearLayoutManager(context)
        adapter = routesAdapter
    }

    init {
        orientation = VERTICAL
        // The order of this list is the top-to-bottom order on screen.
        listOf(title, message, progressBar, enableButton, fixPermissionButton, commutesList).forEach(::addView)
        // Starts in the Active layout: the title and enable button show, and everything else is
        // hidden.
        setViewState(LaunchState.Active)
    }

    fun setCallbacks(
        onEnableMyDrivesBtnClicked: () -> Unit,
        onFixPermissionBtnClicked: () -> Unit,
        onItemClicked: (MyDrivesCommute) -> Unit
    ) {
        enableButton.setOnClickListener { onEnableMyDrivesBtnClicked() }
        fixPermissionButton.setOnClickListener { onFixPermissionBtnClicked() }
        routesAdapter.setOnItemClicked(onItemClicked)
    }

    /**
     * A state other than Pending, Active, Done or Idle hides all three controls. The message and
     * list are always hidden here, so only a later setResult shows commutes again.
     */
    fun setViewState(state: LaunchState) {
        show(
            progress = state == LaunchState.Pending,
            enable = state == LaunchState.Active || state == LaunchState.Done,
            fixPermission = state == LaunchState.Idle
        )
        message.visibility = View.GONE
        commutesList.visibility = View.GONE
    }

    fun setResult(result: Result<List<MyDrivesCommute>?>) {
        show(progress = false, enable = false, fixPermission = false)
        val commutes = result.getOrNull()
        // Failure is checked first. A failed load shows the error text. A successful null or empty
        // list, for example Result.success(emptyList()), shows the empty text instead.
        when {
            result.isFailure -> showMessage(StringRes.myRoutesError)
            commutes.isNullOrEmpty() -> showMessage(StringRes.myRoutesEmpty)
            else -> {
                message.visibility = View.GONE
                commutesList.visibility = View.VISIBLE
                routesAdapter.setRoutes(commutes)
            }
        }
    }

    private fun showMessage(textRes: Int) {
        message.setText(textRes)
        message.visibility = View.VISIBLE
        commutesList.visibility = View.GONE
    }

    private fun show(progress: Boolean, enable: Boolean, fixPermission: Boolean) {
        progressBar.visibility = if (progress) View.VISIBLE else View.GONE
        enableButton.visibility = if (enable) View.VISIBLE else View.GONE
        fixPermissionButton.visibility = if (fixPermission) View.VISIBLE else View.GONE
    }
}
