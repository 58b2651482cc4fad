/*
 * Models a choice between two options, each with a fixed index of 0 or 1, and maps an index back
 * to a choice.
 */
package com.ralnovik.android.myradar.preferences.ui.view

sealed class TwoButtonChoice {
    abstract val index: Int

    object FirstChoice : TwoButtonChoice() {
        const val INDEX = 0

        override val index: Int
            get() = INDEX
    }

    object SecondChoice : TwoButtonChoice() {
        const val INDEX = 1

        override val index: Int
            get() = INDEX
    }

    companion object {
        fun fromIndex(index: Int): TwoButtonChoice {
            // Any index but 0, such as 1, 2 or -1, maps to SecondChoice.
            return if (index == 0) FirstChoice else SecondChoice
        }
    }
}
