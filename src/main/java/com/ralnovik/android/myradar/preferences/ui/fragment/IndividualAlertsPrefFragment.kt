/*
 * Inflates the layout that each subclass names in layoutResId, without attaching it to the
 * container. Subclasses add their own view setup and preference list.
 */
package com.ralnovik.android.myradar.preferences.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class IndividualAlertsPrefFragment : BasePrefFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(layoutResId, container, false)

    abstract val layoutResId: Int
}
