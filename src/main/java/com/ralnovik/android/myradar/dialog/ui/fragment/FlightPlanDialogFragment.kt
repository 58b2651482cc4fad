/*
 * Lets the user look up a flight by typing its id and shows the result in a dialog. Each edit of
 * at least four characters starts a new search on the view model shared with the host activity,
 * and the returned LiveData of FlightState drives which of three views is visible: the flight info
 * group, the progress bar or the error text. On start, a flight already saved in the view model is
 * shown first. Save asks the view model to save and then closes the dialog.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import com.ralnovik.android.myradar.aviation.model.FlightSearchResult
import com.ralnovik.android.myradar.aviation.viewmodel.FlightPlanViewModel
import com.google.android.material.textfield.TextInputEditText
import app.flight.FlightState
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes

class FlightPlanDialogFragment: BaseDialogFragment() {

    /**
     * Scoped to the host activity, so the saved flight and searches are shared with the activity
     * rather than lost when this dialog is dismissed.
     */
    private val viewModel: FlightPlanViewModel by activityViewModels()

    private lateinit var etFlightId: TextInputEditText
    private lateinit var groupFlightInfo: Group
    private lateinit var pbFlightInfo: ProgressBar
    private lateinit var tvFlightId: TextView
    private lateinit var tvOwner: TextView
    private lateinit var tvError: TextView
    /**
     * Kept so onStart can detach the previous watcher before adding a new one; otherwise each
     * restart would add another watcher and run duplicate searches per keystroke.
     */
    private var searchWatcher: TextWatcher? = null
    /**
     * The LiveData of the latest search, kept so its observers can be removed before a new search
     * starts and an older query's result cannot overwrite the screen.
     */
    private var currentSearch: LiveData<*>? = null

    /**
     * Binds every lateinit view used by the show methods and onStart, so those must not run before
     * this.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.flightPlanDialog, container, false)
        etFlightId = view.findViewById(ResourceIds.etFlightId)
        groupFlightInfo = view.findViewById(ResourceIds.groupFlightInfo)
        pbFlightInfo = view.findViewById(ResourceIds.pbFlightInfo)
        tvFlightId = view.findViewById(ResourceIds.tvFlightId)
        tvOwner = view.findViewById(ResourceIds.tvOwner)
        tvError = view.findViewById(ResourceIds.tvError)

        view.findViewById<Button>(ResourceIds.btnClose)?.setOnClickListener { dismiss() }
        view.findViewById<Button>(ResourceIds.btnSave)?.setOnClickListener { saveFlight() }

        return view
    }

    /**
     * The error states hide both the info group and the progress bar, leaving only the message.
     */
    private fun showConnectionError() {
        groupFlightInfo.visibility = INVISIBLE
        pbFlightInfo.visibility = INVISIBLE
        tvError.visibility = VISIBLE
        tvError.text = requireContext().getString(StringRes.errorConnection)
    }

    private fun showServerError() {
        groupFlightInfo.visibility = INVISIBLE
        pbFlightInfo.visibility = INVISIBLE
        tvError.visibility = VISIBLE
        tvError.text = requireContext().getString(StringRes.errorServer)
    }

    private fun showTimeoutError() {
        groupFlightInfo.visibility = INVISIBLE
        pbFlightInfo.visibility = INVISIBLE
        tvError.visibility = VISIBLE
        tvError.text = requireContext().getString(StringRes.errorTimeout)
    }

    /**
     * Unlike the other errors, this keeps the info group visible beside the message.
     */
    private fun showNotFound() {
        groupFlightInfo.visibility = VISIBLE
        pbFlightInfo.visibility = INVISIBLE
        tvError.visibility = VISIBLE
        tvError.text = requireContext().getString(StringRes.errorNotFound)
    }

    private fun showFlightDetails(flight: FlightSearchResult) {
        groupFlightInfo.visibility = VISIBLE
        pbFlightInfo.visibility = INVISIBLE
        tvError.visibility = INVISIBLE
        tvFlightId.text = flight.flightId
        tvOwner.text = flight.owner
    }

    /**
     * The progress bar is the only view visible while loading.
     */
    private fun showLoading() {
        groupFlightInfo.visibility = INVISIBLE
        pbFlightInfo.visibility = VISIBLE
        tvError.visibility = INVISIBLE
    }

    override fun onStart() {
        super.onStart()
        // Only the flight id is restored here; the owner text is filled only by a successful
        // search.
        if (viewModel.hasSavedFlight()) {
            groupFlightInfo.visibility = VISIBLE
            tvFlightId.text = viewModel.getSavedFlightId()
        }

        // onStart can run again after onStop, so the old watcher is removed first.
        searchWatcher?.let { etFlightId.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                text?.let { query ->
                    // Search only once at least four characters have been entered
                    if (query.length >= 4) {
                        // Detaches this fragment's observers from the previous search before
                        // subscribing to the new one.
                        currentSearch?.removeObservers(this@FlightPlanDialogFragment)
                        val search = viewModel.search(query.toString())
                        currentSearch = search
                        // Observed with the fragment as lifecycle owner, so updates are delivered
                        // only while the fragment is at least started.
                        search.observe(this@FlightPlanDialogFragment, { state ->
                            when (state) {
                                is FlightState.Loading -> showLoading()
                                is FlightState.NotFound -> showNotFound()
                                is FlightState.Success -> showFlightDetails(state.result)
                                is FlightState.Timeout -> showTimeoutError()
                                is FlightState.ConnectionError -> showConnectionError()
                                is FlightState.ServerError -> showServerError()
                            }
                        })
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        }
        searchWatcher = watcher
        etFlightId.addTextChangedListener(watcher)
    }

    /**
     * Passes no id; the view model decides what is saved, and the dialog closes right after.
     */
    private fun saveFlight() {
        viewModel.saveFlight()
        dismiss()
    }
}
