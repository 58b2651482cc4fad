/*
 * Builds a SearchTemplate from two Kotlin lambdas and a configuration block, and provides setters
 * for its item list, hint, loading flag and keyboard behaviour.
 */
package car

import androidx.car.app.model.Action
import androidx.car.app.model.ItemList
import androidx.car.app.model.SearchTemplate

fun SearchTemplate.Builder.setHeaderAction(action: Action) {
    setHeaderAction(action)
}

fun SearchTemplate.Builder.setItemList(init: ItemList.Builder.() -> Unit) {
    val builder = ItemList.Builder()

    builder.init()

    setItemList(builder.build())
}

fun SearchTemplate.Builder.setLoading(loading: Boolean) {
    setLoading(loading)
}

fun SearchTemplate.Builder.setSearchHint(searchHint: String) {
    setSearchHint(searchHint)
}

fun createSearchTemplate(
    onSearchTextChanged: (String) -> Unit, onSearchSubmitted: (String) -> Unit,
    init: SearchTemplate.Builder.() -> Unit
): SearchTemplate {
    // Wraps the two lambdas in the SearchCallback that the builder needs at construction. Text
    // changes go to onSearchTextChanged and submissions go to onSearchSubmitted, and each receives
    // the current search text.
    val callback = object : SearchTemplate.SearchCallback {
        override fun onSearchTextChanged(searchText: String) {
            onSearchTextChanged.invoke(searchText)
        }

        override fun onSearchSubmitted(searchText: String) {
            onSearchSubmitted.invoke(searchText)
        }
    }
    val builder = SearchTemplate.Builder(callback)

    // The callback is already fixed before init runs, so the block only sets the other options.
    builder.init()

    return builder.build()
}

fun SearchTemplate.Builder.setShowKeyboardByDefault(showKeyboardByDefault: Boolean) {
    setShowKeyboardByDefault(showKeyboardByDefault)
}
