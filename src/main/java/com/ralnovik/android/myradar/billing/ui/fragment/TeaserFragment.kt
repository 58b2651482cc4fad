/*
 * Inflates the subclass's layout and binds its buttons to the subclass's directions. Each resume
 * reports the screen through the activity-shared SubscriptionNavViewModel. Every layout must
 * contain btn_subscribe, btn_learn_more and btn_restore, because binding a listener to a missing
 * button throws while the view is created.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.ralnovik.android.myradar.billing.viewmodel.SubscriptionNavViewModel
import com.ralnovik.android.myradarpro.R

/**
 * The paywall of one feature. Each subclass supplies its layout and where its three buttons lead:
 * subscribe (startAction), learn more on the feature pages (featurePagerAction) and restore
 * earlier purchases (endAction).
 */
abstract class TeaserFragment : Fragment() {

    private val viewModel by activityViewModels<SubscriptionNavViewModel>()

    /**
     * The annotation goes on the getter, so the layout-resource check applies to every override.
     */
    @get:LayoutRes
    abstract val layoutId: Int

    abstract val startAction: NavDirections

    abstract val featurePagerAction: NavDirections

    abstract val endAction: NavDirections

    /**
     * The direction properties are read when a button is clicked, not when the listeners are
     * bound.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutId, container, false).apply {
        findViewById<Button>(R.id.btn_subscribe).setOnClickListener {
            findNavController().navigate(startAction)
        }
        findViewById<Button>(R.id.btn_learn_more).setOnClickListener {
            findNavController().navigate(featurePagerAction)
        }
        findViewById<Button>(R.id.btn_restore).setOnClickListener {
            findNavController().navigate(endAction)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, so each return to the paywall is counted.
        viewModel.trackFragmentScreen(this)
    }
}
