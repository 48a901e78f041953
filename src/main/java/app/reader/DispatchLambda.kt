package app.reader

import androidx.collection.MutableObjectIntMap
import androidx.compose.foundation.ScrollNode
import androidx.compose.foundation.lazy.LazyListMeasureResult
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.`LazyListState$prefetchScope$1`
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt
import androidx.compose.runtime.Composition
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.ui.layout.Placeable
import app.prefs.BookLambdas
import java.io.Serializable

/**
 * One function object whose behaviour is picked by kind; first, second and index mean different
 * things in each branch.
 */
class DispatchLambda : (Any?) -> Any? {
    val kind: Int
    val first: Any?
    val second: Any?
    val index: Int

    /**
     * Stores the same four fields as the next constructor; only parameter order differs, and first
     * must be Serializable here.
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
     * Fixes kind to 2, with the measure result in first and the function in second, as branch 2
     * casts them.
     */
    constructor(e: Function1<*, *>, c: Int, d: LazyListMeasureResult) {
        this.kind = 2
        this.second = e
        this.index = c
        this.first = d
    }

    /**
     * Each branch casts obj, first and second to the types its kind expects; a mismatched kind
     * throws ClassCastException on invoke.
     */
    override fun invoke(obj: Any?): Any? =
        when (this.kind) {
            0 -> {
                val lazyListScope = obj as LazyListScope
                // This is a cast to ArrayList, so a list of another implementation fails here.
                val titles = this.first as ArrayList<*>
                lazyListScope.items(
                    count = titles.size,
                    key = BookLambdas(11),
                    itemContent =
                        ChaptersListItem(
                            onChapterClick = this.second as Function1<*, *>,
                            list = titles,
                            index = this.index,
                        ),
                )
                // Only branch 0 returns Unit; the others return the called function's result.
                Unit
            }
            1 -> {
                val placeable = this.second as Placeable
                val placementScope = obj as Placeable.PlacementScope
                ScrollNode.a(
                    this.first as ScrollNode,
                    this.index,
                    placeable,
                    placementScope,
                )
            }
            2 -> {
                val lazyListMeasureResult = this.first as LazyListMeasureResult
                val prefetchResult =
                    `LazyListState$prefetchScope$1`.a(
                        this.second as Function1<*, *>,
                        this.index,
                        lazyListMeasureResult,
                        obj as LazyLayoutPrefetchState.PrefetchResultScope,
                    )
                prefetchResult
            }
            3 -> {
                val textFieldBuffer = obj as TextFieldBuffer
                ImeEditCommand_androidKt.b(
                    this.first as String,
                    this.second as List<*>,
                    this.index,
                    textFieldBuffer,
                )
            }
            else -> {
                // Any kind outside 0 to 3, including negative values, lands in this branch.
                val composition = obj as Composition
                RecomposeScopeImpl.a(
                    this.first as RecomposeScopeImpl,
                    this.index,
                    this.second as MutableObjectIntMap<*>,
                    composition,
                )
            }
        }
}
