/*
 * Yes tries to open this app's store listing and then dismisses, and No only dismisses. openStore
 * builds a store URI from the running package name, choosing the scheme with
 * DimensionUtils.isAmazonBuild(). When no app can handle that URI, it shows a toast instead.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Toast
import util.DimensionUtils
import com.ralnovik.android.myradarpro.R

/**
 * RateMe dialog that opens the app's store page.
 */

class RateMeRatingDialogFragment : BaseDialogFragment() {
    private fun openStore() {
        val pkg = requireActivity().packageName
        val uri = if (DimensionUtils.isAmazonBuild()) {
            Uri.parse("amzn://apps/android?p=$pkg")
        } else {
            Uri.parse("market://details?id=$pkg")
        }
        val intent = Intent(Intent.ACTION_VIEW, uri)
        try {
            requireActivity().startActivity(intent)
        } catch (ex: ActivityNotFoundException) {
            // There is no web fallback: the user sees a long toast, and the dialog still dismisses
            // after openStore returns.
            Toast.makeText(requireContext(), R.string.dialog_rate_market_launch_failed, Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_rate_rateme, container, false)

        view.findViewById<Button>(R.id.btnYesRateMe).setOnClickListener {
            openStore()
            dismiss()
        }

        view.findViewById<Button>(R.id.btnNoRateMe).setOnClickListener { dismiss() }

        return view
    }
}
