/*
 * Shows the intro screen by inflating its layout against the container without attaching it, since
 * passing false leaves adding the view to the fragment machinery.
 */
package com.ralnovik.android.myradar.app.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ralnovik.android.myradarpro.R.layout as LayoutIds

class IntroFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(LayoutIds.fragment_intro, container, false)
}
