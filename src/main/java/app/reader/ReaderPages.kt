/*
 * Draws the reader screen in Compose and sends what the user does back to ReaderViewModel as
 * events. ReaderScreen collects the view model's state flow, starts the book opening, and provides
 * the settings through LocalReaderSettings. It then draws the box content and whichever sheets the
 * state asks for. In paged mode MeasuredPageContent shows the current chapter's PageChunks in a
 * HorizontalPager, keeping the pager and currentPageIndex in step both ways. In scroll mode
 * ReaderBody shows the state's items in a LazyColumn and reports the first visible item as
 * ScrollProgress. Both modes draw each block through BlockContent, which uses the same BlockStyles
 * as the paginator.
 */
package app.reader

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.book.parser.ContentBlock
import app.book.parser.DispatchingFunction
import app.book.parser.Heading
import app.book.parser.ImageBlock
import app.book.parser.ParagraphBlock
import app.book.parser.Poem
import app.book.parser.Quote
import app.book.parser.SpacerBlock
import app.bookdetails.ScreenContent
import app.features.library.LazyListContent
import app.reader.model.ReaderTheme
import coil3.compose.AsyncImage
import lambdas.MergedLambda
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import com.alledor.app.core.models.Bookmark
import com.alledor.app.core.models.ParsedBook
import com.alledor.app.core.models.ReaderSettings
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged

/** Runs a composable body written as a (Composer, Int) function in the current composition. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun RunBody(body: Any) {
    (body as (Composer, Int) -> Any?)(currentComposer, 0)
}

/** Runs a composable body that takes a scope, such as ScreenContent's ColumnScope bodies. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun <S> RunBodyIn(scope: S, body: Any) {
    (body as (S, Composer, Int) -> Any?)(scope, currentComposer, 0)
}

/** The reader's colours for a theme; SYSTEM follows the system's dark setting. */
internal fun readerColors(theme: ReaderTheme, systemDark: Boolean): ReaderColors {
    // Any theme other than DARK, or SYSTEM while the system is dark, gets the light set below.
    val dark = theme == ReaderTheme.DARK || (theme == ReaderTheme.SYSTEM && systemDark)
    // Turns an ARGB literal into Compose's packed colour bits, stored as a Long; color() below
    // turns it back through toULong.
    fun c(argb: Long) = Color(argb).value.toLong()
    return if (dark) {
        // The six colours are positional, so their order must match ReaderColors' constructor, in
        // both branches.
        ReaderColors(c(0xFF121212), c(0xFFE0DED8), c(0xFF9E9E9E), c(0xFF1E1E1E), c(0xFF8C7A5B), c(0xFF3D3A1F))
    } else {
        ReaderColors(c(0xFFFAF8F3), c(0xFF1F1F1F), c(0xFF6B6B6B), c(0xFFF0EDE5), c(0xFFB08D57), c(0xFFFFF1B0))
    }
}

/** The reader settings, for the block renderer. */
internal val LocalReaderSettings = staticCompositionLocalOf { ReaderSettings() }

/** A packed colour of ReaderColors as a Compose Color. */
internal fun color(packed: Long) = Color(packed.toULong())

/**
 * The reader's composables (ReaderScreen.kt). Java restart lambdas call them with a Composer and
 * change flags, so each is a static function with no default parameters.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
object ReaderPages {

    /** The reader route: loads the book, draws the screen and its sheets. */
    @JvmStatic
    @Composable
    fun ReaderScreen(filePath: String, bookId: Int, bookFormat: String, vm: ReaderViewModel, onBack: () -> Unit) {
        // The State object itself, not its value, is handed to the effect and box lambdas below,
        // so they can read the newest state after they were created.
        val state = vm.state.collectAsState()
        // The effect restarts, cancelling the previous run, whenever the file path, book id or
        // format changes; the cast lets OpenBookCoroutine's body run as a suspend block in the
        // effect's scope.
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(filePath, bookId, bookFormat) {
            (OpenBookCoroutine(bookId, vm, null, filePath, bookFormat) as suspend CoroutineScope.() -> Unit)(this)
        }
        // A snapshot for this composition; collectAsState recomposes on every new state, so the
        // BackHandler lambda always sees a current copy.
        val s = state.value
        BackHandler {
            // BackPressed clears both sheets, the speech panel and caret mode at once; only when
            // none of the checked flags is set does back leave the screen.
            if (s.showSettings || s.showBookSheet || s.isCaretMode) vm.onEvent(BackPressed) else onBack()
        }
        val context = LocalContext.current
        val view = LocalView.current
        // Immersive reading: the system bars hide unless speech plays or is paused.
        DisposableEffect(s.isSpeaking, s.isPaused) {
            // The effect is disposed and re-run whenever isSpeaking or isPaused changes;
            // ReaderLambda with kind 2 is called with the DisposableEffectScope, and its result is
            // the effect's onDispose result.
            ReaderLambda(context, view, state, 2)(this) as DisposableEffectResult
        }
        val systemDark = isSystemInDarkTheme()
        val settings = s.settings
        // The theme is stored as a name, so valueOf throws if the stored name matches no
        // ReaderTheme constant.
        val colors = remember(settings.theme, systemDark) { readerColors(ReaderTheme.valueOf(settings.theme), systemDark) }
        val density = LocalDensity.current
        val measurer = rememberTextMeasurer()
        val scope = rememberCoroutineScope()
        // One host for the whole screen, handed to both the box content and BookSheet, so messages
        // raised in the sheet go to the same host.
        val snackbarHostState = remember { SnackbarHostState() }
        // BlockContent reads the settings from this local; since it is a static local, a new
        // settings object recomposes everything under the provider.
        CompositionLocalProvider(LocalReaderSettings provides settings) {
            BoxWithConstraints(Modifier.fillMaxSize()) {
                // ReaderBoxContent is called with the BoxWithConstraints scope, so it can see the
                // screen's constraints.
                ReaderBoxContent(density, colors, settings, vm, measurer, state, onBack, scope, snackbarHostState)(this)
            }
        }
        // The sheets sit outside the provider; ReaderSettingsSheet collects the state itself.
        if (s.showSettings) ReaderSettingsSheet(settings, vm)
        val book = s.book
        // The local val lets the null check smart-cast the book, so the sheet only opens once a
        // book is loaded.
        if (s.showBookSheet && book != null) {
            BookSheet(book, s.bookmarks, s.currentChapterIndex, s.bookSheetTab, vm, snackbarHostState)
        }
    }

    /** Paged mode: the current chapter's pages in a pager, laid out for the measured page size. */
    @JvmStatic
    @Composable
    fun MeasuredPageContent(
        vm: ReaderViewModel,
        state: ReaderUiState,
        settings: ReaderSettings,
        colors: ReaderColors,
        width: Int,
        height: Int,
        measurer: TextMeasurer,
        density: Density,
    ) {
        // Keyed on the page size, so a new width or height restarts the layout work with the same
        // measurer and density.
        @Suppress("UNCHECKED_CAST")
        LaunchedEffect(width, height) {
            (LayoutPrecomputeCoroutine(vm, width, height, measurer, density, null) as suspend CoroutineScope.() -> Unit)(this)
        }
        val chapter = state.currentChapterIndex
        // Null until the chapter is paginated; repaginate and UpdatePageDimensions empty the map,
        // and that brings back this null.
        val pages = state.chapterPages[chapter]
        if (pages == null) {
            // Returning before the key block means no pager state exists until pages arrive.
            Box(Modifier.fillMaxSize())
            return
        }
        // Each page is wrapped with its chapter and index, and the list is remembered per pages
        // list.
        val globalPages = remember(pages) { pages.mapIndexed { i, page -> GlobalPage(page, chapter, i) } }
        val horizontal = settings.marginHorizontal.dp
        // Any change of chapter, of its page list, or of restoreTimestamp (set again by
        // GoToBookmark) throws away the pager state and its effects. The new pager then starts at
        // the current page, even for a jump within the same chapter.
        key(chapter, pages, state.restoreTimestamp) {
            // The start page is clamped into range, so index 7 with 5 pages starts at page 4; the
            // range needs at least one page.
            val pagerState = rememberPagerState(state.currentPageIndex.coerceIn(0, pages.size - 1)) { globalPages.size }
            val loading = remember { mutableStateOf(false) }
            // Written on every recomposition, so the long-lived settle coroutine reads the current
            // loading flag, not the one it captured at launch.
            loading.value = state.isLoading
            @Suppress("UNCHECKED_CAST")
            LaunchedEffect(pagerState.settledPage) {
                (PageSettledCoroutine(globalPages, pagerState, state, vm, loading, null) as suspend CoroutineScope.() -> Unit)(this)
            }
            // Pages turned by events (next, previous, a jump) move the pager.
            LaunchedEffect(state.currentPageIndex) {
                // Clamped the same way, so a page index past the chapter's end cannot scroll out
                // of range.
                val target = state.currentPageIndex.coerceIn(0, pages.size - 1)
                // Skipped when the pager already rests there, so a page that the settle coroutine
                // reported back does not scroll the pager a second time.
                if (pagerState.settledPage != target) pagerState.scrollToPage(target)
            }
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    // Side thirds turn pages; the middle third shows or hides the bars.
                    .pointerInput(vm) {
                        // With a 900 px wide pager, a tap at x below 300 goes back, one above 600
                        // goes forward, and anything between toggles the bars.
                        detectTapGestures { offset ->
                            when {
                                offset.x < size.width / 3f -> vm.onEvent(PreviousPage)
                                offset.x > size.width * 2f / 3f -> vm.onEvent(NextPage)
                                else -> vm.toggleUi()
                            }
                        }
                    },
            ) { index ->
                val page = globalPages[index].page
                Column(
                    Modifier.fillMaxSize().padding(horizontal = horizontal, vertical = 16.dp),
                ) {
                    // The page's blocks are mapped back to their chapter indexes by order; orEmpty
                    // gives -1 for every block until the chapter's blocks are loaded.
                    val blocks = state.chapterBlocks[chapter].orEmpty()
                    page.blocks.forEach { block ->
                        val blockIndex = blocks.indexOfFirst { it.order == block.order }
                        // Only the block whose chapter and index both match the spoken highlight
                        // gets the highlight background.
                        val highlighted = state.highlight?.let { it.chapter == chapter && it.block == blockIndex } ?: false
                        // Pages draw at scale 1; in caret mode a tap starts speech at this block,
                        // otherwise it toggles the bars.
                        BlockContent(block, blockIndex, 1f, colors, highlighted, state.isCaretMode, {
                            if (state.isCaretMode) vm.onEvent(StartTts(chapter, blockIndex)) else vm.toggleUi()
                        })
                    }
                }
            }
        }
    }

    /** Scroll mode: the current chapter's blocks in a lazy column; the place read is reported. */
    @JvmStatic
    @Composable
    fun ReaderBody(vm: ReaderViewModel, state: ReaderUiState, settings: ReaderSettings, colors: ReaderColors) {
        // No book yet means no body at all.
        val book = state.book ?: return
        if (state.items.isEmpty()) {
            Box(Modifier.fillMaxSize())
            return
        }
        // rememberLazyListState uses its start values only on first creation, so keying on chapter
        // and restoreTimestamp is what makes a chapter change or bookmark jump open at the new
        // stored place.
        key(state.currentChapterIndex, state.restoreTimestamp) {
            // The start item is clamped into the list and the offset is kept at 0 or above.
            val listState = rememberLazyListState(
                state.currentScrollPosition.coerceIn(0, state.items.size - 1),
                state.currentScrollOffset.coerceAtLeast(0),
            )
            val items = state.items
            LaunchedEffect(listState) {
                // The pair is built from FirstVisibleLambda kinds 0 and 1, destructured below as
                // index and offset; distinctUntilChanged drops repeats, so only real scroll
                // movement is reported.
                snapshotFlow { FirstVisibleLambda(listState, 0)() as Int to FirstVisibleLambda(listState, 1)() as Int }
                    .distinctUntilChanged()
                    .collect { (index, offset) ->
                        val block = items.getOrNull(index) ?: return@collect
                        // The first value is the chapter-local percent by integer division, for
                        // example item 25 of 200 gives 12.
                        vm.onEvent(ScrollProgress(index * 100 / items.size, index, offset, block.offsetInChapter))
                    }
            }
            // While speech runs, the list follows the spoken block.
            val spoken = state.highlight
            // Re-run for each new highlight; it only scrolls when the spoken block is in this
            // chapter and inside the list.
            LaunchedEffect(spoken) {
                if (spoken != null && spoken.chapter == state.currentChapterIndex && spoken.block in items.indices) {
                    listState.animateScrollToItem(spoken.block)
                }
            }
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxSize().padding(horizontal = settings.marginHorizontal.dp),
                content = { LazyListContent(items, state, book, settings, colors, vm, 3)(this) },
            )
        }
    }

    /** The bottom bar: chapter, previous and next chapter, page or percent. */
    @JvmStatic
    @Composable
    fun ReaderBottomBar(state: ReaderUiState, vm: ReaderViewModel, colors: ReaderColors, modifier: Modifier?) {
        // No bar without a book.
        val book = state.book ?: return
        val chapter = state.currentChapterIndex
        Row(
            (modifier ?: Modifier).fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Does nothing on the first chapter; jumpToChapter closes the sheet, resets the
            // position and clears the highlight.
            IconButton(onClick = { if (chapter > 0) vm.jumpToChapter(chapter - 1) }) {
                RunBody(MergedLambda(7, state, colors))
            }
            // An index outside the chapter list gives an empty title instead of throwing.
            val title = book.chapters.getOrNull(chapter)?.title.orEmpty()
            val pages = state.chapterPages[chapter]
            // Paged mode with pages shows a one-based count, so page index 2 of 12 reads "3 / 12";
            // otherwise it shows the book-wide percent, such as "42%".
            val place = if (!state.isVerticalMode && pages != null) "${state.currentPageIndex + 1} / ${pages.size}" else "${state.progressPercent}%"
            Text(
                title,
                modifier = Modifier.weight(1f).clickable { vm.onEvent(ShowBookSheet) },
                color = color(colors.text),
                maxLines = 1,
                style = MaterialTheme.typography.bodySmall,
            )
            Text(place, color = color(colors.textSecondary), style = MaterialTheme.typography.bodySmall)
            // Does nothing on the last chapter.
            TextButton(onClick = { if (chapter + 1 < book.chapters.size) vm.jumpToChapter(chapter + 1) }) {
                Text("След.", color = color(colors.text))
            }
        }
    }

    /** One content block: heading, paragraph, quote with its bar, poem, image or spacer. */
    @JvmStatic
    @Composable
    fun BlockContent(
        block: ContentBlock,
        blockIndex: Int,
        scale: Float,
        colors: ReaderColors,
        highlighted: Boolean,
        tappable: Boolean,
        action: () -> Unit,
    ) {
        // Read from the local that ReaderScreen provides; without a provider the default
        // ReaderSettings() applies.
        val settings = LocalReaderSettings.current
        val density = LocalDensity.current
        // Drawn with the styles and spacings the paginator measures with, so a page holds what it measured.
        val styles = remember(settings.fontSize, settings.lineSpacing, scale, density) {
            // Only the font size is scaled; the styles are rebuilt only when font size, line
            // spacing, scale or density change.
            BlockStyles(settings.fontSize * scale, settings.lineSpacing, density)
        }
        // Converts BlockStyles' pixel values to dp; for example 48 px at density 3 gives 16 dp.
        fun dp(px: Float) = with(density) { px.toDp() }
        val text = color(colors.text)
        val background = if (highlighted) color(colors.selectionHighlight) else Color.Transparent
        // The background is applied before the click handler, and the handler is added only for
        // tappable blocks, so other blocks take no taps here.
        val modifier = Modifier.fillMaxWidth().background(background).then(if (tappable) Modifier.clickable(onClick = action) else Modifier)
        // A block of any type not listed here draws nothing.
        when (block) {
            is Heading -> Text(
                block.text,
                modifier.padding(top = dp(styles.headingTopPx), bottom = dp(styles.headingBottomPx)),
                color = text,
                textAlign = TextAlign.Center,
                style = styles.headingStyles[block.level] ?: styles.defaultHeadingStyle,
            )
            is ParagraphBlock -> Text(
                block.text,
                modifier.padding(bottom = if (block.hasContinuation) 0.dp else dp(styles.paragraphSpacingPx)),
                color = text,
                style = styles.contentStyle,
            )
            is Quote -> Column(
                modifier.padding(vertical = dp(styles.quoteSpacingPx)).background(color(colors.quoteBackground))
                    .drawWithContent { DispatchingFunction(colors, 5).invoke(this) }.padding(dp(styles.quotePaddingPx)),
            ) {
                // The quote's outer padding lies outside its background, and the inner padding
                // lies inside the drawn bar, so the text is inset from both.
                Text(block.text, color = text, style = styles.quoteStyle)
                // The author line and its spacer only appear when the quote has an author.
                block.author?.let {
                    Spacer(Modifier.height(dp(styles.quoteAuthorSpacingPx)))
                    Text(it, color = color(colors.textSecondary), style = styles.quoteAuthorStyle)
                }
            }
            is Poem -> Column(modifier.padding(vertical = dp(styles.poemSpacingPx))) {
                // The title and the space below it appear only for titled poems.
                block.title?.let {
                    Text(it, color = text, style = styles.poemTitleStyle)
                    Spacer(Modifier.height(dp(styles.poemTitleSpacingPx)))
                }
                // Each line is its own Text, so lines never run together.
                block.lines.forEach { Text(it, color = text, style = styles.poemStyle) }
                // The author line and its spacer only appear when the poem has an author.
                block.author?.let {
                    Spacer(Modifier.height(dp(styles.poemAuthorSpacingPx)))
                    Text(it, color = color(colors.textSecondary), style = styles.poemAuthorStyle)
                }
            }
            // The picture saved from the book, scaled to fit the height the paginator counts.
            is ImageBlock -> AsyncImage(
                model = File(block.src),
                contentDescription = block.alt,
                modifier = modifier.height(dp(styles.estimatedImageHeight())),
                contentScale = ContentScale.Fit,
            )
            is SpacerBlock -> Spacer(modifier.height(block.height.dp))
        }
    }

    /** The book sheet: chapters and bookmarks tabs. */
    @JvmStatic
    @Composable
    fun BookSheet(
        book: ParsedBook,
        bookmarks: List<Bookmark>,
        currentChapter: Int,
        initialTab: Int,
        viewModel: ReaderViewModel,
        snackbarHostState: SnackbarHostState,
    ) {
        // Keyed on initialTab, so opening the sheet on the other tab resets the choice, while
        // switching tabs inside the sheet only changes this state.
        val selectedTab = remember(initialTab) { mutableIntStateOf(initialTab) }
        // Dismissing runs ReaderEventDispatcher with kind 2, the same dismiss handler the settings
        // sheet uses.
        ModalBottomSheet(onDismissRequest = ReaderEventDispatcher(viewModel, 2)) {
            // The content object is built again on each recomposition and draws itself in the
            // sheet's column scope.
            val sheet = BookSheetContent(selectedTab, bookmarks, book, currentChapter, viewModel, bookmarks, snackbarHostState)
            with(sheet) { Content() }
        }
    }

    /** The chapter list; the current chapter is marked. */
    @JvmStatic
    @Composable
    fun ChapterList(chapters: List<String>, currentChapter: Int, onChapterClick: (Int) -> Unit) {
        // The chapters are copied into a new ArrayList before they go to DispatchLambda.
        LazyColumn(Modifier.fillMaxSize()) { DispatchLambda(ArrayList(chapters), currentChapter, onChapterClick, 0)(this) }
    }

    /** The bookmark list of the book sheet. */
    @JvmStatic
    @Composable
    fun BookmarksList(bookmarks: List<Bookmark>, chapters: List<String>, viewModel: ReaderViewModel, snackbarState: SnackbarHostState) {
        // Remembered before the empty list's early return, so deleting the last bookmark keeps its snackbar.
        val scope = rememberCoroutineScope()
        if (bookmarks.isEmpty()) {
            // An empty list shows only a message and no list.
            Text("Закладок нет", Modifier.padding(24.dp), color = MaterialTheme.colorScheme.onSurfaceVariant)
            return
        }
        // Dates use day, month, year, hours and minutes in the device locale; the formatter is
        // built once per composition.
        val format = remember { SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()) }
        LazyColumn(Modifier.fillMaxSize()) {
            // LazyListContent kind 2 builds the rows; it gets the coroutine scope and snackbar
            // host for the row actions.
            LazyListContent(bookmarks, viewModel, scope, snackbarState, format, ArrayList(chapters), 2)(this)
        }
    }

    /** The reading settings sheet (body: ScreenContent kind 3) with the speech panel. */
    @JvmStatic
    @Composable
    fun ReaderSettingsSheet(settings: ReaderSettings, vm: ReaderViewModel) {
        // The sheet collects the state flow itself, so its content stays current even though it is
        // drawn outside ReaderScreen's provider.
        val state = vm.state.collectAsState()
        ModalBottomSheet(onDismissRequest = ReaderEventDispatcher(vm, 2)) {
            // ScreenContent kind 3 runs in the sheet's ColumnScope.
            RunBodyIn(this, ScreenContent(vm, settings, state, 3))
        }
    }

    /** The book sheet for a state: chapters first. */
    @JvmStatic
    @Composable
    fun ChapterListSheet(state: ReaderUiState, vm: ReaderViewModel) {
        // Without a book the sheet is not shown.
        val book = state.book ?: return
        // Always opens on the chapters tab and uses its own remembered snackbar host, not the
        // screen's.
        BookSheet(book, state.bookmarks, state.currentChapterIndex, 0, vm, remember { SnackbarHostState() })
    }
}
