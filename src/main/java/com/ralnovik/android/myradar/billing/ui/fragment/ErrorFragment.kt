/*
 * Shows a billing error screen whose message text comes straight from the errorMessage nav
 * argument; the done button finishes the host activity instead of navigating back.
 */
package com.ralnovik.android.myradar.billing.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import myradar.R

class ErrorFragment : Fragment() {

    private val args by navArgs<ErrorFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_error, container, false).apply {

        findViewById<Button>(R.id.btn_done).setOnClickListener {
            requireActivity().finish()
        }

        // Inside apply, so the message is set on the inflated root before that same view is
        // returned.
        findViewById<TextView>(R.id.tv_error_message).text = args.errorMessage
    }
}
