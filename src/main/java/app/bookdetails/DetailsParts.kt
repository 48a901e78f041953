/*
 * Composable bodies that receive the composer and change flags as plain arguments. They implement
 * ordinary function interfaces instead of being Kotlin composable lambdas. Each class keeps its
 * inputs in fields typed Any? and casts them inside invoke. CardContent picks what to draw from
 * kind. runBody wraps each body in a composable lambda and calls it through its JVM (Composer,
 * Int) shape, so the body runs in the caller's composition. The cover click in kind 2 writes to
 * the same MutableState that BookDetailsContent reads to open its cover viewer.
 */
package app.bookdetails

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.background
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.reader.model.BookFormat
import app.reader.model.BookInfoResult
import app.ui.components.CoverWithAuthor
import com.alledor.app.core.models.BookInfo
import com.alledor.app.core.models.Series

/** Runs a composable body with a composer and change flags handed over by hand. */
@Suppress("UNCHECKED_CAST")
private fun runBody(composer: Any?, changed: Any?, content: @Composable () -> Unit): Any {
    (content as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
    // Returning Unit lets each invoke meet the Any return type of its function interface.
    return Unit
}

/**
 * Card bodies: kind 2 the book header (cover, title, author; a cover click puts the cover URL into
 * the MutableState), kind 3 the format badge of a download row, kind 5 the series header.
 */
@Suppress("UNCHECKED_CAST")
class CardContent(val kind: Int, val first: Any?, val second: Any?) : (Any?, Any?, Any?) -> Any? {
    /**
     * The scope argument is never read, and the fields are cast only in the branch that kind
     * selects.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any = runBody(composer, changed) {
        when (kind) {
            2 -> {
                val info = first as BookInfo
                // A cover click stores the URL it receives in coverState. While that value is
                // non-null, BookDetailsContent shows the cover viewer, and closing the viewer sets
                // it back to null.
                val coverState = second as MutableState<String?>
                Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    CoverWithAuthor(info.coverUrl, info.author, info.title, 100.dp, 140.dp) { coverState.value = it }
                    Spacer(Modifier.width(16.dp))
                    Column {
                        Text(info.title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.height(6.dp))
                        Text(info.author, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
            // The badge shows the enum constant's name as its text.
            3 -> Text(
                (first as BookFormat).name,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelLarge,
            )
            else -> {
                // Every kind other than 2 and 3 lands here, so first must be a Series and second a
                // List, or the casts throw.
                val series = first as Series
                Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Kind 17 draws into a ColumnScope.
                    Column(
                        Modifier.size(56.dp).clip(RoundedCornerShape(12.dp))
                            .background(MaterialTheme.colorScheme.tertiaryContainer),
                    ) { ComposableLambdas(17).invoke(this, currentComposer, 0) }
                    Spacer(Modifier.width(16.dp))
                    Column {
                        Text(series.title, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
                        // Only the list's size is shown, so a list of 12 items displays "12".
                        Text("${(second as List<*>).size}", color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                }
            }
        }
    }
}

/** The genre chips of a book, one per genre. */
class ChipContent(val info: BookInfo, val kind: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any = runBody(composer, changed) {
        // The empty onClick means tapping a chip does nothing; one chip is emitted for each entry
        // in genres, in list order.
        info.genres.forEach { genre -> SuggestionChip(onClick = {}, label = { Text(genre.name) }) }
    }
}

/** Title of the details top bar: the book title once it is loaded. */
class TitleContent(val state: State<*>, val kind: Int) : (Any?, Any?) -> Any? {
    /**
     * Reading state.value during composition subscribes this body, so the title recomposes
     * whenever the result changes.
     */
    override fun invoke(composer: Any?, changed: Any?): Any = runBody(composer, changed) {
        // The title is empty while loading or after an error, and it is cut to one line ending in
        // an ellipsis.
        val result = (state.value as BookDetailsState).result
        Text(
            if (result is BookInfoResult) result.bookInfo.title else "",
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** Shared content of the details screen: the confirm button of the folder error dialog. */
object DetailsSingletons {
    /**
     * The lambda is created once, when the object is initialized, and Java reads it as a static
     * field.
     */
    @JvmField
    val buttonContent: @Composable RowScope.() -> Unit = { ComposableLambdas(0).invoke(this, currentComposer, 0) }
}
