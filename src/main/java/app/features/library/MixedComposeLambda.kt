package app.features.library

import android.os.Bundle
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.PrefetchScheduler
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.compose.runtime.currentComposer
import app.search.ComposeLambdas
import app.search.LazyItemsContent
import app.prefs.BookLambdas
import com.alledor.app.core.models.BookCollection

/**
 * Four untyped slots are shared by eight variants. What each slot holds, and what invoke takes and
 * returns, depends on the variant. Type errors surface only as cast failures inside invoke.
 */
class MixedComposeLambda : (Any?) -> Unit {
    val variant: Int
    val primaryItems: Any?
    val secondaryItems: Any?
    val onItemClick: Any?
    val itemContent: Any?

    constructor(
        items: Any?,
        seen: Any?,
        lastAccessTime: Any?,
        options: Any?,
        variant: Int,
    ) {
        // Arguments are stored by position, whatever their names say, so the caller must pass them
        // in the order the chosen variant reads the slots.
        this.variant = variant
        this.primaryItems = items
        this.secondaryItems = seen
        this.onItemClick = lastAccessTime
        this.itemContent = options
    }

    constructor(
        items: List<*>,
        seen: List<*>,
        itemContent: Function2<*, *, *>,
        onItemClick: Function1<*, *>,
    ) {
        // This is always variant 1: a main section and a second section drawn into the same scope.
        this.variant = 1
        this.primaryItems = items
        this.secondaryItems = seen
        this.itemContent = itemContent
        this.onItemClick = onItemClick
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
                    ItemKeyProvider(items, 2),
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
                val items = primaryItems as List<*>
                val seen = secondaryItems as List<*>
                // The header and footer wrap the first section only when it has rows. For example,
                // 3 items and 0 seen give a header, 3 rows and a footer, while 0 items and 2 seen
                // give just the 2 rows.
                if (!items.isEmpty()) {
                    scope.item { ComposeLambdas.seriesHeader.invoke(this, currentComposer, 0) }
                    scope.items(
                        items.size,
                        LazyItemsLambda(1, items, BookLambdas(18)),
                        ItemKeyProvider(items, 5),
                    ) {
                            LazyItemsContent(items, itemContent as Function2<*, *, *>, 2).invoke(this, it, currentComposer, 0)
                    }
                    scope.item { ComposeLambdas.sectionSpacer.invoke(this, currentComposer, 0) }
                }
                if (!seen.isEmpty()) {
                    // Separator only when the first section was shown above
                    if (!items.isEmpty()) {
                        scope.item { ComposeLambdas.booksHeader.invoke(this, currentComposer, 0) }
                    }
                    // Keys from both sections share one LazyColumn, so they must not collide
                    // between the two lists.
                    scope.items(
                        seen.size,
                        LazyItemsLambda(2, seen, BookLambdas(19)),
                        ItemKeyProvider(seen, 6),
                    ) {
                            LazyItemsContent(seen, onItemClick as Function1<*, *>, 0).invoke(this, it, currentComposer, 0)
                    }
                }
            }
        }
    }
}
