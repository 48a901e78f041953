@file:JvmName("ReaderCompose")

package app.reader

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow

// Java slots of this package call these in place of Compose's mangled JVM names (Text-…,
// Icon-…, getPrimary-…, Color.equals-impl0 …), which Java cannot write.

/** Text with every parameter at its default. */
@Composable
fun TextSlot(text: String) = Text(text)

/** One line of text that ends in an ellipsis when it does not fit. */
@Composable
fun EllipsisText(text: String) = Text(text, overflow = TextOverflow.Ellipsis, maxLines = 1)

/** An icon tinted with a packed colour. */
@Composable
fun TintedIcon(icon: ImageVector, description: String?, tint: Long) = Icon(icon, description, tint = Color(tint.toULong()))

/** The theme's primary colour, packed. */
@Composable
fun primaryColor(): Long = MaterialTheme.colorScheme.primary.value.toLong()

fun colorEquals(a: Long, b: Long): Boolean = Color(a.toULong()) == Color(b.toULong())

fun colorHash(color: Long): Int = Color(color.toULong()).hashCode()

fun colorString(color: Long): String = Color(color.toULong()).toString()
