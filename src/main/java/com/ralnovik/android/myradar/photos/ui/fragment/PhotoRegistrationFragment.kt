package com.ralnovik.android.myradar.photos.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.photos.viewmodel.PhotoRegViewModel

/**
 * One step of the photo account registration (PhotoRegistrationActivity): inflates the step's
 * layout and hands its view to the step; every step shares the activity's PhotoRegViewModel.
 */
abstract class PhotoRegistrationFragment : Hilt_PhotoRegistrationFragment() {

    abstract val layoutId: Int

    protected val viewModel: PhotoRegViewModel by activityViewModels()

    abstract fun doOnViewCreated(view: View)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        doOnViewCreated(view)
    }
}
