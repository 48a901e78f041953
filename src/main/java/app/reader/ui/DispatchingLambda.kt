package app.reader.ui

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.util.Log
import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.InfiniteTransitionKt
import androidx.compose.animation.core.SuspendAnimationKt
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.TransitionKt
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt
import androidx.compose.foundation.contextmenu.ContextMenuScope
import androidx.compose.foundation.contextmenu.ContextMenuState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.selection.Selection
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.SelectionManagerKt
import androidx.compose.foundation.text.selection.SelectionManager_androidKt
import androidx.compose.runtime.ControlledComposition
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.changelist.Operations
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.runtime.snapshots.`SnapshotStateList$Companion$CREATOR$1`
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.Clipboard
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamilyResolverImpl
import androidx.compose.ui.text.font.TypefaceRequest
import androidx.compose.ui.text.font.TypefaceRequestCache
import androidx.compose.ui.text.font.TypefaceResult
import androidx.compose.ui.text.input.EditCommand
import androidx.compose.ui.text.input.EditProcessor
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.NavHostKt
import coil3.compose.AsyncImagePainter
import com.alledor.app.core.models.DownloadProgress
import com.alledor.app.core.models.ReaderSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.KSerializer
import n.Z_2
import q0.d_2
import app.bookdetails.BookmarksViewModel
import app.features.library.ImportFileCoroutine
import app.features.library.ItemKeyProvider
import app.features.library.LazyItemsLambda
import app.features.library.LibraryViewModel
import app.prefs.BookLambdas
import app.reader.model.BookFormat
import app.reader.model.DownloadStatus
import app.search.LazyItemsContent
import app.settings.SaveUriCoroutine
import app.settings.SettingsViewModel

/**
 * Calls one of several bodies picked by kind. first and second are the captured values and p1 is
 * the call's argument; their types depend on kind, so a mismatch throws ClassCastException. Any
 * kind outside 0 to 28 runs the else branch.
 */
class DispatchingLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return SerializableSaverKt.a(first as KSerializer<Any>, second as d_2, p1 as Bundle)
            1 -> {
                (second as F1.b_2).javaClass
                (first as F1.c_2).g(null)
                return Unit
            }
            2 -> {
                // A negative progress becomes -1 instead of being clamped to 0. Otherwise 0.456
                // gives 45 (toInt truncates) and 1.2 is capped at 100.
                val progress = p1 as Float
                val pct = DownloadProgress(
                    DownloadStatus.DOWNLOADING,
                    if (progress < 0f) -1 else (progress * 100).toInt().coerceIn(0, 100),
                )
                BookmarksViewModel.updateDownloadProgress(first as BookmarksViewModel, second as BookFormat, pct)
                return Unit
            }
            3 -> {
                // A null uri does nothing and still returns Unit.
                val uri = p1 as Uri?
                if (uri != null) {
                    uri.toString()
                    val context = second as Context
                    val vm = first as LibraryViewModel
                    vm.javaClass
                    // The import runs in viewModelScope, so it is cancelled when the ViewModel is
                    // cleared.
                    vm.viewModelScope.launch(
                        block = ImportFileCoroutine(context, uri, vm, null),
                    )
                }
                return Unit
            }
            // copy keeps every other setting and replaces only the two margins.
            4 -> return (p1 as ReaderSettings).copy(
                marginHorizontal = (first as kotlin.jvm.internal.C_2).b,
                marginVertical = (second as kotlin.jvm.internal.C_2).b,
            )
            5 -> {
                val list = first as List<Any?>
                val scope = p1 as LazyListScope
                // The key provider and the content lambda read the same list, so the item count,
                // the keys and the content stay in step.
                scope.items(
                    list.size,
                    LazyItemsLambda(kind = 3, list = list, ctx = BookLambdas(20)),
                    ItemKeyProvider(list, 7),
                    composableLambdaInstance(802480018, true,
                        LazyItemsContent(list, second as (Any?) -> Any?, 1)),
                )
                return Unit
            }
            6 -> {
                // A null uri does nothing.
                val uri = p1 as Uri?
                if (uri != null) {
                    (first as Context).contentResolver.takePersistableUriPermission(uri, 3)
                    val uriStr = uri.toString()
                    val vm = second as SettingsViewModel
                    vm.javaClass
                    vm.viewModelScope.launch(
                        block = SaveUriCoroutine(vm, uriStr, null),
                    )
                }
                return Unit
            }
            7 -> {
                val state = p1 as AsyncImagePainter.State
                // This only passes for Error. Success and loading states leave the flag untouched,
                // and nothing here sets it back to false.
                if (state !is AsyncImagePainter.State.Success && state is AsyncImagePainter.State.Error) {
                    val err = state.result.throwable?.message
                    val url = first as String?
                    val logcatMessage = StringBuilder()
                        .append("COVER_ERROR | url=").append(url)
                        .append(" error=").append(err).toString()
                    // A null url or message is written as the text "null", for example
                    // "COVER_ERROR | url=null error=null".
                    Log.e("COVER", logcatMessage)
                    (second as MutableState<Boolean>).value = true
                }
                return Unit
            }
            // Kinds 8 to 28 pass the captured values and the argument straight to library
            // functions, in the order each function expects.
            8 -> return InfiniteTransitionKt.b(
                first as InfiniteTransition,
                second as InfiniteTransition.TransitionAnimationState<*, *>,
                p1 as DisposableEffectScope,
            )
            9 -> return SuspendAnimationKt.c(
                first as (Any, Any) -> Unit,
                second as TwoWayConverter<Any, *>,
                p1 as AnimationScope<Any, *>,
            )
            10 -> return Transition.b(
                first as CoroutineScope,
                second as Transition<*>,
                p1 as DisposableEffectScope,
            )
            11 -> return TransitionKt.e(
                first as Transition<*>,
                second as Transition<*>,
                p1 as DisposableEffectScope,
            )
            12 -> return TransitionKt.h(
                first as Transition<*>,
                second as Transition.DeferredAnimation<*, *>,
                p1 as DisposableEffectScope,
            )
            13 -> return TransitionKt.g(
                first as Transition<*>,
                second as Transition.TransitionAnimationState<*, *>,
                p1 as DisposableEffectScope,
            )
            14 -> return ContextMenuAreaKt.c(
                first as () -> Unit,
                second as ContextMenuState,
                p1 as Offset,
            )
            15 -> return SelectionContainerKt.l(
                first as CoroutineScope,
                second as Clipboard,
                p1 as AnnotatedString,
            )
            16 -> return SelectionManager.b(
                first as SelectionManager, second as (Any?) -> Any?, p1 as Selection?,
            )
            17 -> return SelectionManagerKt.b(
                first as SelectionManager,
                second as ContextMenuState,
                p1 as ContextMenuScope,
            )
            18 -> return SelectionManager_androidKt.h(
                first as SelectionManager,
                second as Context,
                p1 as TextContextMenuBuilderScope,
            )
            19 -> return Recomposer.g(first as Recomposer, second as Throwable, p1 as Throwable)
            20 -> return Recomposer.b(
                first as ControlledComposition,
                second as Z_2?,
                p1,
            )
            21 -> return Operations.a(
                first as Operations, second as String, p1,
            )
            22 -> return `SnapshotStateList$Companion$CREATOR$1`.a(
                first as Parcel, second as ClassLoader?, p1 as Int,
            )
            23 -> return FontFamilyResolverImpl.c(
                first as FontFamilyResolverImpl, second as TypefaceRequest, p1 as (Any?) -> Any?,
            )
            24 -> return TypefaceRequestCache.a(
                first as TypefaceRequestCache, second as TypefaceRequest, p1 as TypefaceResult,
            )
            25 -> return EditProcessor.a(
                first as EditCommand, second as EditProcessor, p1 as EditCommand,
            )
            26 -> return NavController.c(
                first as NavDestination, second as NavController, p1 as NavOptionsBuilder,
            )
            27 -> return NavHostKt.r(
                first as State<*>,
                second as ComposeNavigator,
                p1 as DisposableEffectScope,
            )
            28 -> return NavHostKt.x(
                first as NavHostController,
                second as LifecycleOwner,
                p1 as DisposableEffectScope,
            )
            else -> {
                // The cast only checks the argument's type. holder.a(entry) runs at once, before
                // the returned object is built from the same holder and entry.
                p1 as DisposableEffectScope
                val holder = first as e.c_2
                val entry = second as d.f_2
                holder.a(entry)
                return d.d_2(holder, entry, 0)
            }
        }
    }
}
