package com.ralnovik.android.myradar.preferences.ui.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.styleable as StyleableAttrs

/**
 * A plain preference row: a title and a summary (hidden while blank); a tap runs the row's action,
 * such as opening a choice dialog or another screen.
 */
class PreferenceView(ctx: Context, attrs: AttributeSet?) : LinearLayout(ctx, attrs) {

    private val titleView: TextView
    private val summaryView: TextView

    var summary: String
        get() = summaryView.text.toString()
        set(value) = setSummary(value)

    init {
        orientation = VERTICAL
        val padding = (16 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding * 3 / 4, padding, padding * 3 / 4)
        View.inflate(context, LayoutIds.preference_view, this)
        titleView = findViewById(ResourceIds.preferenceTitle)
        summaryView = findViewById(ResourceIds.preferenceSummary)

        with(context.obtainStyledAttributes(attrs, StyleableAttrs.preferenceView)) {
            titleView.text = getString(StyleableAttrs.preferenceView_title) ?: ""
            setSummary(getString(StyleableAttrs.preferenceView_summary) ?: "")
            recycle()
        }
    }

    fun setTitle(title: CharSequence) {
        titleView.text = title
    }

    fun setSummary(summary: CharSequence) {
        summaryView.text = summary
        summaryView.visibility = if (summary.isBlank()) View.GONE else View.VISIBLE
    }

    fun setOnPrefClickedListener(listener: () -> Unit) {
        setOnClickListener { if (isEnabled) listener() }
    }

    /**
     * Sets the title and summary; a tap copies copyValue to the clipboard, then runs onCopied.
     */
    fun bind(title: CharSequence, summary: CharSequence, copyValue: String, onCopied: () -> Unit) {
        setup(title, summary) {
            context.getSystemService(ClipboardManager::class.java)
                .setPrimaryClip(ClipData.newPlainText(title, copyValue))
            onCopied()
        }
    }

    /** Sets the title and summary and the action of a tap, in one call. */
    fun setup(title: CharSequence, summary: CharSequence, onClick: () -> Unit) {
        setTitle(title)
        setSummary(summary)
        setOnPrefClickedListener(onClick)
    }
}
