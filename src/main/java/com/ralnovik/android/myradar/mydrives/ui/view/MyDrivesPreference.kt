/*
 * A settings row with a custom layout that shows either an enable button or a delete button, along
 * with a matching title and summary, depending on the opt-in state. Each bind first finds the
 * row's views in the holder and then calls refresh, which applies optedIn to all of them. While
 * optedIn is null, refresh changes nothing and the views keep their layout defaults. Both buttons
 * call the same onBtnClicked callback.
 */
package com.ralnovik.android.myradar.mydrives.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder

import com.ralnovik.android.myradarpro.R

class MyDrivesPreference(context: Context, attributeSet: AttributeSet) : Preference(context, attributeSet) {

    private var titleView: TextView? = null
    private var summaryView: TextView? = null
    private var deleteButton: Button? = null
    private var enableButton: Button? = null

    /**
     * Null means the state is not known yet; refresh skips all updates until it has a value.
     */
    private var optedIn: Boolean? = null
    private var onBtnClicked: () -> Unit = {}

    init {
        layoutResource = R.layout.pref_custom_my_drives
    }

    /**
     * The safe casts give null when a view is missing or has another type, and every later update
     * uses ?. so it skips that view.
     */
    private fun bindViews(viewHolder: PreferenceViewHolder) {
        titleView = viewHolder.findViewById(R.id.tvTitleMyDrivesPrefs) as? TextView
        summaryView = viewHolder.findViewById(R.id.tvSummaryMyDrivesPrefs) as? TextView
        deleteButton = viewHolder.findViewById(R.id.btnDeleteMyDrivesPrefs) as? Button
        enableButton = viewHolder.findViewById(R.id.btnEnableMyDrivesPrefs) as? Button
    }

    private fun updateTitle(isOptedIn: Boolean) {
        val newTitle = if (isOptedIn) R.string.generic_delete_my_account else R.string.myroutes_view_enable_my_drives
        titleView?.setText(newTitle)
    }

    private fun updateSummary(isOptedIn: Boolean) {
        // When not opted in, the summary is set to an empty string.
        val summary = if (isOptedIn) context.getString(R.string.mydrives_account_delete_summary) else ""

        summaryView?.text = summary
    }

    private fun updateButtons(isOptedIn: Boolean) {
        // INVISIBLE, unlike GONE, keeps the hidden button's space, so switching state does not
        // move the other views.
        if (isOptedIn) {
            enableButton?.visibility = View.INVISIBLE
            deleteButton?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    this@MyDrivesPreference.onBtnClicked()
                }
            }
        } else {
            deleteButton?.visibility = View.INVISIBLE
            enableButton?.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    this@MyDrivesPreference.onBtnClicked()
                }
            }
        }
    }

    private fun refresh() {
        optedIn?.let {
            updateTitle(it)
            updateSummary(it)
            updateButtons(it)
        }
    }

    /**
     * The views are looked up again on each bind because the holder can be reused for another row;
     * refresh has to run after bindViews so it writes to this holder's views.
     */
    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        bindViews(holder)
        refresh()
    }
}
