/*
 * Draws the block that ends the reader's list: 32 dp of space above and below, a divider inset 48
 * dp from both sides, and a small centred heading beneath it. Both the divider and the heading use
 * colors.textSecondary passed through color(), so the footer follows whatever reader palette it is
 * given.
 */
package app.semaphore

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.reader.ReaderColors
import app.reader.color

/** The reader's list footer; kind 2 is the end of the book after the last chapter's blocks. */
class BookEndFooter(private val colors: ReaderColors, private val kind: Int) {
    @Composable
    operator fun invoke() {
        Column(Modifier.fillMaxWidth().padding(vertical = 32.dp), horizontalAlignment = Alignment.CenterHorizontally) {
            // The divider uses the same colour at 40% alpha, so it stays fainter than the heading.
            HorizontalDivider(Modifier.padding(horizontal = 48.dp), color = color(colors.textSecondary).copy(alpha = 0.4f))
            Text(
                "Конец книги",
                Modifier.padding(top = 16.dp),
                color = color(colors.textSecondary),
                style = MaterialTheme.typography.titleSmall,
                textAlign = TextAlign.Center,
            )
        }
    }
}
