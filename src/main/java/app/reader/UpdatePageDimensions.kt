/*
 * Reader event that bundles the page width and height with a TextMeasurer and a Density.
 */
package app.reader

import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.unit.Density

data class UpdatePageDimensions(val width: Int, val height: Int, val textMeasurer: TextMeasurer, val density: Density) : ReaderEvent
