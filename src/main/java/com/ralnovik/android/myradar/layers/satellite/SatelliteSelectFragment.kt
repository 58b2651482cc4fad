/*
 * Lets the user pick a satellite. A featured list loads first. Typing five or more characters
 * replaces it with the result of a lookup by ID, and clearing the field restores the view model's
 * satellites list. Views are found in onCreateView, but the adapter, observers and text watcher
 * are wired in onStart, which can run again. Several steps therefore remove or check what an
 * earlier start added. Tapping a row saves the satellite through the activity-scoped view model,
 * whose satelliteLiveData updates the selected-satellite label.
 */
package com.ralnovik.android.myradar.layers.satellite

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import dagger.hilt.android.AndroidEntryPoint
import app.prefs2.OrbitPrefs
import com.ralnovik.android.myradar.prefs.PrefItem
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

@AndroidEntryPoint
class SatelliteSelectFragment : Hilt_SatelliteSelectFragment() {

    private val viewModel: SatelliteViewModel by activityViewModels()
    private val adapter = SatelliteListAdapter()

    private lateinit var searchEditText: TextInputEditText
    private lateinit var recyclerView: RecyclerView
    private lateinit var progress: ProgressBar
    private lateinit var selectedText: TextView
    private lateinit var notFound: TextView
    /**
     * Kept across starts so onStart can detach the previous watcher before attaching a new one.
     */
    private var searchWatcher: TextWatcher? = null
    /**
     * The pending ID lookup. It is held so a newer search can drop its observer and an older
     * result cannot overwrite the list.
     */
    private var lookup: LiveData<*>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(LayoutIds.satelliteSelectFragment, container, false)

        searchEditText = view.findViewById(ResourceIds.searchEditText)
        recyclerView = view.findViewById(ResourceIds.satelliteRecyclerView)
        progress = view.findViewById(ResourceIds.satelliteProgress)
        selectedText = view.findViewById(ResourceIds.selectedSatelliteText)
        notFound = view.findViewById(ResourceIds.notFoundText)

        return view
    }

    override fun onStart() {
        super.onStart()

        recyclerView.layoutManager = LinearLayoutManager(context)
        // Item decorations accumulate on the RecyclerView, so the divider is added only once;
        // without this check each restart would draw another divider.
        if (recyclerView.itemDecorationCount == 0) recyclerView.addItemDecoration(DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL))
        recyclerView.adapter = adapter

        adapter.selectListener = {
            viewModel.saveSatellite(it)
        }

        // Each start creates a new FunctionObserver around a new lambda, which would not equal the
        // earlier one, so existing observers are cleared first to avoid stacking label updates.
        viewModel.satelliteLiveData.removeObservers(this)
        viewModel.satelliteLiveData.observe(this, FunctionObserver {
            selectedText.text = it
        })

        // Stays visible until the featured list arrives.
        progress.visibility = View.VISIBLE
        
        viewModel.getFeaturedSatellites().observe(this, FunctionObserver {
            progress.visibility = View.INVISIBLE
            if (it.isEmpty()) notFound.visibility = View.VISIBLE
            adapter.setSatellites(it)
        })

        searchWatcher?.let { searchEditText.removeTextChangedListener(it) }
        searchWatcher = object: TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                // Elvis binds tighter than >=, so a null editable counts as length 0. Lengths 1 to
                // 4 match neither branch, so typing "abcd" leaves whatever list was showing.
                if (editable?.length ?: 0 >= 5) {
                    notFound.visibility = View.GONE
                    progress.visibility = View.VISIBLE
                    adapter.setSatellites(emptyList())

                    // Every qualifying edit starts a new lookup; the previous lookup's observer is removed.
                    val result = viewModel.getSatelliteById(editable.toString())
                    lookup?.removeObservers(this@SatelliteSelectFragment)
                    lookup = result
                    result.observe(this@SatelliteSelectFragment, FunctionObserver {
                        progress.visibility = View.INVISIBLE

                        // A null result is treated as no match and shows the not-found label
                        // instead of a row.
                        if (it != null) adapter.setSatellites(listOf(it))
                        else notFound.visibility = View.VISIBLE
                    })
                } else if (editable?.length == 0) {
                    // Restores the list straight from the view model without observing anything;
                    // the not-found label is hidden because an empty search is not a failed one.
                    adapter.setSatellites(viewModel.satellites)
                    notFound.visibility = View.GONE
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
        searchEditText.addTextChangedListener(searchWatcher)
    }

    /**
     * A single entry, pairing the additional-orbit preference with the satellitePrefEntry view ID.
     */
    override fun getPrefData(): List<PrefItem> = listOf(
        PrefItem.Entry(OrbitPrefs.projectAdditionalOrbit, ResourceIds.satellitePrefEntry)
    )
}
