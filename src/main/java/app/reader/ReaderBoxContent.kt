/*
 * Draws the reader screen inside a BoxWithConstraints and works out the pager size from the box
 * constraints. The screen is a stack of layers. A full-screen tappable content area shows a
 * spinner, an error or the book. Over it sit an auto-hiding top app bar and bottom progress panel,
 * a snackbar host and a caret-mode banner. Each layer reads the shared `state` holder, so a new
 * ReaderUiState value recomposes the parts that read it. User actions go to `viewModel` through
 * toggleUi, exitCaretMode and the helper composables that receive it.
 */
package app.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.reader.model.Orientation
import com.alledor.app.core.models.ReaderSettings
import kotlinx.coroutines.CoroutineScope
import lambdas.MergedLambda

/**
 * Keeps every dependency of the screen as a field, so the caller builds it once and then calls it
 * like a composable function with the box scope; most fields are only passed on to ReaderPages,
 * ReaderTopBarActions and the title and navigation lambdas.
 */
class ReaderBoxContent(
    val density: Density,
    val colors: ReaderColors,
    val settings: ReaderSettings,
    val viewModel: ReaderViewModel,
    val textMeasurer: TextMeasurer,
    val state: State<ReaderUiState>,
    val onBack: () -> Unit,
    val scope: CoroutineScope,
    val snackbarHostState: SnackbarHostState
) {
    /**
     * Runs as an operator so an instance can be called as content(boxScope); it must run inside
     * composition because it emits layout directly.
     */
    @OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(
        boxScope: BoxWithConstraintsScope
    ) {
        // Both sizes are recomputed on every recomposition from the current constraints, so a
        // rotation or window resize changes them at once.
        val containerHeight: Int
        val containerWidth: Int

        // Pixel size available to the pager: the box minus 32dp vertically and the side padding on both sides
        containerHeight = boxScope.constraints.maxHeight - density.run { 32.dp.roundToPx() }
        // Padding counts once per side. For example, maxWidth 1080px with marginHorizontal 16 at
        // density 2.75 gives 44px, so 1080 - 88 = 992px. Only the horizontal pager gets these
        // sizes.
        containerWidth = boxScope.constraints.maxWidth - density.run { settings.marginHorizontal.dp.roundToPx() } * 2

        // ═══════════════════════════════════════
        // TOP BAR + BOTTOM PROGRESS
        // ═══════════════════════════════════════
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(color(colors.background))
        ) {
            // Reader content; a tap is handed to the view model
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(viewModel) {
                            { viewModel.toggleUi() }
                        }
                    )
            ) {
                // Reading state.value here subscribes this content box to every change of the UI
                // state.
                val s = state.value
                // The branches are checked in order, so loading hides an error and an error hides
                // the book; when none holds, the box stays empty.
                when {
                    s.isLoading -> {
                        CircularProgressIndicator(
                            modifier = Modifier.align(Alignment.Center),
                            color = MaterialTheme.colorScheme.primary
                        )
                    }
                    s.errorMessage != null -> {
                        Column(
                            modifier = Modifier.align(Alignment.Center),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // The icon is decorative, so it has no content description, and it is
                            // tinted with the error colour at half opacity.
                            Icon(
                                Icons.AutoMirrored.Filled.MenuBook,
                                contentDescription = null,
                                modifier = Modifier.size(64.dp),
                                tint = MaterialTheme.colorScheme.error.copy(alpha = 0.5f)
                            )
                            Spacer(Modifier.height(12.dp))
                            Text(
                                s.errorMessage ?: "Ошибка",
                                color = MaterialTheme.colorScheme.error,
                                style = MaterialTheme.typography.titleMedium
                            )
                        }
                    }
                    s.book != null -> {
                        // Enum valueOf throws IllegalArgumentException when settings.orientation
                        // matches no Orientation constant name, so the stored setting must be an
                        // exact constant name.
                        val orient = Orientation.valueOf(settings.orientation)
                        if (orient == Orientation.HORIZONTAL) {
                            // Only the measured page layout takes the computed container size, the
                            // text measurer and the density.
                            ReaderPages.MeasuredPageContent(viewModel, s, settings, colors, containerWidth, containerHeight, textMeasurer, density)
                        } else {
                            // The vertical branch lays itself out without the precomputed sizes.
                            ReaderPages.ReaderBody(viewModel, s, settings, colors)
                        }
                    }
                }
            }

            // Auto-hide: top bar + bottom progress
            val showUi = !(state.value.isUiHidden || state.value.isCaretMode)
            if (showUi) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                ) {
                    // The title and navigation icon are passed through RunBody with MergedLambda;
                    // the actions slot builds a new ReaderTopBarActions each time it composes and
                    // calls its Content inside that receiver.
                    TopAppBar(
                        title = {
                            RunBody(MergedLambda(4, colors, state))
                        },
                        navigationIcon = {
                            RunBody(MergedLambda(5, onBack, colors))
                        },
                        actions = {
                            with(ReaderTopBarActions(colors, state, viewModel, scope, settings, snackbarHostState)) { Content() }
                        },
                        windowInsets = TopAppBarDefaults.windowInsets,
                        colors = TopAppBarDefaults.topAppBarColors(
                            containerColor = color(colors.background).copy(alpha = 0.95f),
                            navigationIconContentColor = color(colors.text),
                            titleContentColor = color(colors.text),
                            actionIconContentColor = color(colors.text)
                        )
                    )
                }
                // This snapshot is read separately from the one inside the content box, so this
                // block also recomposes on state changes.
                val s = state.value
                // The progress panel appears only once a book exists, because the progress bar and
                // the bottom bar depend on it.
                if (s.book != null) {
                    // The background comes before navigationBarsPadding, so the 95% background
                    // colour reaches under the navigation bar while the content is inset above it.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .background(color(colors.background).copy(alpha = 0.95f))
                            .navigationBarsPadding()
                    ) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The lambda form reads progressPercent only when the indicator asks
                            // for it; for example, 42 becomes 0.42. It is remembered per state
                            // holder, so the same lambda is reused across recompositions.
                            LinearProgressIndicator(
                                progress = remember(state) {
                                    { state.value.progressPercent / 100f }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(2.dp),
                                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.6f),
                                trackColor = Color.Transparent,
                                gapSize = ProgressIndicatorDefaults.LinearIndicatorTrackGapSize
                            )
                            // The bottom bar gets the current state snapshot rather than the
                            // holder, so it recomposes with this block.
                            ReaderPages.ReaderBottomBar(state.value, viewModel, colors, null)
                        }
                    }
                }
            }

            // Snackbar host — lifted above the bottom panel while the UI is shown
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = if (!(state.value.isUiHidden || state.value.isCaretMode)) 100.dp else 0.dp)
                    .navigationBarsPadding(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // This host shows any snackbar raised through snackbarHostState, which is the same
                // instance handed to ReaderTopBarActions.
                SnackbarHost(hostState = snackbarHostState)
            }

            // Caret mode hint banner
            if (state.value.isCaretMode) {
                // The banner is drawn after the content and snackbar layers, so it sits on top of
                // them at the top edge; caret mode also hides the top bar, so the two never
                // overlap.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopCenter)
                        .background(MaterialTheme.colorScheme.surface.copy(alpha = 0.70f))
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The weight gives the text all width not taken by the button, so long
                        // text wraps instead of pushing the button off the row.
                        Text(
                            "Выберите абзац для начала озвучивания",
                            modifier = Modifier.weight(1f),
                            color = color(colors.text),
                            style = MaterialTheme.typography.bodyMedium,
                            fontWeight = FontWeight.Medium
                        )
                        // The click lambda is remembered per view model, so the button does not
                        // get a new callback on each recomposition; its content is produced by
                        // calling caretHintButtonContent directly with the row scope,
                        // currentComposer and 0.
                        TextButton(
                            onClick = remember(viewModel) {
                                { viewModel.exitCaretMode() }
                            },
                            contentPadding = PaddingValues(horizontal = 12.dp),
                            content = { ReaderComposables.caretHintButtonContent.invoke(this, currentComposer, 0) }
                        )
                    }
                }
            }
        }
    }
}
