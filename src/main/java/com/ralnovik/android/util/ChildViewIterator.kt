package com.ralnovik.android.util

import android.view.View
import android.view.ViewGroup

class ChildViewIterator(private val group: ViewGroup) : Iterator<View> {
    private var index = 0
    private var exhausted = false
    private var currentView: View? = null

    override fun hasNext(): Boolean {
        // return true if we have a child
        // but only if we aren't exhausted.
        if ((currentView == null) and !exhausted) {
            // getChildAt returns null past the last child, which marks the end. After that the
            // group is never queried again, so children added later are missed.
            currentView = group.getChildAt(index)
            index++
            exhausted = currentView == null
        }
        return currentView != null
    }

    override fun next(): View {
        // if there aren't any more views to access
        if (!hasNext()) throw NoSuchElementException()
        // nullify the current view that way when hasNext is called
        // we'll load up the next view in the group
        val view = currentView
        currentView = null
        return view!!
    }
}
