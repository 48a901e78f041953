package app.features.library

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.currentComposer
import app.search.SearchComposables
import app.search.LazyItemsContent
import app.prefs.BookLambdas
import com.alledor.app.core.models.BookCollection

/**
 * Four untyped slots are shared by two variants. What each slot holds, and what invoke takes and
 * returns, depends on the variant. Type errors surface only as cast failures inside invoke.
 */
class MixedComposeLambda : (Any?) -> Unit {
    val variant: Int
    val primaryItems: Any?
    val secondaryItems: Any?
    val onItemClick: Any?
    val itemContent: Any?

    constructor(
        primaryItems: Any?,
        secondaryItems: Any?,
        onItemClick: Any?,
        itemContent: Any?,
        variant: Int,
    ) {
        // The caller must pass the arguments in the order the chosen variant reads the slots.
        this.variant = variant
        this.primaryItems = primaryItems
        this.secondaryItems = secondaryItems
        this.onItemClick = onItemClick
        this.itemContent = itemContent
    }

    constructor(
        series: List<*>,
        books: List<*>,
        onSeriesClick: Function2<*, *, *>,
        onBookClick: Function1<*, *>,
    ) {
        // This is always variant 1: a series section and a book section drawn into the same scope.
        this.variant = 1
        this.primaryItems = series
        this.secondaryItems = books
        this.itemContent = onSeriesClick
        this.onItemClick = onBookClick
    }

    /**
     * The argument is a LazyListScope: variant 0 lists collections, 1 series then books.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?) {
        when (variant) {
            0 -> {
                val scope = argument as LazyListScope
                val items = primaryItems as List<*>
                // With a null key, rows are identified by position, so row state follows the index
                // rather than the item.
                scope.items(
                    items.size,
                    null,
                    ItemContentType(items, 2),
                ) {
                        CollectionListItems(
                            items as List<BookCollection>,
                            secondaryItems as List<String>,
                            onItemClick as (String) -> Unit,
                            itemContent as (String) -> Unit,
                        )(this, it)
                }
            }
            1 -> {
                val scope = argument as LazyListScope
                val series = primaryItems as List<*>
                val books = secondaryItems as List<*>
                // The header and footer wrap the series section only when it has rows. For
                // example, 3 series and 0 books give a header, 3 rows and a footer, while 0 series
                // and 2 books give just the 2 rows.
                if (!series.isEmpty()) {
                    scope.item { SearchComposables.seriesHeader.invoke(this, currentComposer, 0) }
                    scope.items(
                        series.size,
                        ItemKey(1, series, BookLambdas(18)),
                        ItemContentType(series, 5),
                    ) {
                            LazyItemsContent(series, itemContent as Function2<*, *, *>, 2).invoke(this, it, currentComposer, 0)
                    }
                    scope.item { SearchComposables.sectionSpacer.invoke(this, currentComposer, 0) }
                }
                if (!books.isEmpty()) {
                    // Separator only when the series section was shown above
                    if (!series.isEmpty()) {
                        scope.item { SearchComposables.booksHeader.invoke(this, currentComposer, 0) }
                    }
                    // Keys from both sections share one LazyColumn, so they must not collide
                    // between the two lists.
                    scope.items(
                        books.size,
                        ItemKey(2, books, BookLambdas(19)),
                        ItemContentType(books, 6),
                    ) {
                            LazyItemsContent(books, onItemClick as Function1<*, *>, 0).invoke(this, it, currentComposer, 0)
                    }
                }
            }
        }
    }
}
