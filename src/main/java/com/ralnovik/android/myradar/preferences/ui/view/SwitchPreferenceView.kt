/*
 * Builds a switch row from XML attributes and presents it as a BooleanPrefView. The init block
 * inflates the layout, looks up the four child views, and applies the title, summary, checked
 * state and more-settings flag from the styled attributes. The switch is the only store of the
 * value, so getValue and setValue just read and write its checked state. User changes reach the
 * single changeListener by two paths, a press on the switch or a tap on the row, while setValue
 * changes the switch silently. setEnabled dims the whole row and disables the switch along with
 * it.
 */
package com.ralnovik.android.myradar.preferences.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.ralnovik.android.myradar.prefs.BooleanPrefView
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs

/**
 * A preference row with a title, an optional summary, a switch and, once a listener is set, a
 * "more settings" button that opens the layer's or alert's own screen.
 */
class SwitchPreferenceView(ctx: Context, attrs: AttributeSet?) : LinearLayout(ctx, attrs), BooleanPrefView {

    private val titleView: TextView
    private val summaryView: TextView
    private val moreSettingsButton: ImageButton
    private val switch: SwitchCompat

    /**
     * Null until setChangeListener is called, so user toggles before then change the switch but
     * are reported to no one; a later call replaces the earlier listener.
     */
    private var changeListener: ((Boolean) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Inflating attaches the layout's children to this row, so the lookups below only work
        // after it, and summaryView has to be assigned before setSummary runs in the attribute
        // block.
        View.inflate(context, LayoutIds.switch_preference_view, this)
        titleView = findViewById(ResourceIds.switchPreferenceTitle)
        summaryView = findViewById(ResourceIds.switchPreferenceSummary)
        moreSettingsButton = findViewById(ResourceIds.switchPreferenceMoreSettings)
        switch = findViewById(ResourceIds.switchPreferenceSwitch)

        with(context.obtainStyledAttributes(attrs, StyleableAttrs.switchPreferenceView)) {
            titleView.text = getString(StyleableAttrs.switchPreferenceView_title) ?: ""
            setSummary(getString(StyleableAttrs.switchPreferenceView_summary) ?: "")
            switch.isChecked = getBoolean(StyleableAttrs.switchPreferenceView_checked, false)
            moreSettingsButton.visibility =
                if (getBoolean(StyleableAttrs.switchPreferenceView_showMoreSettings, false)) View.VISIBLE else View.GONE
            // The TypedArray is recycled once all four attributes are read; it is not used after
            // this.
            recycle()
        }

        // Only a change the user makes is reported; setValue leaves the listener silent.
        switch.setOnCheckedChangeListener { button, checked ->
            if (button.isPressed) changeListener?.invoke(checked)
        }
        // A tap anywhere on the row toggles the switch, as a tap on the switch itself does.
        setOnClickListener {
            if (isEnabled) {
                // The row sets the checked state in code, so it calls the listener itself with the
                // new value; for example, off becomes on and the listener gets true.
                switch.isChecked = !switch.isChecked
                changeListener?.invoke(switch.isChecked)
            }
        }
    }

    override fun getValue(): Boolean = switch.isChecked

    override fun setValue(value: Boolean) {
        switch.isChecked = value
    }

    override fun setChangeListener(listener: (Boolean) -> Unit) {
        changeListener = listener
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        switch.isEnabled = enabled
        // An alpha of 0.33 dims a disabled row; with the switch disabled and the row's tap handler
        // checking isEnabled, neither path changes the value while disabled.
        alpha = if (enabled) 1.0f else 0.33f
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    fun setSummary(summary: CharSequence) {
        summaryView.text = summary
        // A blank summary such as "  " hides the line, so the title sits alone.
        summaryView.visibility = if (summary.isBlank()) View.GONE else View.VISIBLE
    }

    fun setOnMoreSettingsClickListener(listener: () -> Unit) {
        // Showing the button here overrides a showMoreSettings of false from XML, and nothing in
        // this class hides it again.
        moreSettingsButton.visibility = View.VISIBLE
        moreSettingsButton.setOnClickListener { listener() }
    }
}
