/*
 * A function object whose behaviour depends on kind. Kind 0 fills a LazyListScope with one row per
 * chapter title; each row comes from a ChaptersListItem built from first (the titles), second (the
 * click callback) and index (the current chapter). Every other kind returns Unit.
 */
package app.reader

import androidx.compose.foundation.lazy.LazyListScope
import app.prefs.BookLambdas
import java.io.Serializable

class DispatchLambda : (Any?) -> Any? {
    val kind: Int
    val first: Any?
    val second: Any?
    val index: Int

    /**
     * This constructor requires first to be Serializable; the other takes any value but the same
     * four fields in a different order.
     */
    constructor(index: Int, kind: Int, first: Serializable?, second: Any?) {
        this.kind = kind
        this.first = first
        this.second = second
        this.index = index
    }

    constructor(first: Any?, index: Int, second: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.index = index
        this.second = second
    }

    /**
     * Each branch casts input, first and second to the types its kind expects; a mismatched kind
     * throws ClassCastException on invoke.
     */
    override fun invoke(input: Any?): Any? =
        when (this.kind) {
            0 -> {
                val lazyListScope = input as LazyListScope
                // first must be an ArrayList and second a function, or these casts throw.
                val titles = this.first as ArrayList<*>
                val item = ChaptersListItem(
                    onChapterClick = this.second as Function1<*, *>,
                    titles = titles,
                    currentChapter = this.index,
                )
                // The row count equals titles.size, so three titles give rows 0 to 2. Keys come
                // from BookLambdas(11), and every row reuses the one item with its own index.
                @Suppress("UNCHECKED_CAST")
                lazyListScope.items(
                    count = titles.size,
                    key = BookLambdas(11) as (Int) -> Any,
                    itemContent = { item(this, it) },
                )
                // Both branches return Unit.
                Unit
            }
            // Any other kind does nothing.
            else -> Unit
        }
}
