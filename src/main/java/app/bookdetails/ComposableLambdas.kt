/*
 * Supplies small composable bodies (button labels, icon-and-label rows, list section headers and a
 * centered placeholder icon) as three-argument functions. One ComposableLambdas instance is fixed
 * to a single kind, and each call to invoke receives a layout scope, the active Composer and an
 * Int of change flags. Every numbered kind follows the same path: it casts the arguments, asks the
 * composer through shouldExecute whether to run, and then either draws its content through draw or
 * calls skipToGroupEnd. draw hands the composer straight to the content with a flag value of 0, so
 * the content never sees the caller's flags.
 */
package app.bookdetails

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Style
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxSize

/** Composable lambda bodies of several screens, selected by [kind]. */
@OptIn(InternalComposeApi::class)
class ComposableLambdas(val kind: Int) : Function3<Any?, Any?, Any?, Any> {

    /**
     * Each kind expects its own argument types, and the casts throw ClassCastException when the
     * caller passes anything else. Any kind outside 0 to 18 draws nothing.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any =
        when (kind) {
            // Kind 0 shows the row label "В настройки" (to settings).
            0 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                // The first argument is false only when, of bits 0x01 and 0x10, just 0x10 is set:
                // p3 = 0x10 gives 0x10 == 0x10, so false, while p3 = 0, 0x01 or 0x11 all give
                // true. The second argument keeps bit 0 alone, so 0x11 yields 1 and 0x10 yields 0.
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Text("В настройки")
                    }
                } else {
                    // When shouldExecute returns false, skipToGroupEnd keeps the group's earlier
                    // output and moves the composer to the group's end, so nothing is emitted
                    // anew.
                    p2.skipToGroupEnd()
                }
                // Unit is returned because invoke is declared to return Any, and every branch ends
                // with it whether it drew or skipped.
                Unit
            }
            // Kind 1 shows "Отмена" (Cancel). Kinds 5, 7 and 9 draw the same plain label, and kind
            // 10 draws a bold, primary-colored variant.
            1 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Text("Отмена")
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // Kind 2 lays out a download icon, a gap and "Скачать" (Download) in the row.
            2 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    // The icon is 18 dp with a 6 dp spacer before the text, and its null
                    // contentDescription leaves the text as the only thing accessibility services
                    // read.
                    Icon(Icons.Default.Download, modifier = Modifier.size(18.dp), contentDescription = null)
                    Spacer(Modifier.width(6.dp))
                    Text("Скачать")
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // Kind 3 mirrors kind 2 with a book icon and "Читать" (Read), using the same 18 dp
            // icon and 6 dp gap.
            3 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Icon(Icons.Default.MenuBook, modifier = Modifier.size(18.dp), contentDescription = null)
                    Spacer(Modifier.width(6.dp))
                    Text("Читать")
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // Kind 4 is the "Сохранить" (Save) label.
            4 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Text("Сохранить")
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            5 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Text("Отмена")
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // Kind 6 shows "Удалить" (Delete).
            6 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    // The error color is read from MaterialTheme during composition, so it follows
                    // whichever color scheme encloses the call.
                    Text("Удалить", color = MaterialTheme.colorScheme.error)
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            7 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Text("Отмена")
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // Kind 8 shows "Создать" (Create).
            8 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Text("Создать")
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            9 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Text("Отмена")
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            10 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    // Unlike the other "Отмена" kinds, this one uses the theme's primary color and
                    // a bold weight.
                    Text("Отмена", color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // Kind 11 shows a touch icon and "Выбрать место начала чтения" (choose where to start
            // reading).
            11 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Icon(Icons.Filled.TouchApp, contentDescription = null)
                    // These icons keep Icon's default size, and the gap is 8 dp, wider than the 6
                    // dp used by kinds 2 and 3.
                    Spacer(Modifier.width(8.dp))
                    Text("Выбрать место начала чтения")
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // Kind 12 pairs a play icon with "Читать с текущего места" (read from the current
            // position) and is spaced like kind 11.
            12 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Icon(Icons.Filled.PlayArrow, contentDescription = null)
                    Spacer(Modifier.width(8.dp))
                    Text("Читать с текущего места")
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // Kinds 13 to 15 require a LazyItemScope, so they run only as lazy list item content.
            // Kind 13 is the "Серии" (Series) header.
            13 -> { p1 as LazyItemScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    // The positional arguments are the modifier and then the color. The header
                    // uses titleSmall, SemiBold weight and 4 dp vertical padding, matching kind
                    // 15.
                    Text("Серии", Modifier.padding(vertical = 4.dp), MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // Kind 14 emits only an 8 dp tall spacer, which puts vertical space between
            // neighboring items.
            14 -> { p1 as LazyItemScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Spacer(Modifier.height(8.dp))
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // Kind 15 is the "Книги" (Books) header, styled exactly like kind 13.
            15 -> { p1 as LazyItemScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Text("Книги", Modifier.padding(vertical = 4.dp), MaterialTheme.colorScheme.primary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // Kinds 16 and 17 require a ColumnScope and draw the same content: a 28 dp style icon
            // centered in a box.
            16 -> { p1 as ColumnScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    // fillMaxSize with Alignment.Center keeps the icon in the middle of whatever
                    // space the column offers. The tint is onTertiaryContainer, the theme's
                    // content color paired with tertiary container backgrounds.
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Icon(Icons.Filled.Style, modifier = Modifier.size(28.dp), contentDescription = null, tint = MaterialTheme.colorScheme.onTertiaryContainer)
                    }
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // This branch repeats kind 16 line for line, so a change to one kind does not carry
            // over to the other.
            17 -> { p1 as ColumnScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Icon(Icons.Filled.Style, modifier = Modifier.size(28.dp), contentDescription = null, tint = MaterialTheme.colorScheme.onTertiaryContainer)
                    }
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            // Kind 18 shows "Выбрать папку" (Choose folder) and is the highest kind handled. Any
            // larger value reaches the else branch.
            18 -> { p1 as RowScope
                p2 as Composer
                p3 as Int
                if (p2.shouldExecute(p3 and 0x11 != 0x10, p3 and 1)) {
                    draw(p2) {
                    Text("Выбрать папку")
                    }
                } else {
                    p2.skipToGroupEnd()
                }
                Unit
            }
            else -> Unit
        }

    /** Runs composable [content] with the composer handed to [invoke]. */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(composer, 0)
    }
}
