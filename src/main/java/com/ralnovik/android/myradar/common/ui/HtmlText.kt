package com.ralnovik.android.myradar.common.ui

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat

/**
 * Shows an HTML string resource in a TextView, with its links clickable. setupTextView styles the
 * view after the text is set.
 */
@Composable
fun HtmlText(
    @StringRes htmlIntRes: Int,
    modifier: Modifier = Modifier,
    setupTextView: TextView.() -> Unit = {}
) {
    AndroidView(
        factory = { context ->
            TextView(context).apply {
                text = HtmlCompat.fromHtml(context.getString(htmlIntRes), HtmlCompat.FROM_HTML_MODE_COMPACT)
                movementMethod = LinkMovementMethod.getInstance()
                setupTextView()
            }
        },
        modifier = modifier
    )
}
