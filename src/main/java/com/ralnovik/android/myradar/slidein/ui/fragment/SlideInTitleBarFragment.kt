package com.ralnovik.android.myradar.slidein.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.slidein.SlideInViewModel
import com.ralnovik.android.myradar.slidein.ui.view.SlideInTitleBar

/**
 * A pane shown in a slide-in panel: its layout holds a SlideInTitleBar, whose back arrow goes
 * back (handleBack) in the panel.
 */
abstract class SlideInTitleBarFragment : Hilt_SlideInTitleBarFragment() {

    private val slideInViewModel: SlideInViewModel by activityViewModels()

    abstract val layoutResId: Int
    abstract val titleBarViewId: Int

    lateinit var titleBar: SlideInTitleBar

    /** Closes the pane; panes with their own back stack go back in it first. */
    open fun handleBack() {
        slideInViewModel.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutResId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBar = view.findViewById(titleBarViewId)
        titleBar.onBackButtonClicked = { handleBack() }
    }
}
