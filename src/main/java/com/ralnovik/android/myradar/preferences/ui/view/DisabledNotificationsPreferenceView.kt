/*
 * Custom ConstraintLayout preference row that only inflates its fixed layout into itself; it holds
 * no state and exposes no behaviour.
 */
package com.ralnovik.android.myradar.preferences.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralnovik.android.myradarpro.R

class DisabledNotificationsPreferenceView(ctx: Context, attrs: AttributeSet) :
    ConstraintLayout(ctx, attrs) {

    init {
        View.inflate(context, R.layout.pref_disabled_notifications_view, this)
    }
}
