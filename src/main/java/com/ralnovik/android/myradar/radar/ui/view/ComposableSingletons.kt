/*
 * Holds composable lambdas as single stored values, so each is built once and shared by every
 * caller. One is a preview that centres MapAttribution with padding inside a full-size Box. The
 * other renders the map attribution HTML string resource as a label in a TextView. getLabelContent
 * hands out that stored label lambda.
 */
package com.ralnovik.android.myradar.radar.ui.view

import android.util.TypedValue
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralnovik.android.myradar.common.ui.HtmlText
import com.ralnovik.android.myradarpro.R.string as StringRes
import com.ralnovik.android.myradarpro.R.style as StyleRes

object ComposableSingletons {
    object MapAttributionKt {
        val mapAttributionPreview: @Composable () -> Unit = {
            Box(modifier = Modifier.fillMaxSize()) {
                MapAttribution(
                    modifier = Modifier.align(Alignment.Center)
                        .padding(8.dp)
                )
            }
        }

        /**
         * setupTextView applies the attribution style first, then sets the size to 14sp, so the
         * fixed size overrides any size the style sets.
         */
        val mapAttributionLabel: @Composable () -> Unit = {
            HtmlText(
                htmlIntRes = StringRes.mapAttribution,
                modifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 4.dp),
                setupTextView = {
                    setTextAppearance(StyleRes.attribution)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
            )
        }

        /**
         * Returns the same stored lambda on each call.
         */
        fun getLabelContent() = mapAttributionLabel
    }
}
