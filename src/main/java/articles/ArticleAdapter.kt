/*
 * Binds a list of ArticleDetail items to RecyclerView rows. onCreateViewHolder inflates the
 * articleItem layout, ArticleViewHolder finds its four views once per row, and onBindViewHolder
 * passes the item at each position to bind. setArticles swaps in a new list and redraws every row.
 */
package articles

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralnovik.android.myradarpro.R.layout as LayoutIds
import com.ralnovik.android.myradarpro.R.id as ResourceIds
import articlemodel.ArticleDetailScreen as ArticleDetail
import coil.load
import com.ralnovik.android.util.openUrl

class ArticleAdapter(
    private var articles: List<ArticleDetail>
) : RecyclerView.Adapter<ArticleAdapter.ArticleViewHolder>() {

    class ArticleViewHolder(
        item: View
    ) : RecyclerView.ViewHolder(item) {
        val thumbnail: ImageView =
            item.findViewById(ResourceIds.articleThumbnail)

        val titleView: TextView =
            item.findViewById(ResourceIds.articleTitle)

        val sourceView: TextView =
            item.findViewById(ResourceIds.articleSource)

        val dateView: TextView =
            item.findViewById(ResourceIds.articleDate)

        /**
         * Each call overwrites all four views and the click listener, so a recycled holder keeps
         * nothing from the article it showed before.
         */
        fun bind(item: ArticleDetail) {

            titleView.text = item.headline

            sourceView.text = item.source

            // Load the article image with coil
            thumbnail.load(item.imgUrl)

            dateView.text = item.timestamp

            // Open the article source URL
            itemView.setOnClickListener {
                // Here item is the bound article captured by the lambda, not the row view, and the
                // context comes from the clicked view.
                it.context.openUrl(item.sourceUrl)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(LayoutIds.articleItem, parent, false)

        return ArticleViewHolder(view)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, position: Int) {
        holder.bind(articles[position])
    }

    override fun getItemCount(): Int {
        return articles.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setArticles(articles: List<ArticleDetail>) {
        this.articles = articles
        // Does a full refresh with no per-item diff, so any change rebinds every visible row.
        notifyDataSetChanged()
    }

}
