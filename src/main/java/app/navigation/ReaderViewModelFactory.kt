/*
 * Gives the reader a ReaderViewModel built from the parser, the store and a context.
 */
package app.navigation

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.book.parser.BookParser
import app.prefs.AppDatabase
import app.reader.ReaderViewModel

/** Builds the reader's view model. */
class ReaderViewModelFactory(
    private val parser: BookParser,
    private val db: AppDatabase,
    private val context: Context,
) : ViewModelProvider.Factory {
    /**
     * A new ReaderViewModel is built on every call.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ReaderViewModel(parser, db, context) as T
}
