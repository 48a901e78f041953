package app.book.parser

import androidx.compose.foundation.content.ReceiveContentNode
import androidx.compose.foundation.contextmenu.ContextMenuGesturesKt
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProvider
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.snapshots.SnapshotIdSet
import androidx.compose.runtime.snapshots.SnapshotKt
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.draganddrop.DragAndDropEvent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.PlatformFontVariationSettings_androidKt
import androidx.compose.ui.unit.Density
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt
import androidx.navigation.NavGraphNavigator

import app.reader.ReaderColors
import app.search.QueryChanged
import app.search.SearchViewModel

import coil3.disk.DiskLruCache
import coil3.request.ImageRequestsKt
import coil3.transform.Transformation

import java.io.IOException

import kotlin.jvm.internal.C_2
import kotlin.jvm.internal.E_2

import kotlinx.serialization.descriptors.SerialDescriptor

import l1.c_2

import u1.g0
import u1.u0

// One function object shared by many call sites; [kind] picks the body to run.
class DispatchingFunction(
    @JvmField val target: Any,
    @JvmField val kind: Int,
) : c_2 {
    /**
     * Any kind without its own branch, including negatives and anything above 21, falls to the
     * last branch. Each branch casts target and p, so a mismatched pair throws ClassCastException.
     */
    override fun invoke(p: Any?): Any? = when (kind) {
        0 -> (p as String).let {
            if (it.u0()) "<br/>" else "<p>${it.g0("&", "&amp;").g0("<", "&lt;").g0(">", "&gt;")}</p>"
        }
        1 -> {
            I1.a_2.a(p as I1.a_2, "type", K1.q0_2.b)
            I1.a_2.a(
                p,
                "value",
                a.a_2.h(
                    "kotlinx.serialization.Polymorphic<${((target as G1.d_2).a as kotlin.jvm.internal.f_2).c()}>",
                    I1.j_2.d,
                    arrayOf<SerialDescriptor>(),
                ),
            )
            Unit
        }
        // Kind 2 ignores its argument and does nothing.
        2 -> Unit
        3 -> (p as Int).let { "${(target as SerialDescriptor).f(it)}: ${target.h(it).a()}" }
        4 -> {
            val serializers = target as K1.r0_2
            I1.a_2.a(p as I1.a_2, "first", serializers.a_3.descriptor)
            I1.a_2.a(p, "second", serializers.b.descriptor)
            I1.a_2.a(p, "third", serializers.c.descriptor)
            Unit
        }
        // Draws a 3px wide bar along the left edge over the content.
        5 -> (p as ContentDrawScope).run {
            // Content is drawn first so the bar paints on top of it; reversing the two calls would
            // hide the bar under the content.
            drawContent()
            // This is in raw pixels, not dp, so the bar looks thinner on denser screens.
            val strokeWidth = 3.0f
            drawRect(
                color = (target as ReaderColors).accentColor,
                topLeft = Offset(0.0f, 0.0f),
                size = Size(strokeWidth, size.height),
            )
            Unit
        }
        // Each query string becomes a QueryChanged event, and the view model's return value is
        // dropped.
        6 -> {
            ((p as String).let(::QueryChanged)).let((target as SearchViewModel)::onEvent)
            Unit
        }
        7 -> (target as P1.w_2).onPathResult(p as P1.H_2, "listRecursively")
        // Identity, not equality, marks a self-reference. Printing a collection that holds itself
        // through its own toString would otherwise never end.
        8 -> if (p === target as X0.a_2) "(this Collection)" else p.toString()
        // Key and value are each checked by identity against the map, for the same reason as kind
        // 8.
        9 -> (p as Map.Entry<*, *>).let {
            (target as X0.g_2).run { "${if (it.key === this) "(this Map)" else it.key.toString()}=${if (it.value === this) "(this Map)" else it.value.toString()}" }
        }
        10 -> ContextMenuGesturesKt.a(target as ContextMenuState, p as Offset)
        11 -> LazyStaggeredGridIntervalContent.f(target as StaggeredGridItemSpan, p as Int)
        12 -> LazyStaggeredGridState.c(target as LazyStaggeredGridState, p as Float)
        13 -> BasicTextContextMenuProviderKt.c(target as BasicTextContextMenuProvider, p as DisposableEffectScope)
        14 -> SnapshotKt.b(target as c_2, p as SnapshotIdSet)
        15 -> SnapshotStateObserver.c(target as SnapshotStateObserver, p)
        16 -> PlatformFontVariationSettings_androidKt.a(target as Density, p as FontVariation.Setting)
        17 -> SavedStateHandleSaverKt.c(target as Saver<*, *>, p as MutableState<*>)
        18 -> NavGraphNavigator.c(target as E_2, p as String)
        19 -> DiskLruCache.b(target as DiskLruCache, p as IOException)
        20 -> ImageRequestsKt.a(target as C_2, p as Transformation)
        21 -> ReceiveContentNode.a(target as ReceiveContentNode, p as DragAndDropEvent)
        else -> (target as u1.j_2).a(p as Int)
    }
}
