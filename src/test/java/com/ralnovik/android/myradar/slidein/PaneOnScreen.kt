package com.ralnovik.android.myradar.slidein

import android.graphics.Rect
import android.view.View
import com.ralnovik.android.myradarpro.R
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper

/** Asserts that [view], the content of a slide-in pane, lies on the screen once the layout has settled. */
fun assertOnScreen(view: View) {
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    val at = IntArray(2).also { view.getLocationInWindow(it) }
    val bounds = Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    assertTrue("$view at $bounds", !bounds.isEmpty && Rect(0, 0, view.rootView.width, view.rootView.height).contains(bounds))
}

/** Scrolls [row], a pane's last row, into view and asserts that it ends above the toolbar floating over the pane. */
fun assertAboveToolbar(row: View) {
    row.requestRectangleOnScreen(Rect(0, 0, row.width, row.height), true)
    ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    val rowTop = IntArray(2).also { row.getLocationInWindow(it) }[1]
    val toolbarTop = IntArray(2).also { row.rootView.findViewById<View>(R.id.toolbarComposeView).getLocationInWindow(it) }[1]
    assertTrue("$row ends at ${rowTop + row.height}, the toolbar starts at $toolbarTop", row.height > 0 && rowTop + row.height <= toolbarTop)
}
