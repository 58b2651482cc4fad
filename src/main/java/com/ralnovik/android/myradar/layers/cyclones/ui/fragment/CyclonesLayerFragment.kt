/*
 * Shows a picker with a "current hurricanes" row and a list of historical cyclones, switching
 * between loading, error and content states. onCreateView inflates the layout and initViews wires
 * the list and click handling. onStart shows loading, asks the activity-scoped view model for data
 * and observes it, and onStop detaches that observer again. A null emission shows the error state
 * and a list shows the content. The selection is stored in the view model and mirrored by the
 * adapter and the check icon: a visible icon means no historical cyclone is selected.
 */
package com.ralnovik.android.myradar.layers.cyclones.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.layers.cyclones.CycloneListItem
import com.ralnovik.android.myradar.layers.cyclones.HistoricalCyclonesViewModel
import com.ralnovik.android.myradar.layers.cyclones.ui.HistoricalCyclonesViewAdapter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CyclonesLayerFragment : Hilt_CyclonesLayerFragment() {
    /**
     * Scoped to the activity, so the stored selection outlives this fragment's view and is shared
     * with anything else in the same activity.
     */
    private val viewModel: HistoricalCyclonesViewModel by activityViewModels()
    lateinit var tvCurrentHurricanes: TextView
    lateinit var imvCheckIcon: ImageView
    lateinit var pb: ProgressBar
    lateinit var tvErrorLabel: View
    lateinit var groupContent: Group
    lateinit var rvHistoricalCyclonesView: RecyclerView
    lateinit var rvAdapter: HistoricalCyclonesViewAdapter
    /**
     * Holds the exact LiveData observed in onStart so onStop can detach from it, since each
     * onStart fetches again.
     */
    private var historicalCyclonesLiveData: LiveData<*>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root =
            inflater.inflate(LayoutIds.`fragment_cyclones_layer_picker`, container, false)
        initViews(root)
        return root
    }

    override fun onStart() {
        super.onStart()

        showLoading()
        val historicalCyclones = viewModel.fetchHistoricalCycloneData()
        historicalCyclonesLiveData = historicalCyclones
        // The selected id is read at every emission rather than once, so a selection made after
        // onStart is still applied when the list is rebound.
        historicalCyclones.observe(viewLifecycleOwner, { historicalCyclonesResource ->
            val currentSelectedItemId = viewModel.getSelectedCycloneId()
            if (historicalCyclonesResource == null) {
                showError()
            } else {
                setContentState(
                    historicalCyclonesResource,
                    currentSelectedItemId
                )
            }
        })
    }

    override fun onStop() {
        // Without this, a stop and start would leave the earlier observer attached alongside the
        // new one until the view is destroyed.
        historicalCyclonesLiveData?.removeObservers(viewLifecycleOwner)
        historicalCyclonesLiveData = null
        super.onStop()
    }

    private fun initViews(root: View) {
        tvCurrentHurricanes = root.findViewById(ResourceIds.`current_tropics_data_label`)
        imvCheckIcon = root.findViewById(ResourceIds.`check_icon`)
        pb = root.findViewById(ResourceIds.`screen_state_view_pb`)
        tvErrorLabel = root.findViewById(ResourceIds.`screen_state_view_error_lb`)
        groupContent = root.findViewById(ResourceIds.`historical_cyclones_gr`)
        rvHistoricalCyclonesView = root.findViewById(ResourceIds.`historical_cyclones_view`)
        rvAdapter = HistoricalCyclonesViewAdapter()
        val linearLayoutManager = LinearLayoutManager(context)
        rvHistoricalCyclonesView.layoutManager = linearLayoutManager
        // Tells RecyclerView that adapter content changes never resize the view itself, so it can
        // skip a full relayout.
        rvHistoricalCyclonesView.setHasFixedSize(true)
        rvHistoricalCyclonesView.adapter = rvAdapter
        val dividerItemDecoration =
            DividerItemDecoration(rvHistoricalCyclonesView.context, linearLayoutManager.orientation)
        rvHistoricalCyclonesView.addItemDecoration(dividerItemDecoration)
        val itemAnimator = rvHistoricalCyclonesView.itemAnimator
        (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        tvCurrentHurricanes.setOnClickListener { onCurrentHurricanesClick(it) }
    }

    private fun onCurrentHurricanesClick(view: View) {
        // if we press on current hurricanes if they aren't selected, then just select them
        // if we press on current hurricanes if they are selected, then do nothing
        if (imvCheckIcon.visibility != View.VISIBLE) {
            imvCheckIcon.visibility = View.VISIBLE
            // Both the view model and the adapter are cleared so the stored selection and the
            // highlighted row stay in step.
            viewModel.clearSelection()
            rvAdapter.clearSelection()
        }
    }

    private fun showError() {
        pb.visibility = View.GONE
        groupContent.visibility = View.GONE
        tvErrorLabel.visibility = View.VISIBLE
    }

    private fun showLoading() {
        pb.visibility = View.VISIBLE
        groupContent.visibility = View.GONE
        tvErrorLabel.visibility = View.GONE
    }

    /**
     * Shows the content and binds the list. With a selected id such as "X", the icon ends
     * INVISIBLE and the adapter marks "X". With null, the icon ends VISIBLE.
     */
    fun setContentState(
        historicalCycloneDataList: List<CycloneListItem>,
        currentSelectedHistoricalCycloneId: String?
    ) {
        pb.visibility = View.GONE
        tvErrorLabel.visibility = View.GONE
        groupContent.visibility = View.VISIBLE

        // if currentSelectedHistoricalCycloneId is null, then it's the current hurricanes item
        rvAdapter.setData(historicalCycloneDataList, currentSelectedHistoricalCycloneId) { cycloneUiData ->
            imvCheckIcon.visibility = View.INVISIBLE
            viewModel.setSelectedCyclone(cycloneUiData)
        }
        // INVISIBLE rather than GONE keeps the icon's space, so the label does not shift when
        // selection changes.
        imvCheckIcon.visibility = if (currentSelectedHistoricalCycloneId != null) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
    }
}
