package app.features.library

import android.os.Bundle
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactory
import androidx.compose.foundation.lazy.layout.LazyLayoutKt
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.PrefetchScheduler
import androidx.compose.foundation.text.CoreTextFieldKt
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.foundation.text.input.internal.selection.TextToolbarState
import androidx.compose.material3.internal.AnchoredDraggableState
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.TextInputService
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination
import androidx.navigation.internal.NavControllerImpl
import app.search.ComposeLambdas
import app.search.LazyItemsContent
import app.prefs.BookLambdas

/**
 * Four untyped slots are shared by eight variants. What each slot holds, and what invoke takes and
 * returns, depends on the variant. Type errors surface only as cast failures inside invoke.
 */
class MixedComposeLambda : (Any?) -> Any? {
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

    constructor(
        primaryItems: Function0<*>,
        onItemClick: Function1<*, *>,
        itemContent: Function1<*, *>,
        secondaryItems: Function0<*>,
    ) {
        // This is always variant 6. invoke passes onItemClick first, then primaryItems,
        // secondaryItems and itemContent, which is not the parameter order here.
        this.variant = 6
        this.onItemClick = onItemClick
        this.primaryItems = primaryItems
        this.secondaryItems = secondaryItems
        this.itemContent = itemContent
    }

    /**
     * The argument is a LazyListScope for 0 and 1, a DisposableEffectScope for 2 and 3, a
     * ContextMenuScope for 4, and a TextContextMenuSession for 5. It is unchecked for 6 and a
     * NavBackStackEntry otherwise. Variants 0 and 1 return Unit, and the rest return the delegated
     * call's result.
     */
    override fun invoke(argument: Any?): Any? {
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
                    ComposableLambdaKt.composableLambdaInstance(
                        802480018, true,
                        CollectionListItems(
                            items,
                            secondaryItems as List<*>,
                            onItemClick as Function1<*, *>,
                            itemContent as Function1<*, *>,
                        ),
                    ),
                )
                return Unit
            }
            1 -> {
                val scope = argument as LazyListScope
                val items = primaryItems as List<*>
                val seen = secondaryItems as List<*>
                // The header and footer wrap the first section only when it has rows. For example,
                // 3 items and 0 seen give a header, 3 rows and a footer, while 0 items and 2 seen
                // give just the 2 rows.
                if (!items.isEmpty()) {
                    scope.item(content = ComposeLambdas.primarySectionHeader)
                    scope.items(
                        items.size,
                        LazyItemsLambda(1, items, BookLambdas(18)),
                        ItemKeyProvider(items, 5),
                        ComposableLambdaKt.composableLambdaInstance(
                            802480018, true,
                            LazyItemsContent(items, itemContent as Function2<*, *, *>, 2),
                        ),
                    )
                    scope.item(content = ComposeLambdas.primarySectionFooter)
                }
                if (!seen.isEmpty()) {
                    // Separator only when the first section was shown above
                    if (!items.isEmpty()) {
                        scope.item(content = ComposeLambdas.sectionSeparator)
                    }
                    // Keys from both sections share one LazyColumn, so they must not collide
                    // between the two lists.
                    scope.items(
                        seen.size,
                        LazyItemsLambda(2, seen, BookLambdas(19)),
                        ItemKeyProvider(seen, 6),
                        ComposableLambdaKt.composableLambdaInstance(
                            802480018, true,
                            LazyItemsContent(seen, onItemClick as Function1<*, *>, 0),
                        ),
                    )
                }
                return Unit
            }
            2 -> {
                val scope = argument as DisposableEffectScope
                return LazyLayoutKt.e(
                    primaryItems as LazyLayoutPrefetchState,
                    secondaryItems as LazyLayoutItemContentFactory,
                    onItemClick as SubcomposeLayoutState,
                    itemContent as PrefetchScheduler,
                    scope,
                )
            }
            3 -> {
                val scope = argument as DisposableEffectScope
                return CoreTextFieldKt.k(
                    primaryItems as LegacyTextFieldState,
                    secondaryItems as TextInputService,
                    onItemClick as TextFieldValue,
                    itemContent as ImeOptions,
                    scope,
                )
            }
            4 -> {
                val scope = argument as ContextMenuScope
                return TextFieldSelectionStateKt.c(
                    primaryItems as State<*>,
                    secondaryItems as ContextMenuState,
                    onItemClick as Function2<*, *, *>,
                    itemContent as TextFieldSelectionState,
                    scope,
                )
            }
            5 -> {
                val session = argument as TextContextMenuSession
                val selectionState = onItemClick as TextFieldSelectionState
                return TextFieldSelectionState_androidKt.g(
                    primaryItems as Function0<*>,
                    secondaryItems as Function0<*>,
                    selectionState,
                    itemContent as TextToolbarState,
                    session,
                )
            }
            // The argument is passed through without a cast.
            6 -> {
                val companion = AnchoredDraggableState.Companion
                return companion.b(
                    onItemClick as Function1<*, *>,
                    primaryItems as Function0<*>,
                    secondaryItems as Function0<*>,
                    itemContent as Function1<*, *>,
                    argument,
                )
            }
            else -> {
                val entry = argument as NavBackStackEntry
                return NavControllerImpl.b(
                    primaryItems as kotlin.jvm.internal.A_2,
                    secondaryItems as NavControllerImpl,
                    onItemClick as NavDestination,
                    itemContent as Bundle,
                    entry,
                )
            }
        }
    }
}
