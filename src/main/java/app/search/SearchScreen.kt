/*
 * Builds the search screen from the view model's state flow: a text field, a row of three mode
 * chips, and an animated area that swaps its content whenever the search result changes.
 * SearchContent collects the state once and passes plain values down, while edits and clicks go
 * back to the view model through remembered adapter objects. The other composables here draw the
 * single pieces that area can show: a hint, a spinner, empty and error messages, and a list of
 * series and book cards. Colours, shapes and spacing come from MaterialTheme and fixed dp values.
 */
package app.search

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.ContentTransform
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Style
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.book.parser.DispatchingFunction
import app.features.library.ActionAdapter
import app.features.library.MixedComposeLambda
import app.prefs.BookLambdas
import app.reader.model.SearchMode
import app.ui.components.CoverWithAuthor
import com.alledor.app.core.models.Book
import com.alledor.app.core.models.Series

/** The search screen (home destination). */
object SearchScreen {
    /** onSeriesClick gets the series id and title. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun SearchContent(
        viewModel: SearchViewModel,
        onBookClick: (Book) -> Unit,
        onSeriesClick: (String, String) -> Unit,
    ) {
        // collectAsState returns a State whose value updates on each emission. Reading state.value
        // below makes this body recompose on every new SearchState. The State object itself is
        // handed to the result content so it can read the latest value later.
        val state = viewModel.state.collectAsState()
        Column(modifier = Modifier.fillMaxSize()) {
            // Each callback is remembered with the view model as key, so recompositions pass the
            // same instance and SearchInput does not see a changed parameter. A different view
            // model builds new callbacks.
            SearchInput(
                query = state.value.query,
                onQueryChange = remember(viewModel) { DispatchingFunction(viewModel, 6) } as (String) -> Unit,
                onClear = remember(viewModel) { SearchEventInvoker(viewModel, 3) } as () -> Unit,
                onSearch = remember(viewModel) { SearchEventInvoker(viewModel, 2) } as () -> Unit,
                mode = state.value.searchMode,
            )
            // Only the mode is passed in; ModeSelector fetches its own view model to send the chip
            // clicks.
            ModeSelector(state.value.searchMode)
            // The transition runs whenever result changes by equals, for example from a loading
            // value to a list. The content lambda draws target, not state.value.result, so during
            // the animation the outgoing content keeps showing its older result while the incoming
            // one shows the new result.
            AnimatedContent(
                targetState = state.value.result,
                transitionSpec = { BookLambdas(17)(this) as ContentTransform },
                label = "search",
            ) { target ->
                SearchScreenLambda(onBookClick, onSeriesClick, state, 0).invoke(this, target, currentComposer, 0)
            }
        }
    }
}

/**
 * The keyboard shows a search key because of ImeAction.Search, and pressing it calls onSearch
 * through ActionAdapter. The trailing icon receives both the query and onClear.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun SearchInput(
    query: String,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
    onSearch: () -> Unit,
    mode: SearchMode,
) {
    // The field is controlled: it shows only the query it is given. The caller must write each
    // edit back into state, or typed text will not appear.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        placeholder = {
            Text(
                when (mode) {
                    // The when is used as a value, so it must cover every SearchMode. A new mode
                    // will not compile until it has a placeholder here and a hint in IdleHint.
                    SearchMode.BOOK_TITLE -> "Название книги"
                    SearchMode.AUTHOR -> "Имя автора"
                    SearchMode.SERIES -> "Название серии"
                },
            )
        },
        leadingIcon = { SearchComposables.searchIcon.invoke(currentComposer, 0) },
        trailingIcon = { SearchInputInvoker(query, onClear, 0).invoke(currentComposer, 0) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = ActionAdapter(1, onSearch) as KeyboardActionScope.() -> Unit),
        shape = RoundedCornerShape(28.dp),
    )
}

/** The three mode chips; they send their events to the screen's view model. */
@Suppress("UNCHECKED_CAST")
@Composable
fun ModeSelector(mode: SearchMode) {
    // viewModel() looks the view model up in the nearest ViewModelStoreOwner rather than taking
    // one as a parameter, so the chips act on whatever instance that owner holds.
    val viewModel: SearchViewModel = viewModel()
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // Each chip is selected by comparing against mode, so with three modes exactly one chip is
        // selected at a time. Clicking the chip that is already selected still sends its event.
        FilterChip(
            selected = mode == SearchMode.BOOK_TITLE,
            onClick = remember(viewModel) { SearchEventInvoker(viewModel, 4) } as () -> Unit,
            label = { SearchComposables.titleChipLabel.invoke(currentComposer, 0) },
            leadingIcon = { SearchComposables.titleChipIcon.invoke(currentComposer, 0) },
        )
        FilterChip(
            selected = mode == SearchMode.AUTHOR,
            onClick = remember(viewModel) { SearchEventInvoker(viewModel, 0) } as () -> Unit,
            label = { SearchComposables.authorChipLabel.invoke(currentComposer, 0) },
            leadingIcon = { SearchComposables.authorChipIcon.invoke(currentComposer, 0) },
        )
        FilterChip(
            selected = mode == SearchMode.SERIES,
            onClick = remember(viewModel) { SearchEventInvoker(viewModel, 1) } as () -> Unit,
            label = { SearchComposables.seriesChipLabel.invoke(currentComposer, 0) },
            leadingIcon = { SearchComposables.seriesChipIcon.invoke(currentComposer, 0) },
        )
    }
}

/** What the field searches for, before the first search. */
@Composable
fun IdleHint(mode: SearchMode) {
    // Uses the same layout as the empty and error states. Only the text varies with the mode; the
    // search icon and muted colour stay fixed.
    CenteredMessage(
        Icons.Filled.Search,
        when (mode) {
            SearchMode.BOOK_TITLE -> "Введите название книги"
            SearchMode.AUTHOR -> "Введите имя автора"
            SearchMode.SERIES -> "Введите название серии"
        },
        MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

@Composable
fun LoadingState() {
    // The spinner is centred in the full area and has no text.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator()
    }
}

@Composable
fun EmptyState() {
    CenteredMessage(Icons.Filled.Search, "Ничего не найдено", MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
fun ErrorMessage(message: String) {
    // The message is shown exactly as given, with the error colour used for both the icon and the
    // text.
    CenteredMessage(Icons.Filled.Error, message, MaterialTheme.colorScheme.error)
}

@Composable
private fun CenteredMessage(
    icon: androidx.compose.ui.graphics.vector.ImageVector,
    text: String,
    color: androidx.compose.ui.graphics.Color,
) {
    // Fills the available space, centres the icon and text in both directions, and keeps 32 dp
    // from every edge.
    Column(
        modifier = Modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has no content description, so accessibility services read only the text below
        // it. Its tint is the same colour at 60% alpha, lighter than the text.
        Icon(icon, contentDescription = null, modifier = Modifier.size(56.dp), tint = color.copy(alpha = 0.6f))
        Spacer(Modifier.height(12.dp))
        Text(text, color = color, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyLarge)
    }
}

/** Series first, then books, in one list. onSeriesClick gets the series id and title. */
@Composable
fun ResultList(
    books: List<Book>,
    series: List<Series>,
    onBookClick: (Book) -> Unit,
    onSeriesClick: (String, String) -> Unit,
) {
    // The item builder is rebuilt only when one of the four keys changes by equals. A caller that
    // passes a fresh lambda on each recomposition causes a rebuild every time.
    val content = remember(books, series, onBookClick, onSeriesClick) {
        MixedComposeLambda(series, books, onSeriesClick, onBookClick)
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // content adds the items to this LazyColumn's scope. Items are composed only as they
        // scroll into view.
        content(this)
    }
}

@Composable
fun BookResultItem(book: Book, onClick: () -> Unit) {
    // clickable is applied to the whole full-width card, so a tap anywhere across the row fires
    // onClick.
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
    ) {
        BookCardContent(book)
    }
}

@Composable
fun SeriesResultItem(series: Series, onClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
    ) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Icons.Filled.Style,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = MaterialTheme.colorScheme.tertiary,
            )
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column whatever width remains after the 40 dp icon and the
            // 12 dp gap. Long titles wrap to two lines and then end in an ellipsis instead of
            // widening the row.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    series.title,
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // The count line appears only for a positive count. With 0 the card shows the
                // title alone.
                if (series.bookCount > 0) {
                    Text(
                        "Книг: ${series.bookCount}",
                        style = MaterialTheme.typography.bodyMedium,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}

/** A book's cover, title and author; a book of a series also shows its number in the series. */
@Composable
fun BookCardContent(book: Book) {
    Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
        // Only a positive seriesIndex shows a number: 3 shows "3." and 0 shows nothing. The fixed
        // 32 dp width keeps covers lined up, because "3." and "12." take the same space.
        if (book.seriesIndex > 0) {
            Text(
                "${book.seriesIndex}.",
                modifier = Modifier.width(32.dp),
                style = MaterialTheme.typography.titleMedium,
                color = MaterialTheme.colorScheme.primary,
                fontWeight = FontWeight.Bold,
            )
        }
        // The cover composable receives the author and title along with the URL.
        CoverWithAuthor(book.coverUrl, book.author, book.title)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(
                book.title,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The author is cut to one line, while the title above may take two.
            Text(
                book.author,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
