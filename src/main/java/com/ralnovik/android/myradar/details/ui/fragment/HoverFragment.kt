/*
 * Shows the hovered map items from an activity-scoped HoverViewModel in a list that appears when
 * items arrive and fades away after a pause. Each non-empty emission restarts a coroutine that
 * makes the list fully visible, waits five seconds, then plays a one-second fade whose end
 * listener hides the list. An empty emission hides the list at once.
 */
package com.ralnovik.android.myradar.details.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.details.hover.HoverViewModel
import com.ralnovik.android.myradarpro.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Displays hovered map items
 */
@AndroidEntryPoint
class HoverFragment : Hilt_HoverFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var hoverAdapter: HoverAdapter

    private val hoverViewModel: HoverViewModel by activityViewModels()

    private var hoverJob: Job? = null
    /**
     * The end listener reads recyclerView, so this fade must only be started after onViewCreated
     * has assigned it.
     */
    private val fadeOutAnimation: AlphaAnimation = AlphaAnimation(1f, 0f).apply {
        duration = 1000
        setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) = Unit
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) {
                recyclerView.visibility = View.INVISIBLE
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.hover_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        recyclerView = view.findViewById(R.id.rvHover)
        hoverAdapter = HoverAdapter(requireContext())

        recyclerView.visibility = View.INVISIBLE
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = hoverAdapter
        // With no item animator, list contents change without item animations.
        recyclerView.itemAnimator = null

        hoverViewModel.hoverItems.asLiveData().observe(viewLifecycleOwner) { items ->
            if (items.isNotEmpty()) {
                recyclerView.visibility = View.VISIBLE
                hoverAdapter.setItems(items)

                // Wait few seconds and invoke fade out animation
                hoverJob?.cancel()
                hoverJob = lifecycleScope.launch {
                    // This stops any fade still running from an earlier batch, and the next two
                    // lines restore full visibility before the new wait.
                    recyclerView.clearAnimation()
                    recyclerView.visibility = View.VISIBLE
                    recyclerView.alpha = 1f
                    delay(5000)
                    recyclerView.startAnimation(fadeOutAnimation)
                }
            } else {
                // An empty batch hides the list straight away, with no fade.
                recyclerView.visibility = View.INVISIBLE
            }
        }
    }

}
