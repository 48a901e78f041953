package app.reader

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.Window
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.features.library.ItemContentType
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import kotlin.jvm.internal.Ref

/**
 * One function object whose behaviour is chosen by kind. The first, second and third values are
 * cast differently in each branch, so the values passed at construction must match the types that
 * kind's branch expects. Otherwise invoke throws ClassCastException.
 */
class ReaderLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : (Any?) -> Any? {

    /**
     * Puts state first and list second, the order that branch 1 casts them in.
     */
    constructor(list: List<*>, state: ReaderUiState, viewModel: ReaderViewModel) : this(state, list, viewModel, 1)

    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = input as LazyListScope
                // Branch 0 reads the items from the state it was given when invoked. Branch 1
                // instead uses the list captured at construction.
                val list = (first as ReaderUiState).items
                val size = list.size
                val keyProvider = ItemContentType(list, 3)
                val mutableState = second as MutableState<*>
                val viewModel = third as ReaderViewModel
                val content = BlockItemContent(list, mutableState, viewModel, 0)
                scope.items(size, null, keyProvider) { content(this, it) }
                Unit
            }
            1 -> {
                val scope = input as LazyListScope
                val list = second as List<*>
                val size = list.size
                val keyProvider = ItemContentType(list, 4)
                val state = first as ReaderUiState
                val viewModel = third as ReaderViewModel
                val content = BlockItemContent(list, state, viewModel, 1)
                scope.items(size, null, keyProvider) { content(this, it) }
                Unit
            }
            2 -> {
                val context = first as Context
                // A Context that is not an Activity gives a null window. In that case no
                // controller is built and NoOpDisposable is returned.
                val activity = context as? Activity
                val window: Window? = activity?.window
                if (window != null) {
                    val view = second as View
                    val holder = Ref.ObjectRef<WindowInsetsControllerCompat>()
                    // The controller picks its implementation by SDK level (35+, 30 to 34, below 30).
                    holder.element = WindowInsetsControllerCompat(window, view)
                    val uiState = third as State<*>
                    val controller = holder.element
                    // Bars stay hidden unless speech is playing or paused
                    if (!(uiState.value as ReaderUiState).isSpeaking && !(uiState.value as ReaderUiState).isPaused) {
                        controller.hide(WindowInsetsCompat.Type.systemBars())
                    } else {
                        controller.show(WindowInsetsCompat.Type.systemBars())
                        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    }
                    // The holder is passed on so the disposable works with the same controller
                    // created above.
                    return InsetsDisposable(holder, 0)
                }
                NoOpDisposable()
            }
            // Kinds 3 and up do nothing.
            else -> Unit
        }
    }
}
