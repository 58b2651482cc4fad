/*
 * Helpers for an AlertDialog that holds one EditText: one wraps the field in margined frames and
 * sets it as the dialog view, and the other focuses the field and opens the soft keyboard.
 */
package app.prefs

import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import com.ralnovik.android.util.dpToPx

fun AlertDialog.showKeyboardOnFocus(editText: EditText) {
    editText.requestFocus()

    // allow keyboard on dialog show
    window?.run {
        // Clearing these two flags lets the dialog window take input-method focus, and the
        // always-visible soft input mode then shows the keyboard when the window appears.
        clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }
}

fun AlertDialog.Builder.setEditTextView(editText: EditText): AlertDialog.Builder {
    val container = FrameLayout(context).apply {
        // addView throws IllegalStateException if the EditText already has a parent, so each
        // EditText can be passed only once.
        addView(editText)
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // 16f / 2 gives a top margin of 8 dp, converted to pixels.
            topMargin = (16f / 2).dpToPx().toInt()
            // Side margins are 48 dp, converted to pixels.
            val horizontalMargin = 48f.dpToPx().toInt()
            leftMargin = horizontalMargin
            rightMargin = horizontalMargin
        }
    }

    // The margins live on the inner frame's params, and they take effect because the frame's
    // parent is another FrameLayout.
    val containerWrapper = FrameLayout(context).apply {
        addView(container)
    }
    setView(containerWrapper)

    return this
}
