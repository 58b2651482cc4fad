/*
 * Opens the MarsItem's wiki URL through the UriHandler captured at composition, each time the
 * callback is invoked.
 */
package com.ralnovik.android.myradar.mars

import androidx.compose.ui.platform.UriHandler

import com.ralnovik.android.common.tectonic.model.mapitems.MarsItem

class MarsMapItemOpenWikiAction(
    private val uriHandler: UriHandler,
    private val marsItem: MarsItem
) : () -> Unit {
    override fun invoke() {
        uriHandler.openUri(marsItem.wikiUrl)
    }

}
