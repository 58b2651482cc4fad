/*
 * Shows a list of article items in a vertical RecyclerView that it inflates into itself. The first
 * call to setArticles creates the adapter and attaches it to the list. Each later call reuses that
 * adapter, hands it the new list and writes a log line.
 */
package com.ralnovik.android.myradar.details.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import articles.ArticleAdapter
import articlemodel.ArticleDetailScreen as ArticleUI
import logging.Logger

class ArticlesView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var adapter: ArticleAdapter? = null
    private val recyclerView: RecyclerView = inflate(context, LayoutIds.articlesView, this)
        .findViewById<RecyclerView>(ResourceIds.articlesRecyclerView).apply {
            setHasFixedSize(true)
            itemAnimator = null
            layoutManager = LinearLayoutManager(this.context)
            // Nested scrolling is off, so a scrolling parent handles the scroll gestures instead
            // of this list.
            isNestedScrollingEnabled = false
        }

    fun setArticles(articles: List<ArticleUI>) {
        // The adapter is created lazily, so it starts with the first list passed in.
        if (adapter == null) {
            adapter = ArticleAdapter(articles).also {
                recyclerView.adapter = it
            }
        } else {
            Logger.log("ArticlesView updated more than 1 time which invokes notifyDataSetChanged")
            adapter?.setArticles(articles)
        }
    }
}
