package com.ralnovik.android.myradartv

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ListView
import com.ralnovik.android.myradar.video.model.LiveStreamInfo

/**
 * The TV side panel listing the live streams; selecting a row previews it, clicking plays it,
 * through the LiveStreamListener set with setDelegate.
 */
class LiveStreamList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface LiveStreamListener {
        fun onLiveStreamSelected(liveStreamInfo: LiveStreamInfo)
        fun onLiveStreamClicked(liveStreamInfo: LiveStreamInfo)
    }

    val adapter = LiveStreamAdapter(context, ArrayList())

    var listener: LiveStreamListener? = null
        private set

    val listView: ListView = ListView(context).also { list ->
        list.adapter = adapter
        list.onItemSelectedListener = LiveStreamItemSelectedListener(this)
        list.setOnItemClickListener { _, _, position, _ ->
            adapter.getItem(position)?.let { listener?.onLiveStreamClicked(it) }
        }
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setDelegate(listener: LiveStreamListener) {
        this.listener = listener
    }

    /**
     * Replaces the rows with the streams, keyed by video id.
     */
    fun setLiveStreams(streams: Map<String, LiveStreamInfo>) {
        adapter.clear()
        adapter.addAll(streams.values)
    }
}
