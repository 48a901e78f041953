/*
 * Shows the books of one series. The screen collects the view model's state, starts a load for the
 * given series id, and passes that state to shared content inside a scaffold with a title bar.
 * Each book is drawn as a rounded, clickable card.
 */
package features.series

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.bookdetails.ScreenContent
import app.search.BookCardContent
import app.search.SearchInputInvoker
import com.alledor.app.core.models.Book

@Composable
fun SeriesBookCard(book: Book, onClick: () -> Unit) {
    // The same 16 dp shape is used for the clip and for the card, so the clickable ripple stays
    // inside the rounded corners.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f)
        ),
        content = {
            BookCardContent(book)
        }
    )
}

@Composable
fun SeriesDetailsScreen(
    seriesId: String,
    seriesTitle: String,
    viewModel: SeriesDetailsViewModel,
    onBackClick: () -> Unit,
    onBookClick: (Book) -> Unit
) {
    val uiState = viewModel.uiState.collectAsState()

    // The effect is keyed on seriesId, so a new id cancels the running load and starts another.
    // Recomposing with the same id, even with a changed title, does not reload.
    LaunchedEffect(seriesId) {
        loadSeriesBooks(viewModel, seriesId, seriesTitle)
    }

    Scaffold(
        topBar = {
            SearchInputInvoker(seriesTitle, onBackClick, 1).invoke(currentComposer, 0)
        },
        content = { padding ->
            ScreenContent(seriesTitle, uiState, onBookClick, 4).invoke(padding, currentComposer, 0)
        }
    )
}
