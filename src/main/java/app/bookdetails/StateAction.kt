package app.bookdetails

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.alledor.app.core.models.LibraryBook

/** A library list's book-options callback (kinds 1 to 4, one per tab): puts the book into the dialog state. */
@Suppress("UNCHECKED_CAST")
class StateAction(private val state: MutableState<*>, private val kind: Int) : (LibraryBook) -> Unit {
    override fun invoke(book: LibraryBook) {
        (state as MutableState<LibraryBook?>).value = book
    }
}

/** A text field's onValueChange (kinds 5 and 6): stores the text into the state. */
class StateValueSetter(private val state: MutableState<String>, private val kind: Int) : (String) -> Unit {
    override fun invoke(text: String) {
        state.value = text
    }
}

/** Small helpers that several classes share: link paths and hash steps. */
object SharedHelpers {
    /** "/b/" and 7 give "/b/7". */
    @JvmStatic
    fun concat(n: Int, prefix: String): String = prefix + n

    /** One step of a hashCode over colour fields: (acc + hash of the colour) * factor. */
    @JvmStatic
    fun colorHashStep(color: Long, acc: Int, factor: Int): Int = (acc + Color(color.toULong()).hashCode()) * factor

    /** One step of a hashCode over Int fields: (acc + value) * factor. */
    @JvmStatic
    fun intHashStep(value: Int, acc: Int, factor: Int): Int = (acc + value.hashCode()) * factor
}
