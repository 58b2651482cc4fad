/*
 * Shows details of one object taken from the dialog view model's current dialog. The layout is
 * inflated, then the title, image, description and link are each filled from the item only when
 * they are present, and OK just dismisses. If the current dialog is not a MarsObjectDialogModel,
 * the item is null, the title becomes empty and the other views keep their layout defaults.
 */
package com.ralnovik.android.myradar.dialog.ui.fragment

import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.ralnovik.android.myradar.dialog.model.MarsObjectDialogModel
import com.ralnovik.android.myradarpro.R

class MarsInfoDialogFragment : BaseDialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The safe cast yields null for any other dialog type, and every later access is
        // null-safe, so the dialog still opens.
        val model = dialogViewModel.currentDialog as? MarsObjectDialogModel
        val item = model?.item

        val view = inflater.inflate(R.layout.dialog_mars_object, container, false)

        // Title
        val title = if (item?.title?.contains("Elon") == true) {
            item?.title
        } else {
            // Titles without that fixed substring get the diameter and distance appended: for
            // example, a title "X" with diameter "6 km" and distance "9,400 km" shows as "X (6 km,
            // 9,400 km)".
            item?.let { "${it.title} (${it.diameter}, ${it.distance})" } ?: ""
        }
        view.findViewById<TextView>(R.id.tvTitleMarsObject).text = title

        // Image
        item?.imageResource?.let {
            view.findViewById<ImageView>(R.id.imvImageMarsObject).setImageResource(it)
        }

        // Description
        item?.description?.let {
            view.findViewById<TextView>(R.id.tvDescriptionMarsObject).text = it
        }

        // Wikipedia link
        item?.wikipediaUrl?.let {
            val description = requireContext().getString(R.string.dialog_mars_wikipedia)
            // The link text comes from a string resource, and the item URL is inserted into the
            // href as it stands.
            val url = """<a href="$it">$description</a>"""
            view.findViewById<TextView>(R.id.tvWikipediaMarsObject).apply {
                // Without LinkMovementMethod, the anchor produced by fromHtml is drawn but taps on
                // it do nothing.
                movementMethod = LinkMovementMethod.getInstance()
                text = Html.fromHtml(url)
            }
        }

        // OK button
        view.findViewById<Button>(R.id.btnOkMarsObject).setOnClickListener { dismiss() }

        return view
    }

}
