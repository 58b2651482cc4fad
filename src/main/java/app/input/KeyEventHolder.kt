/*
 * Wraps an Android KeyEvent in an inline class with a labelled toString.
 */
package app.input

import android.view.KeyEvent

@JvmInline
value class KeyEventHolder(val event: KeyEvent) {

    override fun toString(): String = "KeyEvent(nativeKeyEvent=$event)"
}
