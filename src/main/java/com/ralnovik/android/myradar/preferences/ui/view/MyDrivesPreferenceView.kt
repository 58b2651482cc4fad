/*
 * A compound preference view inflates its layout, finds a title, a summary and two buttons, and
 * switches between two states from one opted-in flag. When opted in, the delete-account button and
 * the summary are shown, and the title uses the delete-account text. When not opted in, the enable
 * button is shown instead and the summary is hidden. Button clicks go through companion functions
 * to callback fields, which are no-ops until bind replaces them.
 */
package com.ralnovik.android.myradar.preferences.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.util.visibleOrGone

class MyDrivesPreferenceView(ctx: Context, attrs: AttributeSet) : ConstraintLayout(ctx, attrs) {
    /**
     * Resolved lazily, so each string resource is read once, the first time setState needs it.
     */
    private val deleteMyAccountLabel by lazy { context.getString(StringRes.deleteMyAccount) }
    private val deleteAccountSummaryLabel by lazy { context.getString(StringRes.deleteAccountSummary) }
    private val enableMyDrivesLabel by lazy { context.getString(StringRes.enableMyDrives) }

    private val titleText: TextView
    private val summaryText: TextView
    private val deleteAccountButton: Button
    private val enableMyDrivesButton: Button

    /**
     * The empty default makes a click before bind do nothing rather than fail.
     */
    private var onDeleteAccountClicked: () -> Unit = { }
    private var onEnableMyDrivesClicked: () -> Unit = { }

    init {
        inflate(context, LayoutIds.myDrivesPreferenceView, this)

        titleText = findViewById(ResourceIds.myDrivesTitleText)
        summaryText = findViewById(ResourceIds.myDrivesSummaryText)

        deleteAccountButton = findViewById(ResourceIds.deleteAccountButton)
        enableMyDrivesButton = findViewById(ResourceIds.enableMyDrivesButton)

        // The listener reads the callback field when the click happens, so a later bind takes
        // effect without registering the listener again.
        deleteAccountButton.setOnClickListener {
            onDeleteAccountButtonClicked(this, it)
        }

        enableMyDrivesButton.setOnClickListener {
            onEnableMyDrivesButtonClicked(this, it)
        }
    }

    fun setState(isOptedIn: Boolean) {
        deleteAccountButton.visibility = isOptedIn.visibleOrGone()
        enableMyDrivesButton.visibility = isOptedIn.not().visibleOrGone()

        titleText.text = if (isOptedIn) deleteMyAccountString else enableMyDrivesString
        summaryText.visibility = isOptedIn.visibleOrGone()

        // When not opted in, the summary is hidden and keeps whatever text it had before.
        if (isOptedIn) {
            summaryText.text = deleteAccountSummaryString
        }
    }

    /**
     * The state is applied before the callbacks are stored, and bind can be called again to rebind
     * the view to new data.
     */
    fun bind(isOptedIn: Boolean, onDeleteAccountClicked: () -> Unit, onEnableMyDrivesClicked: () -> Unit) {
        setState(isOptedIn)
        this.onDeleteAccountClicked = onDeleteAccountClicked
        this.onEnableMyDrivesClicked = onEnableMyDrivesClicked
    }

    private val enableMyDrivesString: String
        get() = enableMyDrivesLabel

    private val deleteAccountSummaryString: String
        get() = deleteAccountSummaryLabel

    private val deleteMyAccountString: String
        get() = deleteMyAccountLabel

    companion object {
        private fun onDeleteAccountButtonClicked(view: MyDrivesPreferenceView, clickedView: View) {
            view.onDeleteAccountClicked()
        }

        private fun onEnableMyDrivesButtonClicked(view: MyDrivesPreferenceView, clickedView: View) {
            view.onEnableMyDrivesClicked()
        }
    }
}
