/*
 * Gives several UI callers one callback type: book download progress, picked Uri results for
 * import and for settings, reader margin edits, lazy list content, and cover image load state.
 * Each branch casts its captured values and argument, then updates a view model, launches a
 * coroutine in that view model's scope, or changes state. Every branch returns Unit except kind 4,
 * which returns new settings.
 */
package app.reader.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import coil3.compose.AsyncImagePainter
import com.alledor.app.core.models.DownloadProgress
import com.alledor.app.core.models.ReaderSettings
import kotlinx.coroutines.launch
import app.bookdetails.BookDetailsViewModel
import app.features.library.ImportFileCoroutine
import app.features.library.ItemContentType
import app.features.library.ItemKey
import app.features.library.LibraryViewModel
import app.prefs.BookLambdas
import app.reader.model.BookFormat
import app.reader.model.DownloadStatus
import app.search.LazyItemsContent
import app.settings.SaveUriCoroutine
import app.settings.SettingsViewModel

/**
 * Calls one of several bodies picked by kind. first and second are the captured values and input is
 * the call's argument; their types depend on kind, so a mismatch throws ClassCastException. Any
 * kind outside 2 to 7 runs the else branch.
 */
class DispatchingLambda(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        when (kind) {
            2 -> {
                val progress = input as Float
                // Any negative progress becomes -1. Otherwise the fraction is scaled to a whole
                // percent and clamped, so 0.426f gives 42 and 1.3f gives 100.
                val pct = DownloadProgress(
                    DownloadStatus.DOWNLOADING,
                    if (progress < 0f) -1 else (progress * 100).toInt().coerceIn(0, 100),
                )
                BookDetailsViewModel.updateDownloadProgress(first as BookDetailsViewModel, second as BookFormat, pct)
                return Unit
            }
            3 -> {
                // A null Uri is ignored and no import coroutine is launched.
                val uri = input as Uri?
                if (uri != null) {
                    val context = second as Context
                    val vm = first as LibraryViewModel
                    vm.viewModelScope.launch(
                        block = ImportFileCoroutine(context, uri, vm, null),
                    )
                }
                return Unit
            }
            // Margins are read from the captured IntRef holders at call time, so each call sees
            // their latest values. The incoming settings are copied, not changed.
            4 -> return (input as ReaderSettings).copy(
                marginHorizontal = (first as kotlin.jvm.internal.Ref.IntRef).element,
                marginVertical = (second as kotlin.jvm.internal.Ref.IntRef).element,
            )
            5 -> {
                val list = first as List<Any?>
                val scope = input as LazyListScope
                // Each row is drawn by LazyItemsContent over the same list that supplies the item
                // count, keys and content types, so all four stay aligned. The argument second is
                // passed along to it.
                val content = LazyItemsContent(list, second as (Any?) -> Any?, 1) as (LazyItemScope, Int, Composer, Int) -> Any?
                scope.items(
                    list.size,
                    ItemKey(kind = 3, list = list, keyOf = BookLambdas(20)),
                    ItemContentType(list, 7),
                ) { content(this, it, currentComposer, 0) }
                return Unit
            }
            6 -> {
                val uri = input as Uri?
                if (uri != null) {
                    (first as Context).contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    val uriStr = uri.toString()
                    val vm = second as SettingsViewModel
                    vm.viewModelScope.launch(
                        block = SaveUriCoroutine(vm, uriStr, null),
                    )
                }
                return Unit
            }
            7 -> {
                val state = input as AsyncImagePainter.State
                // Only Error states log the url with the failure message and set the captured flag
                // to true; loading and success states leave the flag unchanged.
                if (state !is AsyncImagePainter.State.Success && state is AsyncImagePainter.State.Error) {
                    val err = state.result.throwable?.message
                    val url = first as String?
                    val logcatMessage = StringBuilder()
                        .append("COVER_ERROR | url=").append(url)
                        .append(" error=").append(err).toString()
                    Log.e("COVER", logcatMessage)
                    (second as MutableState<Boolean>).value = true
                }
                return Unit
            }
            // Kinds 0, 1 and 8 and up do nothing.
            else -> return Unit
        }
    }
}
