/*
 * Base screen for one step of a permission walkthrough. Subclasses supply a title, image and
 * rationale string; this class inflates the shared fragment_permission layout, fills those views
 * and routes the two buttons to overridable hooks. Both view models are scoped to the activity, so
 * every step fragment in the same activity reads and advances the one PermissionsViewModel queue.
 */
package com.ralnovik.android.myradar.permissions.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.activityViewModels
import com.ralnovik.android.myradar.R
import com.ralnovik.android.myradar.permissions.viewmodel.PermissionsViewModel
import com.ralnovik.android.myradar.prefs.PrefViewModel
import logging.Logger

abstract class PermissionFragment : Hilt_PermissionFragment() {
    @get:StringRes abstract val titleResId: Int
    @get:DrawableRes abstract val imageResId: Int
    @get:StringRes abstract val rationaleResId: Int

    /**
     * Assigned in onCreateView; reading these views before it runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var rationaleTextView: TextView
    lateinit var buttonContinue: Button
    lateinit var buttonNoThanks: Button

    private val permissionsViewModelLazy = activityViewModels<PermissionsViewModel>()
    val permissionsViewModel get() = permissionsViewModelLazy.value

    private val prefViewModelLazy = activityViewModels<PrefViewModel>()
    val prefViewModel get() = prefViewModelLazy.value

    fun advanceSequence() {
        permissionsViewModel.postNextFragment()
    }

    fun skipSequence() {
        permissionsViewModel.skipSequence()
    }

    /**
     * A grant moves to the next queued step. A denial clears the remaining queue and posts the
     * next item, which is then Navigation.Empty, so the walkthrough ends.
     */
    fun continueOrAbort(isGranted: Boolean) {
        if (isGranted) advanceSequence()
        else {
            skipSequence()
        }
    }

    /**
     * These do nothing unless a subclass overrides them; onStart binds the two buttons to them.
     */
    open fun onContinueClick() {}
    open fun onNoThanksClick() {}

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.log("onCreateView")

        val rootView = inflater.inflate(
            R.layout.fragment_permission,
            container, false)

        buttonContinue = rootView.findViewById(R.id.button_continue)
        buttonNoThanks = rootView.findViewById(R.id.button_no_thanks)

        rootView.findViewById<TextView>(R.id.explanation_headline).setText(titleResId)
        rootView.findViewById<ImageView>(R.id.explanation_image).setImageResource(imageResId)

        rationaleTextView = rootView.findViewById<TextView>(R.id.rationale_details_textview).apply {
            setText(rationaleResId)
        }

        return rootView
    }

    override fun onStart() {
        super.onStart()

        // Listeners are bound here, after onCreateView has set the lateinit buttons, and they are
        // bound again on each start.
        buttonContinue.setOnClickListener { onContinueClick() }
        buttonNoThanks.setOnClickListener { onNoThanksClick() }
    }
}
