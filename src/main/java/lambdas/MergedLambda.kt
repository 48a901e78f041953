package lambdas

import actions.ClickAction
import android.content.Context
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.layout.LazyLayoutScrollScope
import androidx.compose.foundation.text.contextmenu.builder.TextContextMenuBuilderScope
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState_androidKt
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.foundation.text.selection.SelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.MenuBook
import androidx.compose.material3.AppBarKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.IconButtonKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.carousel.CarouselStateKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ComposerImplKt
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MovableContent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.RememberManager
import androidx.compose.runtime.SlotWriter
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.runtime.saveable.serialization.SerializableSaverKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.alledor.app.core.models.ParsedBook
import common.IndexAction
import details.BookDetailsViewModel
import details.DetailsSingletons
import details.NavigationContent
import kotlinx.serialization.KSerializer
import app.features.library.LibraryState
import app.features.library.LibraryViewModel
import library.TabContent
import app.reader.model.LibraryTab
import app.reader.ReaderColors
import reader.ReaderUiState
import app.reader.TextLabel
import app.reader.ToolbarIconContent
import titlebar.TitleContent

/**
 * Two-argument lambda that picks its body by [id] and works on the two captured values
 * [first] and [second].
 */
class MergedLambda(
    @JvmField val id: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The id fixes which two captured values are expected and what p1 and p2 must be. A
        // mismatched id, capture or argument fails with ClassCastException at the first
        // non-generic cast. Any id outside 0 to 12 falls to the else branch.
        when (id) {
            0 -> {
                val scope = p1 as SaverScope
                return SerializableSaverKt.b(first as KSerializer<*>, second as q0.d_2, scope, p2)
            }
            1 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // The body runs unless the low two bits of `changed` equal 2. For example, changed
                // = 2 lets the composer skip, while 0 or 3 makes it run. Bit 0 is passed on as the
                // second argument.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // traceEventStart and traceEventEnd are both gated on isTraceInProgress. This
                    // keeps the calls paired for the whole body.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1548852126, changed, -1,
                            "com.alledor.app.features.details.BookDetailsScreen.<anonymous> (BookDetailsScreen.kt:82)")
                    }
                    AppBarKt.TopAppBar_GHTll3U(ComposableLambdaKt.rememberComposableLambda(310450718, true,
                        TitleContent(first as State<*>, 1), composer, 54), null,
                        ComposableLambdaKt.rememberComposableLambda(-557476644, true,
                            NavigationContent(0, second as () -> Unit), composer, 54), null, 0.0f, null,
                        TopAppBarDefaults.topAppBarColors_5tl4gsc(MaterialTheme.getColorScheme(composer,
                            MaterialTheme.`$stable`).getSurface_0d7_KjU(), 0L, 0L, 0L, 0L, 0L, composer,
                            TopAppBarDefaults.`$stable` shl 18, 62), null, composer, 390, 186)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    // A skipped body still has to move past this group's slots, so later groups
                    // read the right positions.
                    composer.skipToGroupEnd()
                }
                // Composable bodies give no value, so each one returns Unit whether or not it ran.
                return Unit
            }
            2 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-506275791, changed, -1,
                            "com.alledor.app.features.details.BookDetailsScreen.<anonymous> (BookDetailsScreen.kt:243)")
                    }
                    val viewModel = first as BookDetailsViewModel
                    val changedInstance = composer.changedInstance(viewModel)
                    val onClick = second as () -> Unit
                    // Kotlin's Boolean `or` does not short-circuit, so `composer.changed(onClick)`
                    // always runs. Every changed() call reads a slot, so skipping one would shift
                    // every later slot read in this group.
                    val invalid = changedInstance or composer.changed(onClick)
                    var action = composer.rememberedValue()
                    // Composer.Empty means the slot has never been written, as on first
                    // composition. The action is rebuilt then or when an input changed. Otherwise
                    // the stored instance is reused, so TextButton gets the same lambda between
                    // recompositions.
                    if (invalid || action === Composer.Empty) {
                        action = ClickAction(1, viewModel, onClick)
                        composer.updateRememberedValue(action)
                    }
                    ButtonKt.TextButton(action as () -> Unit, null, false, null, null, null, null, null, null,
                        DetailsSingletons.buttonContent, composer, 805306368, 510)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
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
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(113015137, changed, -1,
                            "com.alledor.app.features.library.LibraryScreen.<anonymous>.<anonymous>.<anonymous> (LibraryScreen.kt:128)")
                    }
                    // Each tab reads and writes its own remembered slot, in turn. The slots follow
                    // the order of LibraryTab.entries, so reordering the entries changes which
                    // slot each tab reads.
                    for (tab in LibraryTab.entries) {
                        // The state value is read once per tab, inside the loop. Every tab is
                        // compared against the same currentTab, so at most one tab is selected.
                        val selected = ((second as State<*>).value as LibraryState).currentTab == tab
                        val viewModel = first as LibraryViewModel
                        // The key is the tab's ordinal, an Int. The same `or` rule applies, so
                        // both checks always run.
                        val invalid = composer.changedInstance(viewModel) or composer.changed(tab.ordinal)
                        var action = composer.rememberedValue()
                        if (invalid || action === Composer.Empty) {
                            action = ClickAction(4, viewModel, tab)
                            composer.updateRememberedValue(action)
                        }
                        TabKt.Tab_wqdebIU(selected, action as () -> Unit, null, false,
                            ComposableLambdaKt.rememberComposableLambda(-53869484, true, TabContent(tab, 0),
                                composer, 54),
                            ComposableLambdaKt.rememberComposableLambda(2035455445, true, TabContent(tab, 1),
                                composer, 54), 0L, 0L, null, composer, 221184, 460)
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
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
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1513535652, changed, -1,
                            "com.alledor.app.features.reader.ReaderScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:276)")
                    }
                    val book: ParsedBook? = ((second as State<*>).value as ReaderUiState).book
                    // The fixed fallback is used when there is no book or the book has no title.
                    val title: String = book?.title ?: "\u0427\u0442\u0435\u043d\u0438\u0435"
                    val ellipsis = TextOverflow.Companion.getEllipsis_gIe3tQ8()
                    val titleMedium: TextStyle = MaterialTheme.getTypography(composer, MaterialTheme.`$stable`)
                        .getTitleMedium()
                    val semiBold = FontWeight.SemiBold
                    // At most one line is shown, and a longer title ends in an ellipsis.
                    TextKt.Text_Nvy7gAk(title, null, (first as ReaderColors).text, null, 0L, null, semiBold, null, 0L,
                        null, null, 0L, ellipsis, false, 1, 0, null, titleMedium, composer, 1572864, 24960,
                        110522)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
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
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-145762334, changed, -1,
                            "com.alledor.app.features.reader.ReaderScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:285)")
                    }
                    // The icon content is remembered under its own key. That way it is not rebuilt
                    // on every recomposition of this body.
                    val lambda: ComposableLambda = ComposableLambdaKt.rememberComposableLambda(-796824572, true,
                        ToolbarIconContent(second as ReaderColors, 0), composer, 54)
                    IconButtonKt.IconButton(first as () -> Unit, null, false, null, null, null, lambda, composer,
                        1572864, 62)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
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
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1908769527, changed, -1,
                            "com.alledor.app.features.reader.BookSheet.<anonymous>.<anonymous>.<anonymous> (ReaderScreen.kt:466)")
                    }
                    (first as List<*>).forEachIndexed { index, item ->
                        val label = item as String
                        val selectedIndex: IntState = second as MutableIntState
                        // Exactly one tab is selected when the stored int is a valid index into
                        // the list. A value outside 0 until size leaves no tab selected.
                        val selected = selectedIndex.intValue == index
                        val indexChanged = composer.changed(index)
                        var action = composer.rememberedValue()
                        // Only the index is compared here, not `selectedIndex`. The action is
                        // rebuilt when the index changes or the slot is still empty.
                        if (indexChanged || action === Composer.Empty) {
                            action = IndexAction(index, selectedIndex, 1)
                            composer.updateRememberedValue(action)
                        }
                        TabKt.Tab_wqdebIU(selected, action as () -> Unit, null, false,
                            ComposableLambdaKt.rememberComposableLambda(1709597763, true, TextLabel(label, 0),
                                composer, 54), null, 0L, 0L, null, composer, 24576, 492)
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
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
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1629938898, changed, -1,
                            "com.alledor.app.features.reader.ReaderBottomBar.<anonymous>.<anonymous> (ReaderScreen.kt:1020)")
                    }
                    val menuBook: ImageVector = Icons.AutoMirrored.Filled.MenuBook
                    // The icon is fixed at 18 dp square.
                    val modifier: Modifier = SizeKt.size_3ABfNKs(Modifier, Dp.constructor_impl(18f))
                    val tint: Long
                    // The two branches open replace groups with different keys. This lets the
                    // composer tell a branch switch apart from a value change. A chapterIndex of 0
                    // or below takes the dimmed branch.
                    if ((first as ReaderUiState).chapterIndex > 0) {
                        composer.startReplaceGroup(-1291776423)
                        tint = MaterialTheme.getColorScheme(composer, MaterialTheme.`$stable`)
                            .getPrimary_0d7_KjU()
                        composer.endReplaceGroup()
                    } else {
                        // This branch makes no composable call, but it still opens and closes its
                        // own group. That keeps the group structure the same shape as in the other
                        // branch.
                        composer.startReplaceGroup(-1291775612)
                        composer.endReplaceGroup()
                        // The default mask 14 (binary 1110) leaves red, green and blue at their
                        // defaults. Only alpha changes, to 0.2, so the icon shows the text colour
                        // at 20 % opacity.
                        tint = Color.`copy_wmQWz5c$default`((second as ReaderColors).text, 0.2f, 0.0f, 0.0f, 0.0f,
                            14, null)
                    }
                    IconKt.Icon_ww6aTOc(menuBook, "\u041f\u0440\u0435\u0434.", modifier, tint, composer, 432, 0)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val scope = p1 as TextContextMenuBuilderScope
                val context = p2 as Context
                return TextFieldSelectionState_androidKt.b(first as TextFieldSelectionState, second as x1.A_2,
                    context, scope)
            }
            9 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                return SelectionContainerKt.g(first as (Composer, Int) -> Unit, second as SelectionManager,
                    composer, changed)
            }
            10 -> {
                val scope = p1 as TextContextMenuBuilderScope
                val context = p2 as Context
                return TextFieldSelectionManager_androidKt.l(first as TextFieldSelectionManager, second as x1.A_2,
                    context, scope)
            }
            11 -> {
                val delta = p1 as Float
                val offset = p2 as Float
                // p1 is cast to the delta and p2 to the offset, in that order. Swapping them would
                // raise no error, since both are Float.
                return CarouselStateKt.a(first as kotlin.jvm.internal.B_2, second as LazyLayoutScrollScope,
                    delta, offset)
            }
            12 -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                // `second` goes through as an untyped parameter. Only the movable content and the
                // composer are cast.
                return ComposerImpl.c(first as MovableContent<Any?>, second, composer, changed)
            }
            else -> {
                // Here p1 is an Int slot index, and p2 goes through unchanged. `second` must be a
                // SlotWriter and `first` a RememberManager.
                val slot = p1 as Int
                val writer = second as SlotWriter
                return ComposerImplKt.b(first as RememberManager, writer, slot, p2)
            }
        }
    }
}
