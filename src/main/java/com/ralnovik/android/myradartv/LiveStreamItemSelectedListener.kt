/*
 * Forwards a selection in the stream list's view to the list's listener, using the item at that
 * position in the list's adapter.
 */
package com.ralnovik.android.myradartv

import android.view.View
import android.widget.AdapterView

class LiveStreamItemSelectedListener(private val streamList: LiveStreamList) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Nothing is sent when there is no item at the position or no listener.
        streamList.adapter.getItem(position)?.let {
            streamList.listener?.onLiveStreamSelected(it)
        }
    }

    /**
     * Clearing the selection is ignored.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
