/*
 * Packs seven Compose screen bodies into one class that acts as a three-argument function, so one
 * instance can be passed wherever a scoped composable lambda is expected. The constructor stores
 * three untyped slots and a kind. invoke picks the body by kind, casts the first argument to the
 * receiver scope that body needs, and hands the composer and change flags to renderWith, which
 * runs the body as a (Composer, Int) call. Each body casts primary, secondary and tertiary to its
 * own types, so the caller must fill the slots in exactly the order that kind reads them. Bodies
 * can nest: the settings body builds a kind-6 instance for its folder card, and most click
 * handlers are built once per key with remember.
 */
package app.bookdetails

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.reader.ui.DispatchingLambda
import app.settings.AppInfoCardContent
import com.alledor.app.core.models.Bookmark
import app.reader.model.LibraryTab
import app.reader.model.Orientation
import com.alledor.app.core.models.ReaderSettings
import app.reader.model.ReaderTheme
import app.reader.model.SeriesError
import app.reader.model.SeriesLoading
import app.reader.model.SeriesBooksResult
import app.reader.model.SeriesDetailsUiState
import com.alledor.app.features.library.LauncherActions
import app.features.library.ViewModelAction
import app.features.library.ComposeLambdas
import app.features.library.composableSlot
import app.features.library.LibraryUiState
import app.features.library.LibraryViewModel
import com.alledor.app.features.library.MenuItemActions
import app.reader.ReaderEventDispatcher
import app.reader.ReaderComposables
import app.reader.ReaderCommandHandler
import app.reader.ReaderUiState
import app.reader.ReaderViewModel
import com.alledor.app.features.reader.TtsSettingsPanel
import com.alledor.app.features.series.SeriesBooksEffect
import app.settings.SettingsActions
import app.settings.SettingsCardContent
import app.settings.SettingsComposables
import app.settings.SettingsUiState
import app.settings.SettingsViewModel
import java.text.SimpleDateFormat
import java.util.Date

/** Several screen bodies behind one three-argument function; [kind] selects which one runs. */
@Suppress("UNCHECKED_CAST")
class ScreenContent(
    val primary: Any?,
    val secondary: Any?,
    val tertiary: Any?,
    val kind: Int,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Builds the kind-2 menu, but the slots are stored reordered: primary holds secondItemAction,
     * secondary holds menuExpanded, and tertiary holds firstItemAction. Kind 2 reads them back in
     * that same crossed order, so this constructor and the kind-2 branch must change together or
     * the two menu actions swap.
     */
    constructor(firstItemAction: () -> Unit, secondItemAction: () -> Unit, menuExpanded: MutableState<Boolean>) :
        this(secondItemAction, menuExpanded, firstItemAction, 2)

    /**
     * p1 is the receiver scope, p2 the current Composer and p3 the Int change flags. A slot or
     * argument of the wrong type fails with ClassCastException at its cast. A kind outside 0 to 6
     * draws nothing and returns Unit. The bodies also return Unit, because renderWith does.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (kind) {
        // Kind 0 expects primary as the Bookmark, secondary as the SimpleDateFormat used for its
        // date, and tertiary as the callback run by the item's icon button.
        0 -> renderWith(p1 as ColumnScope, p2, p3) {
            bookmarkItem(primary as Bookmark, secondary as SimpleDateFormat, tertiary as () -> Unit)
        }

        // Kind 1 expects primary as an activity-result launcher, secondary as the
        // LibraryViewModel, and tertiary as the library UI state.
        1 -> renderWith(p1 as RowScope, p2, p3) {
            // The launcher's type arguments are star-projected, because this body only passes it
            // on and never calls it directly.
            val launcher = primary as ManagedActivityResultLauncher<*, *>
            // The handler is remembered on the launcher, so recomposition reuses one
            // LauncherActions instance, index 0, until the launcher itself changes.
            IconButton(
                onClick = remember(launcher) { LauncherActions(launcher, 0) },
                content = composableSlot(ComposeLambdas.importBookIcon),
            )
            // Reading value during composition subscribes this body to the library state.
            // Switching to the COLLECTIONS tab therefore recomposes it and adds the second button,
            // and any other tab shows the first button alone.
            if ((tertiary as State<LibraryUiState>).value.currentTab == LibraryTab.COLLECTIONS) {
                val viewModel = secondary as LibraryViewModel
                IconButton(
                    onClick = remember(viewModel) { ViewModelAction(viewModel, 6) },
                    content = composableSlot(ComposeLambdas.newCollectionIcon),
                )
            }
        }

        // Kind 2 is reached through the secondary constructor, so tertiary and primary are the
        // first and second item actions.
        2 -> renderWith(p1 as ColumnScope, p2, p3) {
            bookCardMenuItems(tertiary as () -> Unit, primary as () -> Unit, secondary as MutableState<Boolean>)
        }

        // Kind 3 expects primary as the ReaderViewModel, secondary as the current ReaderSettings,
        // and tertiary as the reader UI state.
        3 -> renderWith(p1 as ColumnScope, p2, p3) {
            sheetContent(primary as ReaderViewModel, secondary as ReaderSettings, tertiary as State<ReaderUiState>)
        }

        // Kinds 4 to 6 cast their own scope inside their methods: PaddingValues for 4 and 5,
        // ColumnScope for 6.
        4 -> seriesDetailsContent(p1, p2, p3)
        5 -> settingsContent(p1, p2, p3)
        6 -> settingsCardContent(p1, p2, p3)
        else -> Unit
    }

    /**
     * Kind 4 expects primary as the series name, secondary as the series details state, and
     * tertiary as the book-click callback. The PaddingValues in p1 becomes the receiver of the
     * body.
     */
    private fun seriesDetailsContent(innerPaddingArg: Any?, composer: Any?, changed: Any?): Any =
        renderWith(innerPaddingArg as PaddingValues, composer, changed) {
            val innerPadding = this
            val uiState = secondary as State<SeriesDetailsUiState>
            // The received padding is applied to the Box, so the loading, error and result views
            // all sit inside it.
            Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                // One of three branches draws, chosen by the runtime class of the state. A state
                // of any other class leaves the box empty.
                when (uiState.value) {
                    is SeriesLoading -> CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.primary,
                    )

                    is SeriesError -> {
                        // A smart cast does not hold for a property read through the State
                        // interface, so value is read again and cast explicitly. The same applies
                        // in the result branch.
                        val error = uiState.value as SeriesError
                        Column(
                            modifier = Modifier.align(Alignment.Center),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Icon(
                                Icons.Default.Error,
                                contentDescription = null,
                                modifier = Modifier.size(64.dp),
                                tint = MaterialTheme.colorScheme.error.copy(alpha = 0.5f),
                            )
                            Spacer(Modifier.height(12.dp))
                            Text(
                                error.message,
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.titleMedium,
                            )
                        }
                    }

                    is SeriesBooksResult -> {
                        val success = uiState.value as SeriesBooksResult
                        val books = success.books
                        val seriesName = primary as String
                        // The effect block is remembered on both books and seriesName, but
                        // LaunchedEffect is keyed on books alone. It restarts only when the books
                        // list changes, so a new name with the same list keeps the effect that is
                        // already running.
                        LaunchedEffect(books, remember(books, seriesName) { SeriesBooksEffect(books, seriesName) })
                        Column(modifier = Modifier.fillMaxSize()) {
                            // The header card hands its ColumnScope, the series and its books to
                            // the kind-5 CardContent, with change flags 0.
                            Card(
                                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                                shape = RoundedCornerShape(20.dp),
                                colors = CardDefaults.cardColors(
                                    containerColor = MaterialTheme.colorScheme.tertiaryContainer.copy(alpha = 0.2f),
                                ),
                                content = { CardContent(5, success.series, books).invoke(this, currentComposer, 0) },
                            )
                            // This cast checks only that the value is a one-parameter function.
                            // Its parameter type is not checked here.
                            val onBookClick = tertiary as Function1<*, *>
                            // The list body is a kind-5 DispatchingLambda cast to a LazyListScope
                            // receiver. It is remembered on books and the callback, so the item
                            // lambda is rebuilt only when either changes.
                            LazyColumn(
                                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 4.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                content = remember(books, onBookClick) { DispatchingLambda(5, books, onBookClick) } as LazyListScope.() -> Unit,
                            )
                        }
                    }
                }
            }
        }

    /**
     * Kind 5 expects primary as a Context, secondary as the SettingsViewModel, and tertiary as the
     * settings state.
     */
    private fun settingsContent(innerPaddingArg: Any?, composer: Any?, changed: Any?): Any =
        renderWith(innerPaddingArg as PaddingValues, composer, changed) {
            val innerPadding = this
            val viewModel = secondary as SettingsViewModel
            val uiState = tertiary as State<SettingsUiState>
            // verticalScroll comes before padding, so the inner padding lies inside the scrolling
            // content and scrolls away with it, while the scroll viewport fills the whole screen.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(innerPadding)
                    .padding(horizontal = 16.dp),
            ) {
                Spacer(Modifier.height(8.dp))
                // The first two cards use the same SettingsCardContent class with the same view
                // model and state, and differ only by its index, 0 then 1.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
                    content = SettingsCardContent(viewModel, uiState, 0),
                )
                Spacer(Modifier.height(16.dp))
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
                    content = SettingsCardContent(viewModel, uiState, 1),
                )
                Spacer(Modifier.height(16.dp))
                // The launcher is registered unconditionally on every composition, before the card
                // that uses it, because the folder card only receives it through a slot.
                val context = primary as Context
                // OpenDocumentTree yields the picked tree's Uri, or null when the picker is
                // dismissed. Either result goes to the kind-6 DispatchingLambda, which is
                // remembered on context and view model.
                val launcher = rememberLauncherForActivityResult(
                    ActivityResultContracts.OpenDocumentTree(),
                    remember(context, viewModel) { DispatchingLambda(6, context, viewModel) } as (Uri?) -> Unit,
                )
                // The folder card is this same class at kind 6. Its slots hold state, launcher and
                // view model, in the order settingsCardContent casts them.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
                    content = { ScreenContent(uiState, launcher, viewModel, 6).invoke(this, currentComposer, 0) },
                )
                Spacer(Modifier.height(16.dp))
                // The app-info card receives only the context and index 6.
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(16.dp),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                    elevation = CardDefaults.cardElevation(defaultElevation = 1.dp),
                    content = AppInfoCardContent(context, 6),
                )
                Spacer(Modifier.height(16.dp))
            }
        }

    /**
     * Kind 6 expects primary as the settings state, secondary as the folder launcher, and tertiary
     * as the SettingsViewModel. It is built by the kind-5 body.
     */
    private fun settingsCardContent(scopeArg: Any?, composer: Any?, changed: Any?): Any =
        renderWith(scopeArg as ColumnScope, composer, changed) {
            Column(modifier = Modifier.padding(18.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Default.Folder,
                        contentDescription = null,
                        modifier = Modifier.size(22.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(Modifier.width(10.dp))
                    Text(
                        "\u041f\u0430\u043f\u043a\u0430 \u0434\u043b\u044f \u0441\u043a\u0430\u0447\u0438\u0432\u0430\u043d\u0438\u044f",
                        color = MaterialTheme.colorScheme.primary,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleMedium,
                    )
                }
                Spacer(Modifier.height(14.dp))
                val uiState = primary as State<SettingsUiState>
                // When no folder URI is stored, the label falls back to a fixed default path.
                // Otherwise the label is cut down from the stored URI.
                var folderLabel = uiState.value.downloadFolderUri
                if (folderLabel == null) {
                    folderLabel = "/Download/AlleDor"
                } else {
                    try {
                        val path = Uri.parse(folderLabel).path ?: ""
                        // Only the text after the first colon of the URI path is kept. For
                        // example, a path of /tree/primary:Books shows Books, while a path without
                        // a colon is shown whole.
                        folderLabel = if (path.contains(":")) path.substringAfter(":", path) else path
                    } catch (e: Exception) {
                        // The raw stored value is shown when it cannot be read as a URI path.
                    }
                }
                Text(
                    folderLabel,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Spacer(Modifier.height(12.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The choose-folder button uses LauncherActions index 1, while the kind-1
                    // import button uses index 0. Both are remembered per launcher.
                    val launcher = secondary as ManagedActivityResultLauncher<*, *>
                    OutlinedButton(
                        onClick = remember(launcher) { LauncherActions(launcher, 1) },
                        modifier = Modifier.weight(1f),
                        content = SettingsComposables.chooseFolderButtonContent,
                    )
                    // The reset button and the hint below appear only while a folder URI is
                    // stored, so with the default path neither is shown.
                    if (uiState.value.downloadFolderUri != null) {
                        val viewModel = tertiary as SettingsViewModel
                        IconButton(
                            onClick = remember(viewModel) { SettingsActions(viewModel, 1) },
                            content = SettingsComposables.resetFolderIcon,
                        )
                    }
                }
                // Both checks read the state within one composition, so they see the same value
                // and the reset button and hint appear together.
                if (uiState.value.downloadFolderUri != null) {
                    Spacer(Modifier.height(8.dp))
                    Text(
                        "\u0411\u0443\u0434\u0435\u0442 \u0441\u043e\u0437\u0434\u0430\u043d\u0430 \u043f\u043e\u0434\u043f\u0430\u043f\u043a\u0430 AlleDor",
                        color = MaterialTheme.colorScheme.secondary,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
        }

    /**
     * Draws a bookmark icon and chapter number, then a weighted spacer that pushes the date and
     * button to the row's right end. Below the row, at most two lines of the bookmark text are
     * shown, ellipsized when longer.
     */
    @Composable
    private fun bookmarkItem(bookmark: Bookmark, dateFormat: SimpleDateFormat, onIconClick: () -> Unit) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    Icons.Default.Bookmark,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.width(8.dp))
                // chapterIndex counts from zero, so index 0 is shown as chapter 1.
                Text(
                    "\u0413\u043b\u0430\u0432\u0430 ${bookmark.chapterIndex + 1}",
                    color = MaterialTheme.colorScheme.primary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelLarge,
                )
                Spacer(Modifier.weight(1f))
                // Date takes createdAt as epoch milliseconds. The format comes from the caller.
                Text(
                    dateFormat.format(Date(bookmark.createdAt)),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
                // The click goes straight to the caller's callback. The icon content comes from
                // BookDetailsComposables.
                IconButton(
                    onClick = onIconClick,
                    modifier = Modifier.size(24.dp),
                    content = { BookDetailsComposables.deleteBookmarkIcon.invoke(currentComposer, 0) },
                )
            }
            Spacer(Modifier.height(4.dp))
            Text(
                bookmark.text,
                color = MaterialTheme.colorScheme.onSurface,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    /**
     * Each of the two items gets its own action together with the shared expanded state.
     * MenuItemActions is remembered on the action only, so a new MutableState passed with the same
     * action keeps the earlier handler.
     */
    @Composable
    private fun bookCardMenuItems(
        firstItemAction: () -> Unit,
        secondItemAction: () -> Unit,
        menuExpanded: MutableState<Boolean>,
    ) {
        DropdownMenuItem(
            text = composableSlot(ComposeLambdas.toCollectionMenuText),
            onClick = remember(firstItemAction) { MenuItemActions(firstItemAction, menuExpanded, 0) },
            leadingIcon = composableSlot(ComposeLambdas.toCollectionMenuIcon),
        )
        DropdownMenuItem(
            text = composableSlot(ComposeLambdas.deleteBookMenuText),
            onClick = remember(secondItemAction) { MenuItemActions(secondItemAction, menuExpanded, 1) },
            leadingIcon = composableSlot(ComposeLambdas.deleteBookMenuIcon),
        )
    }

    /**
     * Shows either the reading controls or, when showTtsSettings is true, the TTS panel in their
     * place. Every control sends changes through the view model; the passed settings are only read
     * to show current values.
     */
    @Composable
    private fun sheetContent(viewModel: ReaderViewModel, settings: ReaderSettings, uiState: State<ReaderUiState>) {
        Column(modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
            // Reading value here subscribes the sheet to the reader state, so flipping
            // showTtsSettings swaps the whole content.
            if (!uiState.value.showTtsSettings) {
                Text(
                    "\u041d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0438 \u0447\u0442\u0435\u043d\u0438\u044f",
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleMedium,
                )
                Spacer(Modifier.height(16.dp))
                Text("\u0422\u0435\u043c\u0430 \u043a\u043d\u0438\u0433\u0438", fontWeight = FontWeight.Medium)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // ReaderTheme.valueOf throws IllegalArgumentException when settings.theme
                    // names no constant, so the stored string must match a constant exactly. The
                    // three chips dispatch events 11 to 13, each remembered per view model.
                    FilterChip(
                        selected = ReaderTheme.valueOf(settings.theme) == ReaderTheme.LIGHT,
                        onClick = remember(viewModel) { ReaderEventDispatcher(viewModel, 11) },
                        label = { ReaderComposables.lightThemeLabel(currentComposer, 0) },
                        leadingIcon = { ReaderComposables.lightThemeIcon(currentComposer, 0) },
                    )
                    FilterChip(
                        selected = ReaderTheme.valueOf(settings.theme) == ReaderTheme.DARK,
                        onClick = remember(viewModel) { ReaderEventDispatcher(viewModel, 12) },
                        label = { ReaderComposables.darkThemeLabel(currentComposer, 0) },
                        leadingIcon = { ReaderComposables.darkThemeIcon(currentComposer, 0) },
                    )
                    FilterChip(
                        selected = ReaderTheme.valueOf(settings.theme) == ReaderTheme.SYSTEM,
                        onClick = remember(viewModel) { ReaderEventDispatcher(viewModel, 13) },
                        label = { ReaderComposables.systemThemeLabel(currentComposer, 0) },
                        leadingIcon = { ReaderComposables.systemThemeIcon(currentComposer, 0) },
                    )
                }
                Spacer(Modifier.height(8.dp))
                // clickable comes before padding, so the 12dp vertical padding belongs to the
                // touch area. The whole row dispatches event 14.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable(onClick = remember(viewModel) { ReaderEventDispatcher(viewModel, 14) })
                        .padding(vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        Icons.Default.VolumeUp,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = MaterialTheme.colorScheme.primary,
                    )
                    Spacer(Modifier.width(12.dp))
                    Text(
                        "\u041e\u0437\u0432\u0443\u0447\u0438\u0432\u0430\u043d\u0438\u0435 \u043a\u043d\u0438\u0433\u0438",
                        modifier = Modifier.weight(1f),
                        style = MaterialTheme.typography.bodyLarge,
                    )
                    Icon(
                        Icons.Default.ChevronRight,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("\u0428\u0440\u0438\u0444\u0442", modifier = Modifier.weight(1f))
                    Text("${settings.fontSize}sp", color = MaterialTheme.colorScheme.primary)
                }
                // Slider steps counts the stops between the two ends, so 10 steps give 12
                // positions from 12 to 32. Each change goes to ReaderCommandHandler 1 as a Float.
                Slider(
                    value = settings.fontSize.toFloat(),
                    onValueChange = remember(viewModel) { ReaderCommandHandler(viewModel, 1) },
                    valueRange = 12f..32f,
                    steps = 10,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("\u041c\u0435\u0436\u0441\u0442\u0440\u043e\u0447\u043d\u044b\u0439", modifier = Modifier.weight(1f))
                    // String.format uses the default locale, so a spacing of 1.5 may be shown as
                    // 1,5.
                    Text(String.format("%.1f", settings.lineSpacing), color = MaterialTheme.colorScheme.primary)
                }
                // Eight steps give 10 positions from 1 to 3. Changes go to command 2.
                Slider(
                    value = settings.lineSpacing,
                    onValueChange = remember(viewModel) { ReaderCommandHandler(viewModel, 2) },
                    valueRange = 1f..3f,
                    steps = 8,
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("\u041f\u043e\u043b\u044f", modifier = Modifier.weight(1f))
                    Text("${settings.marginHorizontal}dp", color = MaterialTheme.colorScheme.primary)
                }
                // Margin positions run from 0 to 40 in 10 positions, handled by command 3. The
                // label shows the stored Int value.
                Slider(
                    value = settings.marginHorizontal.toFloat(),
                    onValueChange = remember(viewModel) { ReaderCommandHandler(viewModel, 3) },
                    valueRange = 0f..40f,
                    steps = 8,
                )
                Spacer(Modifier.height(16.dp))
                Text("\u0420\u0435\u0436\u0438\u043c", fontWeight = FontWeight.Medium)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Orientation.valueOf follows the same rule as the theme chips: the stored
                    // string must name a constant. The two chips dispatch events 15 and 16.
                    FilterChip(
                        selected = Orientation.valueOf(settings.orientation) == Orientation.VERTICAL,
                        onClick = remember(viewModel) { ReaderEventDispatcher(viewModel, 15) },
                        label = { ReaderComposables.verticalModeLabel(currentComposer, 0) },
                        leadingIcon = { ReaderComposables.verticalModeIcon(currentComposer, 0) },
                    )
                    FilterChip(
                        selected = Orientation.valueOf(settings.orientation) == Orientation.HORIZONTAL,
                        onClick = remember(viewModel) { ReaderEventDispatcher(viewModel, 16) },
                        label = { ReaderComposables.horizontalModeLabel(currentComposer, 0) },
                        leadingIcon = { ReaderComposables.horizontalModeIcon(currentComposer, 0) },
                    )
                }
                Spacer(Modifier.height(24.dp))
            } else {
                // The panel receives the current state value rather than the State holder. This
                // body reads the holder above, so a state change recomposes it and passes the
                // panel a new value.
                TtsSettingsPanel(uiState.value, viewModel)
            }
        }
    }

    /** Runs composable [content] on [scope] with the composer and change flags handed to [invoke]. */
    private fun <S> renderWith(scope: S, composer: Any?, changed: Any?, content: @Composable S.() -> Unit) {
        // A composable lambda is a ComposableLambda, which Kotlin's cast takes for a two-argument
        // function, so the scoped content runs inside a (Composer, Int) body.
        val body: @Composable () -> Unit = { scope.content() }
        (body as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
    }
}
