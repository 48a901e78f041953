package app.reader

import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.foundation.BasicTooltipKt
import androidx.compose.foundation.BasicTooltipState
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureContext
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.datastore.core.SimpleActor
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.compose.LifecycleEffectKt
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.compose.LifecycleStartStopEffectScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import app.features.library.ItemKeyProvider
import app.book.parser.InsetsControllerHolder
import coil3.compose.AsyncImagePainter
import coil3.compose.internal.UtilsKt
import kotlinx.coroutines.CoroutineScope

/**
 * One function object whose behaviour is chosen by typ. The first, second and third values are
 * cast differently in each branch, so the values passed at construction must match the types that
 * typ's branch expects. Otherwise invoke throws ClassCastException.
 */
class ReaderLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val typ: Int,
) : (Any?) -> Any? {

    /**
     * Puts state first and list second, the order that branch 1 casts them in.
     */
    constructor(list: List<*>, state: ReaderUiState, viewModel: ReaderViewModel) : this(state, list, viewModel, 1)

    override fun invoke(input: Any?): Any? {
        return when (typ) {
            0 -> {
                val scope = input as LazyListScope
                // Branch 0 reads the items from the state it was given when invoked. Branch 1
                // instead uses the list captured at construction.
                val list = (first as ReaderUiState).items
                val size = list.size
                val keyProvider = ItemKeyProvider(list, 3)
                val mutableState = second as MutableState<*>
                val viewModel = third as ReaderViewModel
                scope.items(size, null, keyProvider,
                    composableLambdaInstance(802480018, true, BlockItemContent(list, mutableState, viewModel, 0)))
                Unit
            }
            1 -> {
                val scope = input as LazyListScope
                val list = second as List<*>
                val size = list.size
                val keyProvider = ItemKeyProvider(list, 4)
                val state = first as ReaderUiState
                val viewModel = third as ReaderViewModel
                scope.items(size, null, keyProvider,
                    composableLambdaInstance(802480018, true, BlockItemContent(list, state, viewModel, 1)))
                Unit
            }
            2 -> {
                val context = first as Context
                // A Context that is not an Activity gives a null window. In that case no
                // controller is built and EmptyDisposable is returned.
                val activity = context as? Activity
                val window: Window? = activity?.window
                if (window != null) {
                    val view = second as View
                    val holder = InsetsControllerHolder()
                    val keyboardController = androidx.core.view.m_2(view)
                    // The controller comes from one of three calls: SDK 35 and up, SDK 30 to 34,
                    // and below 30.
                    val sdk = Build.VERSION.SDK_INT
                    if (sdk >= 35) {
                        holder.controller = androidx.core.view.Z_2(window, keyboardController)
                    } else if (sdk >= 30) {
                        holder.controller = androidx.core.view.Y_2(window, keyboardController)
                    } else {
                        holder.controller = androidx.core.view.X_2(window, keyboardController)
                    }
                    val uiState = third as State<*>
                    val controller = holder.controller as android.support.v4.media.session.h_2
                    // Bars stay hidden unless speech is playing or paused
                    if (!(uiState.value as ReaderUiState).isPlaying && !(uiState.value as ReaderUiState).isPaused) {
                        controller.R()
                    } else {
                        controller.r()
                        controller.Q()
                    }
                    // The holder is passed on so the disposable works with the same controller
                    // created above.
                    return InsetsDisposable(holder, 0)
                }
                EmptyDisposable()
            }
            3 -> {
                val receiver = input as SemanticsPropertyReceiver
                BasicTooltipKt.c(first as String, second as CoroutineScope, third as BasicTooltipState, receiver)
            }
            4 -> {
                val scope = input as Placeable.PlacementScope
                LazyStaggeredGridMeasureKt.a(first as List<*>, second as LazyStaggeredGridMeasureContext,
                    third as LazyLayoutMeasureScope, scope)
            }
            5 -> {
                val measureScope = third as LazyLayoutMeasureScope
                val scope = input as Placeable.PlacementScope
                LazyStaggeredGridMeasureKt.c(first as LazyStaggeredGridMeasureContext, second as ArrayList<*>,
                    measureScope, scope)
            }
            6 -> {
                val secondRef = third as kotlin.jvm.internal.D
                val offset = input as Offset
                TextFieldSelectionState.l(first as kotlin.jvm.internal.D, second as TextFieldSelectionState,
                    secondRef, offset)
            }
            7 -> {
                val offset = input as Offset
                TextFieldSelectionStateKt.a(first as Function0<*>, second as TextFieldSelectionState,
                    third as Function0<*>, offset)
            }
            8 -> {
                val scope = input as TextContextMenuBuilderScope
                TextFieldSelectionState_androidKt.d(first as TextFieldSelectionState, second as CoroutineScope,
                    third as Context, scope)
            }
            9 -> {
                val consumer = third as Function2<*, *, *>
                // The input may be null, so it is cast to a nullable Throwable.
                val error = input as Throwable?
                SimpleActor.a(first as Function1<*, *>, second as SimpleActor<*>, consumer, error)
            }
            10 -> {
                val ref = second as kotlin.jvm.internal.E_2
                val mediator = third as MediatorLiveData<*>
                Transformations.a(first as Function1<*, *>, ref, mediator, input)
            }
            11 -> {
                val scope = input as DisposableEffectScope
                LifecycleEffectKt.o(first as LifecycleOwner, second as Lifecycle.Event, third as State<*>, scope)
            }
            12 -> {
                val scope = input as DisposableEffectScope
                LifecycleEffectKt.p(first as LifecycleOwner, second as LifecycleStartStopEffectScope,
                    third as Function1<*, *>, scope)
            }
            13 -> {
                val scope = input as DisposableEffectScope
                LifecycleEffectKt.l(first as LifecycleOwner, second as LifecycleResumePauseEffectScope,
                    third as Function1<*, *>, scope)
            }
            14 -> {
                val entry = input as NavBackStackEntry
                // NavOptions and Extras may be null and are passed on as they are.
                Navigator.b(first as Navigator<*>, second as NavOptions?, third as Navigator.Extras?, entry)
            }
            15 -> {
                val state = input as AsyncImagePainter.State
                // Any of the three painters may be null.
                UtilsKt.b(first as Painter?, second as Painter?, third as Painter?, state)
            }
            else -> {
                val state = input as AsyncImagePainter.State
                UtilsKt.a(first as Function1<*, *>?, second as Function1<*, *>?, third as Function1<*, *>?, state)
            }
        }
    }
}
