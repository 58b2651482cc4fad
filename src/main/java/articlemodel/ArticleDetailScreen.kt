/*
 * Plain holder of the article fields shown on the detail screen.
 */
package articlemodel

data class ArticleDetailScreen(
    val source: String,
    val headline: String,
    val timestamp: String,
    val sourceUrl: String,
    val imgUrl: String,
)
