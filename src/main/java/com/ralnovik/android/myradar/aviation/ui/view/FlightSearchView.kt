/*
 * An edit text that gives up its focus when the back key arrives before the input method handles
 * it, then lets normal back handling continue.
 */
package com.ralnovik.android.myradar.aviation.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class FlightSearchView(
    context: Context,
    attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && hasFocus()) clearFocus()

        return super.onKeyPreIme(keyCode, event)
    }
}
