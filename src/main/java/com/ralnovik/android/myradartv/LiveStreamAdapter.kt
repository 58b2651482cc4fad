/*
 * Fills each row of a live-stream list from a LiveStreamInfo. It reuses the recycled row when the
 * list offers one and otherwise inflates a new one. The thumbnail URL goes to Coil, which loads it
 * asynchronously into the row's image view, and the organization title is set as the label.
 */
package com.ralnovik.android.myradartv

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import com.ralnovik.android.myradar.video.model.LiveStreamInfo

/**
 * Resource id 0 is never inflated, because getView is overridden and inflates its own row layout.
 */
class LiveStreamAdapter(context: Context, streams: List<LiveStreamInfo>) :
    ArrayAdapter<LiveStreamInfo>(context, 0, streams) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A row inflated with a null parent has no layout params from the list until the list adds
        // it.
        val v = convertView ?: View.inflate(context, LayoutIds.liveStreamItem, null)

        val thumbView = v.findViewById<ImageView>(ResourceIds.liveStreamThumb)
        val orgTitle = v.findViewById<TextView>(ResourceIds.liveStreamTitle)

        val liveStreamInfo = getItem(position)

        // If getItem returns null, the row is returned unchanged, so a recycled view keeps its
        // previous thumbnail and title.
        liveStreamInfo?.apply {
            val imgUrl = thumbUrl
            // Load the thumbnail into the image view through Coil's image loader
            coil.Coil.imageLoader(thumbView.context).enqueue(
                coil.request.ImageRequest
                    .Builder(thumbView.context)
                    .data(imgUrl)
                    .target(thumbView)
                    .build()
            )

            orgTitle.text = organizationTitle
        }

        return v
    }
}
