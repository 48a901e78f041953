/*
 * Composable rows for the book details screen: a section title, a download card per format and a
 * bookmark card. Each card sets its own width, shape and colors, then hands its inner content to a
 * separate body object by calling that object's invoke with the card scope, the current composer
 * and zero change flags. So the layout inside a card lives in those body objects, and this file
 * only frames it.
 */
package app.bookdetails

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.reader.model.BookFormat
import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.DownloadProgress
import java.text.SimpleDateFormat
import java.util.Locale

/** Title of a section of the book details screen. */
@Composable
fun SectionTitle(text: String) {
    // SemiBold overrides the weight of the titleMedium style, while its size and other settings
    // stay as the theme defines them.
    Text(text, style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
}

/** One download row: a card whose content is the kind-0 body of BookDetailsBodies. */
@Composable
fun DownloadButton(fmt: BookFormat, progress: DownloadProgress, onDownload: () -> Any?, onOpen: () -> Any?) {
    // The container color is surfaceVariant at half alpha, so the screen background shows through
    // the card.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)),
    ) {
        // The four row inputs are passed on unchanged, and the final 0 selects the download body
        // among that class's kinds.
        BookDetailsBodies(progress, onDownload, onOpen, fmt, 0).invoke(this, currentComposer, 0)
    }
}

/** One bookmark row: a click opens the book there, the icon button runs onIconClick. */
@Composable
@Suppress("UNCHECKED_CAST")
fun BookmarkItem(bookmark: Bookmark, onIconClick: () -> Any?, onClick: () -> Any?) {
    // With no keys, remember builds the formatter once and keeps it across recompositions of this
    // row. The pattern gives day and month as two digits, then a four-digit year and 24-hour time.
    // The default locale is read only at that first build.
    val dateFormat = remember { SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()) }
    // The cast is unchecked and is not tested at runtime, because both function types erase to the
    // same JVM interface; the card ignores whatever value onClick returns.
    Card(
        onClick = onClick as () -> Unit,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
    ) {
        // The body object gets the bookmark, the shared formatter and the icon callback, while the
        // card's own onClick handles clicks on the rest of the row.
        ScreenContent(bookmark, dateFormat, onIconClick, 0).invoke(this, currentComposer, 0)
    }
}
