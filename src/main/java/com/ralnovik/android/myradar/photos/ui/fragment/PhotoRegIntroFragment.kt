package com.ralnovik.android.myradar.photos.ui.fragment

import android.view.View
import android.widget.Button
import app.res.LayoutIds
import app.res.ResourceIds

class PhotoRegIntroFragment : Hilt_PhotoRegIntroFragment() {

    override val layoutId: Int = LayoutIds.photoRegIntro

    /**
     * This screen holds no state; starting registration is left entirely to the view model.
     */
    private fun onStartClick(view: View) {
        viewModel.startRegistration()
    }

    override fun doOnViewCreated(view: View) {
        view.findViewById<Button>(ResourceIds.photoRegIntroButton).setOnClickListener(::onStartClick)
    }

}
