/*
 * Shows the introduction screen; its single button tells the inherited view model to move
 * registration into the awaiting-activation state.
 */
package com.ralnovik.android.myradar.photos.ui.fragment

import android.view.View
import android.widget.Button
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds

class PhotoRegIntroFragment : Hilt_PhotoRegIntroFragment() {

    override val layoutId: Int = LayoutIds.photoRegIntro

    private fun onStartClick(view: View) {
        viewModel.setStateAwaitingActivation()
    }

    override fun doOnViewCreated(view: View) {
        view.findViewById<Button>(ResourceIds.photoRegIntroButton).setOnClickListener(::onStartClick)
    }

}
