/*
 * Shows a list of HoverUiItem values in a RecyclerView, with each row a full-width ComposeView
 * that HoverItem fills. setItems replaces the whole list. Binding calls setContent again, so a
 * recycled row's composition is replaced with the new item's.
 */
package com.ralnovik.android.myradar.details.ui.fragment

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradar.details.hover.HoverItem
import com.ralnovik.android.myradar.details.hover.HoverUiItem

/**
 * One row per hovered map item, each drawn by HoverItem: its color, its summary and its group.
 */
class HoverAdapter(private val context: Context) : RecyclerView.Adapter<HoverAdapter.HoverViewHolder>() {

    private var items: List<HoverUiItem> = emptyList()

    fun setItems(items: List<HoverUiItem>) {
        this.items = items
        // Nothing is diffed, so every visible row is rebound on each call, even for rows that did
        // not change.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = HoverViewHolder(ComposeView(context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: HoverViewHolder, position: Int) {
        holder.bind(items[position])
    }

    class HoverViewHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {
        fun bind(item: HoverUiItem) {
            composeView.setContent {
                HoverItem(color = item.color, dataLabel = item.title, type = item.groupTitle)
            }
        }
    }
}
