/*
 * Holds one of several small actions, chosen by caseId, and runs it when invoked with no
 * parameters, casting target and argument to the types that case expects. The result is whatever
 * the case yields: an InputStream, SharedPreferences or Unit. An id paired with the wrong target
 * or argument types throws ClassCastException only at invoke time. The fields never change, so
 * each call to invoke repeats the same action.
 */
package app.book.parser

import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.bookdetails.BookDetailsEvent
import app.bookdetails.BookDetailsViewModel
import app.features.library.LibraryViewModel
import app.features.library.TabSelected
import app.reader.GlobalBlock
import app.reader.GoToBookmark
import app.reader.ReaderViewModel
import app.reader.StartTts
import app.reader.model.BookFormat
import app.reader.model.LibraryTab
import app.settings.SettingsViewModel
import app.settings.setThemeMode
import com.alledor.app.core.models.Bookmark
import java.io.File
import java.io.FileInputStream
import androidx.core.util.Consumer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class SwitchLambda(
    @JvmField val caseId: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : () -> Any? {
    /**
     * Takes the Context first and caseId last, then passes them on in the primary constructor's
     * order.
     */
    constructor(argument: Context?, target: Any?, caseId: Int) : this(caseId, target, argument)
    override fun invoke(): Any? {
        // Any caseId not listed falls through to the Consumer case, so an unknown id fails on the
        // cast rather than being ignored.
        return when(caseId) {
            0 -> {
                val original = target as Uri
                // Uris with a file scheme are read straight from disk. Any other scheme goes
                // through the ContentResolver, which may return null. The caller owns the returned
                // stream and must close it.
                if (original.scheme == "file") {
                    // Throws if a file Uri has no path.
                    FileInputStream(File(original.path!!))
                } else {
                    (argument as Context).contentResolver.openInputStream(original)
                }
            }
            1 -> {
                val viewModel = target as BookDetailsViewModel
                // The dismiss event is sent before the callback runs, so the callback sees the
                // folder error dialog already closed.
                viewModel.onEvent(BookDetailsEvent.DismissFolderError)
                (argument as () -> Any?).invoke()
                Unit
            }
            2 -> (target as BookDetailsViewModel).onEvent(BookDetailsEvent.FormatSelected(argument as BookFormat))
            3 -> (target as BookDetailsViewModel).onEvent(BookDetailsEvent.DeleteBookmark(argument as Bookmark))
            4 -> (target as LibraryViewModel).onAction(TabSelected(argument as LibraryTab))
            // After the cast, argument is smart-cast to GlobalBlock, so the second read needs no
            // cast.
            6 -> (target as ReaderViewModel).onEvent(StartTts(
                (argument as GlobalBlock).chapterIndex,
                argument.blockIndexInChapter
            ))
            7 -> (target as ReaderViewModel).onEvent(GoToBookmark(argument as Bookmark))
            9 -> {
                val settingsViewModel = target as SettingsViewModel
                val modeKey = argument as String
                // Only starts the coroutine. invoke returns Unit before setThemeMode has finished.
                settingsViewModel.viewModelScope.launch(
                ) {
                    settingsViewModel.setThemeMode(modeKey)
                }
                Unit
            }
            // Whatever the callback returns is dropped, and invoke gives back Unit.
            10 -> {
                (target as (String) -> Any?).invoke(argument as String)
                Unit
            }
            // Here target is the preferences file name, opened private to this app.
            22 -> (argument as Context).getSharedPreferences(target as String, Context.MODE_PRIVATE)
            // Stores the function in a shared holder, so any code holding the same ObjectRef sees
            // it afterwards.
            27 -> {
                (target as Ref.ObjectRef<Any?>).element = argument as () -> Any?
                Unit
            }
            28 -> {
                (target as Ref.ObjectRef<Any?>).element = argument as Function2<*, *, *>
                Unit
            }
            else -> (target as Consumer<String>).accept(argument as String)
        }
    }
}
