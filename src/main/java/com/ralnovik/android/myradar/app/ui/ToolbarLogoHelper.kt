/*
 * Switches an activity's support action bar between hidden and a logo-only mode, in which the
 * title is blanked and a logo image becomes the bar's custom view.
 */
package com.ralnovik.android.myradar.app.ui

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralnovik.android.myradarpro.R.drawable as DrawableRes

object ToolbarLogoHelper {
    @JvmStatic
    fun applyLogoMode(activity: AppCompatActivity, show: Boolean) {
        // Activities without a support action bar are left as they are.
        val actionBar = activity.supportActionBar ?: return

        if (!show)
            actionBar.hide()
        else {
            activity.title = ""

            val logoImage = ImageView(activity).apply {
                setImageDrawable(ContextCompat.getDrawable(activity, DrawableRes.logo))
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
            }

            actionBar.apply {
                setCustomView(logoImage)
                // Without this flag the custom view is set but not displayed.
                setDisplayShowCustomEnabled(true)

                show()
            }
        }
    }
}
