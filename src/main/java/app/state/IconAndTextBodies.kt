/*
 * Implements one two-argument function whose behaviour is chosen by the id given at construction,
 * so a single class serves many unrelated callbacks. Ids 0 to 3 are helpers over coroutine context
 * elements, shaped like the accumulator-then-element operation that CoroutineContext.fold takes:
 * an equality test, an element counter, a counter of ThreadContextElement entries that returns the
 * element itself when there is just one, and a finder of the first such element. Ids 7 to 28, and
 * every id without a branch, are composable bodies. Each takes a Composer and change flags, runs
 * or skips its group, wraps the work in optional trace events, and draws one fixed icon or text.
 * The instance keeps no state beyond the id, so calls do not affect each other.
 */
package app.state

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlaylistAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

/** Several two-argument callbacks merged into one class; [lambdaId] selects which body runs. */
@OptIn(InternalComposeApi::class)
class IconAndTextBodies(val lambdaId: Int) : Function2<Any?, Any?, Any?> {

    /**
     * Each lambdaId casts both arguments to fixed types, so a caller passing the wrong types for
     * its id gets a ClassCastException rather than a null result. The return type also differs by
     * id: Boolean, Int, the element or Unit.
     */
    override fun invoke(first: Any?, second: Any?): Any? {
        // The id is fixed at construction, so an instance always runs the same branch. Ids 4, 5
        // and 6 have no branch of their own and reach the final body.
        return when (lambdaId) {
            // Uses structural equality (equals), not identity, and accepts nulls on either side.
            0 -> first == second
            1 -> {
                // A non-Int accumulator throws here before the element is looked at, so this
                // branch needs an Int seed such as 0.
                val count = first as Int
                // The cast is only a type check: a non-ContextElement second argument throws, but
                // the element itself never affects the count. Starting from 0, three elements give
                // 3.
                val element = second as CoroutineContext.Element
                // The result is the seed plus the number of elements seen, so a seed of 5 folded
                // over two elements gives 7.
                count + 1
            }
            // Trace a fold from 0 over a plain element P and ThreadContextElements T1, T2, T3 in
            // the order P, T1, P, T2, T3: P keeps 0, T1 gives T1, P keeps T1, T2 gives 2, and T3
            // gives 3. So an element result means exactly one was seen, 0 means none, and a number
            // n above 1 means n were seen.
            2 -> {
                // The element cast comes first, so a second argument that is not an element throws
                // even where the accumulator would have passed through.
                val element = second as CoroutineContext.Element
                var result = first
                if (element is ThreadContextElement<*>) {
                    // A non-Int accumulator counts as 1 instead of throwing. This happens once the
                    // accumulator has been replaced by an element.
                    val count = first as? Int ?: 1
                    // Zero is the only value that hands back the element itself. Otherwise the
                    // count goes up, so 0 becomes the element and 2 becomes 3. If the accumulator
                    // is already an element, the next ThreadContextElement turns it into 2.
                    result = if (count == 0) element else count + 1
                }
                // Elements that are not ThreadContextElement pass the accumulator through unchanged,
                // whatever its type.
                result
            }
            // Unlike lambdaIds 1 and 2, this branch never counts; it only keeps an element or
            // null.
            3 -> {
                // Null is the seed meaning nothing has been found yet. Any other accumulator that
                // is not a ThreadContextElement throws at this cast.
                var found = first as ThreadContextElement<*>?
                val element = second as CoroutineContext.Element
                // Only the first ThreadContextElement is kept. Once found is non-null, later matches
                // never replace it, and non-matching elements never clear it.
                if (found == null) {
                    // Folding from null over P, T1, T2 gives null, then T1, then T1 again. The
                    // result is the first ThreadContextElement in fold order, or null when there
                    // is none.
                    found = if (element is ThreadContextElement<*>) element else null
                }
                found
            }
            // From this branch on, the first argument must be a Composer and the second an Int of
            // change flags. Any other types throw at these casts.
            7 -> {
                val composer = first as Composer
                val changed = second as Int
                // Only the low two bits of the change flags decide whether parameters count as changed,
                // and only bit 0 is passed as flags. For example, 6 gives 6 and 3 = 2, so nothing
                // is reported changed and flags is 0. With 7, 7 and 3 = 3, so it counts as changed
                // and flags is 1. The same test opens every UI body below.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // Tracing calls are made only while a trace is in progress. The end call
                    // repeats the same check so each start has a matching end.
                    if (isTraceInProgress()) {
                        // The key and label are read only by tracing tools. Each branch passes its
                        // own key, so changing one alters traces and not what is drawn.
                        traceEventStart(-1259051650, changed, -1,
                            "com.alledor.app.features.details.ComposableSingletons\$BookDetailsScreenKt.lambda\$-1259051650.<anonymous> (BookDetailsScreen.kt:90)")
                    }
                    // renderWith hands the same composer and flags to the inner content, so the
                    // icon is emitted inside the group that this call belongs to.
                    renderWith(composer, changed) {
                    // An AutoMirrored icon is flipped horizontally when the layout direction is
                    // right to left.
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "\u041d\u0430\u0437\u0430\u0434"
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // When the body is skipped, the composer must move past this group's stored
                    // content. Otherwise the next group would read this one's slots.
                    composer.skipToGroupEnd()
                }
                // The same value is returned whether the body ran or was skipped.
                Unit
            }
            // Uses the same gate, tracing and skip as lambdaId 7, with a plain text body.
            8 -> {
                val composer = first as Composer
                val changed = second as Int
                // With nothing changed, shouldExecute still lets the body run when the composer
                // cannot skip, so the flags alone do not decide whether it runs.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(2127384237, changed, -1,
                            "com.alledor.app.features.details.ComposableSingletons\$BookDetailsScreenKt.lambda\$2127384237.<anonymous> (BookDetailsScreen.kt:240)")
                    }
                    // Escaped text, kept escaped so the file's encoding cannot alter it.
                    renderWith(composer, changed) {
                    // No style, colour or line limit is set. The text takes the surrounding text
                    // style and content colour, and wraps when it is longer than the available
                    // width.
                    Text(text = "\u0414\u043e\u0441\u0442\u0443\u043f \u043a \u043f\u0430\u043f\u043a\u0435 \u043f\u043e\u0442\u0435\u0440\u044f\u043d")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    // Skipping keeps what this body drew last time; the text is not compared
                    // again.
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Like lambdaId 17, this body carries a full sentence. With no maxLines it takes as
            // many lines as the width requires.
            9 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1712057420, changed, -1,
                            "com.alledor.app.features.details.ComposableSingletons\$BookDetailsScreenKt.lambda\$1712057420.<anonymous> (BookDetailsScreen.kt:241)")
                    }
                    renderWith(composer, changed) {
                    Text(text = "\u0412\u044b\u0431\u0440\u0430\u043d\u043d\u0430\u044f \u043f\u0430\u043f\u043a\u0430 \u0434\u043b\u044f \u0437\u0430\u0433\u0440\u0443\u0437\u043e\u043a \u0431\u043e\u043b\u044c\u0448\u0435 \u043d\u0435 \u0434\u043e\u0441\u0442\u0443\u043f\u043d\u0430. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u0432\u044b\u0431\u0435\u0440\u0438\u0442\u0435 \u043f\u0430\u043f\u043a\u0443 \u0437\u0430\u043d\u043e\u0432\u043e \u0432 \u043d\u0430\u0441\u0442\u0440\u043e\u0439\u043a\u0430\u0445.")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // This is one of three delete icons here, with lambdaIds 22 and 28. It is the smallest
            // of them and the only one at 0.7 alpha.
            10 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(2068288945, changed, -1,
                            "com.alledor.app.features.details.ComposableSingletons\$BookDetailsScreenKt.lambda\$2068288945.<anonymous> (BookDetailsScreen.kt:310)")
                    }
                    // lambdaId 28 uses the same description escapes but no size and a 0.6 alpha
                    // tint, so the two delete icons must be edited separately.
                    renderWith(composer, changed) {
                    // copy changes only the alpha, so the tint still follows the theme's error
                    // colour in both light and dark schemes.
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c",
                        modifier = Modifier.size(16.dp),
                        tint = MaterialTheme.colorScheme.error.copy(alpha = 0.7f)
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-875712123, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$-875712123.<anonymous> (LibraryScreen.kt:105)")
                    }
                    // The heading is made bold through FontWeight.Bold alone. Size and colour come
                    // from the surrounding text style.
                    renderWith(composer, changed) {
                    Text(
                        text = "\u0411\u0438\u0431\u043b\u0438\u043e\u0442\u0435\u043a\u0430",
                        fontWeight = FontWeight.Bold
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // No size or tint is set, so the icon takes the default Icon size and the surrounding
            // content colour. The description is what accessibility services read for it.
            12 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1777200360, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$-1777200360.<anonymous> (LibraryScreen.kt:110)")
                    }
                    renderWith(composer, changed) {
                    Icon(
                        imageVector = Icons.Default.Add,
                        contentDescription = "\u0418\u043c\u043f\u043e\u0440\u0442 \u043a\u043d\u0438\u0433\u0438"
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            13 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-2040692864, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$-2040692864.<anonymous> (LibraryScreen.kt:431)")
                    }
                    // The same escaped text appears under lambdaId 24. Changing one does not
                    // change the other.
                    renderWith(composer, changed) {
                    Text(text = "\u041f\u0435\u0440\u0435\u0438\u043c\u0435\u043d\u043e\u0432\u0430\u0442\u044c")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            14 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-933433317, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$-933433317.<anonymous> (LibraryScreen.kt:432)")
                    }
                    // The same escaped text appears under lambdaId 27.
                    renderWith(composer, changed) {
                    Text(text = "\u041d\u0430\u0437\u0432\u0430\u043d\u0438\u0435")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            15 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(851090099, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$851090099.<anonymous> (LibraryScreen.kt:114)")
                    }
                    renderWith(composer, changed) {
                    // As with lambdaId 12, the size and colour come from Icon defaults and the
                    // surrounding content colour.
                    Icon(
                        imageVector = Icons.Default.CreateNewFolder,
                        contentDescription = "\u041d\u043e\u0432\u0430\u044f \u043a\u043e\u043b\u043b\u0435\u043a\u0446\u0438\u044f"
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            16 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1930047014, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$-1930047014.<anonymous> (LibraryScreen.kt:227)")
                    }
                    // Shown together with lambdaId 17, which holds the longer body text.
                    renderWith(composer, changed) {
                    Text(text = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c \u043a\u043d\u0438\u0433\u0443?")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            17 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(93452537, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$93452537.<anonymous> (LibraryScreen.kt:228)")
                    }
                    renderWith(composer, changed) {
                    Text(text = "\u041a\u043d\u0438\u0433\u0430 \u0431\u0443\u0434\u0435\u0442 \u0443\u0434\u0430\u043b\u0435\u043d\u0430 \u0438\u0437 \u0431\u0438\u0431\u043b\u0438\u043e\u0442\u0435\u043a\u0438 \u0438 \u0441 \u0443\u0441\u0442\u0440\u043e\u0439\u0441\u0442\u0432\u0430.")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            18 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-2140497156, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$-2140497156.<anonymous> (LibraryScreen.kt:365)")
                    }
                    // The same escaped text and error colour appear under lambdaId 25, each kept
                    // separately.
                    renderWith(composer, changed) {
                    Text(
                        text = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c",
                        color = MaterialTheme.colorScheme.error
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            19 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1066729756, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$1066729756.<anonymous> (LibraryScreen.kt:360)")
                    }
                    // The icon is drawn at 20 dp. The icon under lambdaId 23 uses the same image
                    // at 16 dp with no description.
                    renderWith(composer, changed) {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = "\u0415\u0449\u0451",
                        modifier = Modifier.size(20.dp)
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // This is a plain label with the default style and colour, and its escaped text
            // appears in no other branch.
            20 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(688386053, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$688386053.<anonymous> (LibraryScreen.kt:363)")
                    }
                    renderWith(composer, changed) {
                    Text(text = "\u0412 \u043a\u043e\u043b\u043b\u0435\u043a\u0446\u0438\u044e")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Shares the 18 dp size with the delete icon under lambdaId 22. Neither has a
            // description.
            21 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1951355208, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$1951355208.<anonymous> (LibraryScreen.kt:364)")
                    }
                    // A null contentDescription leaves the icon undescribed for accessibility
                    // services, so any spoken label has to come from the surrounding content.
                    renderWith(composer, changed) {
                    Icon(
                        imageVector = Icons.Default.PlaylistAdd,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            22 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(392083327, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$392083327.<anonymous> (LibraryScreen.kt:366)")
                    }
                    // Also undescribed, and tinted with the full error colour, unlike the 0.7 and
                    // 0.6 alpha delete icons.
                    renderWith(composer, changed) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = MaterialTheme.colorScheme.error
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            23 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-179344017, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$-179344017.<anonymous> (LibraryScreen.kt:394)")
                    }
                    // Undescribed and 16 dp, unlike the 20 dp described icon under lambdaId 19.
                    renderWith(composer, changed) {
                    Icon(
                        imageVector = Icons.Default.MoreVert,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // The trace key differs from lambdaId 13's even though both draw the same text, so the
            // two stay separate in traces.
            24 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1265738598, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$1265738598.<anonymous> (LibraryScreen.kt:396)")
                    }
                    renderWith(composer, changed) {
                    Text(text = "\u041f\u0435\u0440\u0435\u0438\u043c\u0435\u043d\u043e\u0432\u0430\u0442\u044c")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // Matches lambdaId 18 in text and colour; only the trace key tells the two apart.
            25 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-1356572785, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$-1356572785.<anonymous> (LibraryScreen.kt:397)")
                    }
                    renderWith(composer, changed) {
                    Text(
                        text = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c",
                        color = MaterialTheme.colorScheme.error
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            26 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1979820091, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$1979820091.<anonymous> (LibraryScreen.kt:421)")
                    }
                    // The same escaped text is the icon description under lambdaId 15.
                    renderWith(composer, changed) {
                    Text(text = "\u041d\u043e\u0432\u0430\u044f \u043a\u043e\u043b\u043b\u0435\u043a\u0446\u0438\u044f")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            27 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-747773952, changed, -1,
                            "com.alledor.app.features.library.ComposableSingletons\$LibraryScreenKt.lambda\$-747773952.<anonymous> (LibraryScreen.kt:422)")
                    }
                    renderWith(composer, changed) {
                    Text(text = "\u041d\u0430\u0437\u0432\u0430\u043d\u0438\u0435")
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            // This is the third delete icon. It has the default size, 0.6 alpha and a description,
            // unlike the undescribed full-colour icon under lambdaId 22.
            28 -> {
                val composer = first as Composer
                val changed = second as Int
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(1004183912, changed, -1,
                            "com.alledor.app.features.reader.ComposableSingletons\$ReaderScreenKt.lambda\$1004183912.<anonymous> (ReaderScreen.kt:581)")
                    }
                    // No size modifier is given, so the icon keeps the default Icon size.
                    renderWith(composer, changed) {
                    Icon(
                        imageVector = Icons.Default.Delete,
                        contentDescription = "\u0423\u0434\u0430\u043b\u0438\u0442\u044c",
                        tint = MaterialTheme.colorScheme.error.copy(alpha = 0.6f)
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            else -> {
                // Every lambdaId not matched above, including negative values and anything above
                // 28, falls through to this body and draws the pause icon.
                val composer = first as Composer
                val changed = second as Int
                // Uses the same gate as the other bodies. The pause icon drawn here is 48 dp and
                // tinted with the primary colour, making it the largest icon in this class and the
                // only one tinted primary.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(-85262830, changed, -1,
                            "com.alledor.app.features.reader.ComposableSingletons\$ReaderScreenKt.lambda\$-85262830.<anonymous> (ReaderScreen.kt:1162)")
                    }
                    renderWith(composer, changed) {
                    Icon(
                        imageVector = Icons.Default.Pause,
                        contentDescription = "\u041f\u0430\u0443\u0437\u0430",
                        modifier = Modifier.size(48.dp),
                        tint = MaterialTheme.colorScheme.primary
                    )
                    }
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }

    /** Runs composable [content] with the composer and change flags handed to [invoke]. */
    private fun renderWith(composer: Composer, changed: Int, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit)(composer, changed)
    }
}
