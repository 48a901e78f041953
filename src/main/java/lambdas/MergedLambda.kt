/*
 * Dispatches on a fixed id to one of eight bodies that share the two captured values `first` and
 * `second`. Id 0 encodes a value into saved state with a captured serializer and configuration.
 * Ids 1 to 7 are composable bodies: each treats p1 as the Composer and p2 as change flags, asks
 * the composer whether to run, wraps the run in an optional trace section, and emits a Material 3
 * widget through `render`. Several bodies keep their click action in the composer's remembered
 * slot and rebuild it only when a key changes, so recompositions reuse the same lambda instance.
 */
package lambdas

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.IntState
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.savedstate.serialization.SavedStateConfiguration
import androidx.savedstate.serialization.encodeToSavedState
import com.alledor.app.core.models.ParsedBook
import app.book.parser.SwitchLambda
import app.bookdetails.BookDetailsViewModel
import app.bookdetails.ButtonContentLambda
import app.bookdetails.DetailsSingletons
import kotlinx.serialization.KSerializer
import app.bookdetails.TitleContent
import app.features.library.LibraryUiState
import app.features.library.LibraryViewModel
import app.features.library.TabContent
import app.reader.model.LibraryTab
import app.reader.ReaderColors
import app.reader.ReaderUiState
import app.reader.TextLabel
import app.reader.ToolbarIconContent
import app.ui.thunk.ThunkFunction

/**
 * Two-argument lambda that picks its body by [id] and works on the two captured values
 * [first] and [second].
 */
@OptIn(ExperimentalMaterial3Api::class, InternalComposeApi::class)
class MergedLambda(
    @JvmField val id: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?, Any?) -> Any? {

    /**
     * Returns the encoded saved state for id 0 and Unit for every other id. For ids 1 to 7, p1 is
     * the Composer and p2 is the Int of change flags from the caller.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The id fixes which two captured values are expected and what p1 and p2 must be. A
        // mismatched id, capture or argument fails with ClassCastException at the first
        // non-generic cast. Any id outside 0 to 7 falls to the else branch.
        when (id) {
            // The serializer comes from `first`, the configuration from `second`, and p2 is the
            // value being encoded. The result is the only non-Unit value `invoke` returns.
            0 -> {
                val scope = p1 as SaverScope
                return encodeToSavedState(first as KSerializer<Any?>, p2, second as SavedStateConfiguration)
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // Low two bits of 2 (for example changed = 2 or 6) pass false as the first
                // argument, so the composer may skip this body. Any other value, such as 3, passes
                // true with bit 0 set.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        // Start and end are each guarded by `isTraceInProgress`, so an event is
                        // opened only while tracing. Each opened event is closed after the content
                        // is emitted.
                        traceEventStart(-1548852126, changed, -1,
                            "com.alledor.app.features.details.BookDetailsScreen.<anonymous> (BookDetailsScreen.kt:82)")
                    }
                    // The title content reads the State held in `first`. The navigation icon wraps
                    // the callback in `second`. The bar's container colour is the theme's surface
                    // colour.
                    render(composer, changed) {
                        TopAppBar(
                            title = { TitleContent(first as State<*>, 1).invoke(currentComposer, 0) },
                            navigationIcon = { ButtonContentLambda(0, second as () -> Unit).invoke(currentComposer, 0) },
                            colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface),
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // When the body is skipped, this moves the composer past the group. The
                    // content emitted earlier stays in place and the slot table stays aligned.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-506275791, changed, -1,
                            "com.alledor.app.features.details.BookDetailsScreen.<anonymous> (BookDetailsScreen.kt:243)")
                    }
                    val viewModel = first as BookDetailsViewModel
                    // Both `changedInstance` and `changed` must run on every pass because each
                    // call reads and records its own slot. The non-short-circuit `or` guarantees
                    // that.
                    val changedInstance = composer.changedInstance(viewModel)
                    val onClick = second as () -> Unit
                    val invalid = changedInstance or composer.changed(onClick)
                    var action = composer.rememberedValue()
                    // `Composer.Empty` marks a slot that has never been written, which happens on
                    // first composition. Otherwise the stored action is kept until the view model
                    // instance or the callback changes.
                    if (invalid || action === Composer.Empty) {
                        action = SwitchLambda(1, viewModel, onClick)
                        composer.updateRememberedValue(action)
                    }
                    // The button gets the remembered action and fixed content from
                    // `DetailsSingletons`, so its label does not depend on captured state.
                    render(composer, changed) { TextButton(action as () -> Unit, content = DetailsSingletons.buttonContent) }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(113015137, changed, -1,
                            "com.alledor.app.features.library.LibraryScreen.<anonymous>.<anonymous>.<anonymous> (LibraryScreen.kt:128)")
                    }
                    // Emits one Tab per `LibraryTab` entry, in declaration order. Because the
                    // number of entries is fixed, each pass reads the same number of remembered
                    // slots in the same order.
                    for (tab in LibraryTab.entries) {
                        // The UI state is read again for each tab. A tab is selected only when it
                        // equals the state's `currentTab`, so at most one tab is selected.
                        val selected = ((second as State<*>).value as LibraryUiState).currentTab == tab
                        val viewModel = first as LibraryViewModel
                        // The key is the tab's ordinal plus the view model instance. For the
                        // second entry, `changed(1)` is checked, and its action is rebuilt only if
                        // that ordinal or the view model differs from the last pass.
                        val invalid = composer.changedInstance(viewModel) or composer.changed(tab.ordinal)
                        var action = composer.rememberedValue()
                        if (invalid || action === Composer.Empty) {
                            action = SwitchLambda(4, viewModel, tab)
                            composer.updateRememberedValue(action)
                        }
                        render(composer, changed) {
                            // The same `tab` feeds both the text and the icon content, told apart
                            // by the second argument, 0 or 1.
                            Tab(
                                selected,
                                action as () -> Unit,
                                text = { TabContent(tab, 0).invoke(currentComposer, 0) },
                                icon = { TabContent(tab, 1).invoke(currentComposer, 0) },
                            )
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1513535652, changed, -1,
                            "com.alledor.app.features.reader.ReaderScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:276)")
                    }
                    // `book` is null while the reader state holds no parsed book.
                    val book: ParsedBook? = ((second as State<*>).value as ReaderUiState).book
                    // When the `?.` chain yields null, the title falls back to a fixed string.
                    val title: String = book?.title ?: "\u0427\u0442\u0435\u043d\u0438\u0435"
                    render(composer, changed) {
                        // The text colour is the `text` value from the `ReaderColors` in `first`,
                        // turned into a ULong and wrapped as a packed Color. Long titles are cut
                        // to one line with an ellipsis.
                        Text(
                            title,
                            color = Color((first as ReaderColors).text.toULong()),
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.titleMedium,
                        )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-145762334, changed, -1,
                            "com.alledor.app.features.reader.ReaderScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:285)")
                    }
                    render(composer, changed) {
                        // The click handler is `first` and the icon is tinted from the
                        // `ReaderColors` in `second`. Unlike the other bodies, nothing here is
                        // remembered.
                        IconButton(first as () -> Unit) { ToolbarIconContent(second as ReaderColors, 0).invoke(currentComposer, 0) }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1908769527, changed, -1,
                            "com.alledor.app.features.reader.BookSheet.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:466)")
                    }
                    (first as List<*>).forEachIndexed { index, item ->
                        val label = item as String
                        // Index 2 with an `intValue` of 2 marks the third label as selected. Every
                        // other label stays unselected.
                        val selectedIndex: IntState = second as MutableIntState
                        val selected = selectedIndex.intValue == index
                        // The action is keyed only on the item's index. A list of n labels reads n
                        // remembered slots per pass, so the list's length decides the slot count.
                        val indexChanged = composer.changed(index)
                        var action = composer.rememberedValue()
                        if (indexChanged || action === Composer.Empty) {
                            action = ThunkFunction(index, selectedIndex, 1)
                            composer.updateRememberedValue(action)
                        }
                        render(composer, changed) {
                            // Each label is wrapped in `TextLabel` as the tab's text. The selected
                            // flag and remembered action come from this item's index.
                            Tab(selected, action as () -> Unit, text = { TextLabel(label, 0).invoke(currentComposer, 0) })
                        }
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1629938898, changed, -1,
                            "com.alledor.app.features.reader.ReaderBottomBar.<anonymous>.<anonymous> (ReaderScreen.kt:1020)")
                    }
                    // The icon vector is the auto-mirrored MenuBook, which the platform flips in
                    // right-to-left layouts.
                    val menuBook: ImageVector = Icons.AutoMirrored.Filled.MenuBook
                    // A chapterIndex of 0 or below takes the dimmed tint: the text colour at 20 % opacity.
                    val dimmed = (first as ReaderUiState).currentChapterIndex <= 0
                    render(composer, changed) {
                        // The tint is chosen inside `render` because `MaterialTheme.colorScheme`
                        // can only be read during composition. The non-dimmed case falls back to
                        // the theme's primary colour.
                        val tint = if (dimmed) {
                            Color((second as ReaderColors).text.toULong()).copy(alpha = 0.2f)
                        } else {
                            MaterialTheme.colorScheme.primary
                        }
                        // The icon is drawn at 18 dp with a fixed content description and the tint
                        // chosen above.
                        Icon(menuBook, "\u041f\u0440\u0435\u0434.", Modifier.size(18.dp), tint)
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> return Unit
        }
    }

    /** Runs composable [content] with the composer and change flags handed to [invoke]. */
    @Suppress("UNCHECKED_CAST")
    private fun render(composer: Composer, changed: Int, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit)(composer, changed)
    }
}
