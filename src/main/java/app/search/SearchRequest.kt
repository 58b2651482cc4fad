/*
 * A request typed "search" that sends the query as its single search_term parameter.
 */
package app.search

import analytics.SearchRequestBase

class SearchRequest(query: String) : SearchRequestBase() {
    override val type: String = "search"
    override val parameters: Map<String, String> = mapOf("search_term" to query)
}
