/*
 * Draws three Compose bodies behind one Function3, which is the compiled shape of a composable
 * lambda with one parameter. Kind 0 draws one format's download row, kind 1 the whole book details
 * screen inside a scaffold's inner padding, and kind 2 a collection picker. invoke chooses the
 * branch and hands the body to runComposable, which runs it with the caller's composer and change
 * flags. The four constructor fields carry the chosen branch's inputs. Kind 1 reads the details
 * state on every composition, and nothing is kept between calls except what remember caches in the
 * composition.
 */
package app.bookdetails

import app.book.parser.SwitchLambda
import app.features.library.MixedComposeLambda
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.alledor.app.core.models.DownloadProgress
import app.reader.model.BookFormat
import app.reader.model.BookInfoResult
import app.reader.model.DownloadStatus
import app.reader.model.BookInfoError
import app.reader.model.LoadingState

/** Content lambdas of the book details and library screens, selected by [kind]. */
class BookDetailsBodies(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each field changes meaning with kind, and every field and argument is cast to the type its
     * branch expects. A mismatched value throws ClassCastException.
     */
    override fun invoke(arg: Any?, composer: Any?, changed: Any?): Any? {
        // Only kinds 0, 1 and 2 have branches; any other kind draws nothing and still returns
        // Unit.
        when (kind) {
            // Kind 0 takes a DownloadProgress in first, the download callback in second, the open
            // callback in third and a BookFormat in fourth. The progress status sets the card
            // colour, the label text, weight and colour, the trailing control and whether a
            // progress bar is shown.
            0 -> runComposable(arg, composer, changed) {
                val progress = first as DownloadProgress
                Column(Modifier.padding(14.dp)) {
                    Row(
                        Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The card uses primaryContainer only once the status is DOWNLOADED; every
                        // other status gets secondaryContainer.
                        Card(
                            shape = RoundedCornerShape(8.dp),
                            colors = CardDefaults.cardColors(
                                containerColor = when (progress.status) {
                                    DownloadStatus.DOWNLOADED -> MaterialTheme.colorScheme.primaryContainer
                                    else -> MaterialTheme.colorScheme.secondaryContainer
                                },
                            ),
                        ) {
                            // CardContent is invoked directly with the card's ColumnScope, the
                            // current composer and 0 as its change flags, so it gets no hint about
                            // which of its inputs changed.
                            CardContent(3, fourth as BookFormat, progress).invoke(this, currentComposer, 0)
                        }
                        Spacer(Modifier.width(14.dp))
                        // weight(1f) gives the label all the width left after the card, the spacer
                        // and the trailing control, which pushes the control to the row's end.
                        Column(Modifier.weight(1f)) {
                            Text(
                                text = when (progress.status) {
                                    DownloadStatus.DOWNLOADED -> "Скачано"
                                    // A negative percent means the size is unknown, so the label
                                    // has no number; for example, 42 shows "42%" and -1 shows the
                                    // bare text.
                                    DownloadStatus.DOWNLOADING -> if (progress.percent >= 0) "Скачивание… ${progress.percent}%" else "Скачивание…"
                                    // A null error message falls back to the fixed error label.
                                    DownloadStatus.ERROR -> progress.error ?: "Ошибка"
                                    // This when is an expression over the enum with no else, so it
                                    // must name every DownloadStatus value; adding a value to the
                                    // enum stops this from compiling until it is handled here.
                                    DownloadStatus.NOT_DOWNLOADED -> "Готово к скачиванию"
                                },
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = if (progress.status == DownloadStatus.DOWNLOADED) FontWeight.SemiBold else FontWeight.Normal,
                                color = when (progress.status) {
                                    // Only DOWNLOADED and ERROR get their own text colours; the
                                    // other two statuses share onSurfaceVariant.
                                    DownloadStatus.DOWNLOADED -> MaterialTheme.colorScheme.primary
                                    DownloadStatus.ERROR -> MaterialTheme.colorScheme.error
                                    else -> MaterialTheme.colorScheme.onSurfaceVariant
                                },
                            )
                        }
                        // The trailing control is a spinner while downloading and a folder button
                        // calling third once downloaded. NOT_DOWNLOADED and ERROR both fall into
                        // the else branch, so an error shows the same download button with the
                        // second callback.
                        when (progress.status) {
                            DownloadStatus.DOWNLOADING -> CircularProgressIndicator(
                                modifier = Modifier.size(28.dp),
                                strokeWidth = 3.dp,
                                color = MaterialTheme.colorScheme.primary,
                            )

                            DownloadStatus.DOWNLOADED -> OutlinedButton(
                                onClick = third as () -> Unit,
                                shape = RoundedCornerShape(10.dp),
                                contentPadding = PaddingValues(horizontal = 14.dp),
                            ) {
                                Icon(Icons.Filled.Folder, null, Modifier.size(18.dp))
                            }

                            else -> OutlinedButton(
                                onClick = second as () -> Unit,
                                shape = RoundedCornerShape(10.dp),
                                contentPadding = PaddingValues(horizontal = 14.dp),
                            ) {
                                Icon(Icons.Filled.Download, null, Modifier.size(18.dp))
                            }
                        }
                    }
                    // The bar sits under the row and exists only while the status is DOWNLOADING,
                    // together with its 10dp spacer.
                    if (progress.status == DownloadStatus.DOWNLOADING) {
                        Spacer(Modifier.height(10.dp))
                        if (progress.percent >= 0) {
                            // The determinate bar maps percent onto 0..1: 42 becomes 0.42f.
                            // Because the lambda reads progress each time it runs, the bar follows
                            // the value captured in this composition.
                            LinearProgressIndicator(
                                progress = { progress.percent / 100f },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(6.dp)
                                    .clip(RoundedCornerShape(3.dp)),
                                color = MaterialTheme.colorScheme.primary,
                                trackColor = MaterialTheme.colorScheme.surfaceVariant,
                            )
                        } else {
                            // When the percent is negative, the bar has no progress argument and
                            // runs as an indeterminate animation.
                            LinearProgressIndicator(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(6.dp)
                                    .clip(RoundedCornerShape(3.dp)),
                                color = MaterialTheme.colorScheme.primary,
                                trackColor = MaterialTheme.colorScheme.surfaceVariant,
                            )
                        }
                    }
                }
            }

            // Kind 1 takes the scaffold's inner padding as arg, a State holding BookDetailsState
            // in first, a MutableState in second, a BookDetailsViewModel in third and a
            // two-argument function in fourth. Reading the State's value here ties this body's
            // recomposition to that state.
            1 -> runComposable(arg, composer, changed) { innerPadding ->
                val paddingValues = innerPadding as PaddingValues
                val detailsState = first as State<*>
                val uiState = detailsState.value as BookDetailsState
                Box(
                    Modifier
                        .fillMaxSize()
                        .padding(paddingValues),
                ) {
                    // The smart cast in each branch gives access to message or bookInfo; a result
                    // that is none of the three types leaves the box empty.
                    when (val state = uiState.result) {
                        is LoadingState -> CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = MaterialTheme.colorScheme.primary,
                        )
                        is BookInfoError -> Column(
                            Modifier.align(Alignment.Center),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // The error icon is drawn at half the error colour's alpha, above a
                            // title and the error's own message.
                            Icon(
                                Icons.Filled.Error,
                                null,
                                Modifier.size(64.dp),
                                tint = MaterialTheme.colorScheme.error.copy(alpha = 0.5f),
                            )
                            Spacer(Modifier.height(12.dp))
                            Text(
                                "Ошибка загрузки",
                                style = MaterialTheme.typography.titleMedium,
                                color = MaterialTheme.colorScheme.error,
                            )
                            Spacer(Modifier.height(4.dp))
                            Text(
                                state.message,
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                        is BookInfoResult -> {
                            val info = state.bookInfo
                            // All the details content scrolls as one column, and its scroll state
                            // is remembered so the position survives recomposition.
                            Column(
                                Modifier
                                    .fillMaxSize()
                                    .verticalScroll(rememberScrollState())
                                    .padding(16.dp),
                            ) {
                                Card(
                                    shape = RoundedCornerShape(20.dp),
                                    modifier = Modifier.fillMaxWidth(),
                                    colors = CardDefaults.cardColors(
                                        containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.2f),
                                    ),
                                ) {
                                    // The book info and the MutableState from second go to
                                    // CardContent with kind 2 as the card's content.
                                    CardContent(2, info, second as MutableState<*>).invoke(this, currentComposer, 0)
                                }
                                Spacer(Modifier.height(20.dp))
                                // A blank annotation, whether empty or whitespace only, skips the
                                // description heading, text and trailing spacer together.
                                if (info.annotation.isNotBlank()) {
                                    SectionTitle("Описание")
                                    Spacer(Modifier.height(6.dp))
                                    Text(
                                        info.annotation,
                                        style = MaterialTheme.typography.bodyMedium,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    )
                                    Spacer(Modifier.height(20.dp))
                                }
                                if (info.genres.isNotEmpty()) {
                                    SectionTitle("Жанры")
                                    Spacer(Modifier.height(8.dp))
                                    FlowRow(
                                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                                        verticalArrangement = Arrangement.spacedBy(8.dp),
                                    ) {
                                        // ChipContent with kind 1 fills the FlowRow, which wraps
                                        // its children onto new lines with 8dp gaps both ways.
                                        ChipContent(info, 1).invoke(this, currentComposer, 0)
                                    }
                                    Spacer(Modifier.height(24.dp))
                                }
                                SectionTitle("Скачать")
                                Spacer(Modifier.height(12.dp))
                                // The view model and open callback are cast once here and shared
                                // by the download rows and bookmark rows below.
                                val viewModel = third as BookDetailsViewModel
                                val onOpen = fourth as Function2<*, *, *>
                                // There is one row for each BookFormat entry in declaration order,
                                // including formats that have no entry in downloads.
                                BookFormat.entries.forEach { fmt ->
                                    val progress = uiState.downloads[fmt] ?: DownloadProgress()
                                    // A format missing from the downloads map gets a default
                                    // DownloadProgress. Keying on ordinal gives each format its
                                    // own cached SwitchLambda. Including progress in the open
                                    // action's keys rebuilds that action whenever the format's
                                    // progress changes.
                                    DownloadButton(
                                        fmt,
                                        progress,
                                        remember(viewModel, fmt.ordinal) { SwitchLambda(2, viewModel, fmt) },
                                        remember(progress, onOpen, fmt.ordinal) { OpenDownloadAction(progress, onOpen, fmt, 0) },
                                    )
                                    Spacer(Modifier.height(10.dp))
                                }
                                Spacer(Modifier.height(24.dp))
                                // The bookmarks heading and list appear only when there is at
                                // least one bookmark.
                                if (uiState.bookmarks.isNotEmpty()) {
                                    SectionTitle("Закладки")
                                    Spacer(Modifier.height(12.dp))
                                    uiState.bookmarks.forEach { bookmark ->
                                        BookmarkItem(
                                            bookmark,
                                            remember(viewModel, bookmark) { SwitchLambda(3, viewModel, bookmark) },
                                            remember(detailsState, viewModel, bookmark, onOpen) {
                                                // This action is rebuilt when the details State
                                                // object, the view model, the bookmark or the open
                                                // callback changes.
                                                BookmarkActionLambda(viewModel, bookmark, onOpen, detailsState, 0)
                                            },
                                        )
                                        Spacer(Modifier.height(8.dp))
                                    }
                                }
                                // Bottom padding below the last section.
                                Spacer(Modifier.height(32.dp))
                            }
                        }
                    }
                }
            }

            // Kind 2 takes the list of collections in first, the list used as inCollection in
            // second and two one-argument functions in third and fourth.
            2 -> runComposable(arg, composer, changed) {
                val collections = first as List<*>
                val inCollection = second as List<*>
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                ) {
                    Text(
                        "Перенести в коллекцию",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Spacer(Modifier.height(12.dp))
                    // With no collections, a hint text replaces the list, and the third and fourth
                    // callbacks are never cast.
                    if (collections.isEmpty()) {
                        Text(
                            "Создайте коллекцию на вкладке «Коллекции»",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    } else {
                        // The LazyColumn content lambda is remembered on both lists and both
                        // callbacks, so a new list instance or callback builds a new
                        // MixedComposeLambda. The casts of third and fourth run only when that
                        // block runs.
                        LazyColumn(
                            verticalArrangement = Arrangement.spacedBy(4.dp),
                            content = remember(collections, inCollection, third, fourth) {
                                MixedComposeLambda(
                                    collections,
                                    inCollection,
                                    third as Function1<*, *>,
                                    fourth as Function1<*, *>,
                                    0,
                                )
                            },
                        )
                    }
                    // The bottom spacer follows either the hint or the list.
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
        // Every kind ends here with Unit, which is what the Function3 form of a composable lambda
        // returns.
        return Unit
    }

    // A composable lambda compiles to a function that also takes the composer and the change flags,
    // so it can be run with the ones handed to this function.
    private fun runComposable(arg: Any?, composer: Any?, changed: Any?, content: @Composable (Any?) -> Unit) {
        // A composable lambda is a ComposableLambda, which Kotlin's cast takes for a two-argument
        // function, so the content runs inside a (Composer, Int) body. Only the casts of composer to
        // Composer and of changed to Int can fail here, and they throw before the content runs.
        val body: @Composable () -> Unit = { content(arg) }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit).invoke(composer as Composer, changed as Int)
    }
}
