/*
 * Shows a cover image in a full-screen black dialog whose zoom and pan live in three float states
 * created here. Those states are shared with two helper objects: one goes to the gesture detector,
 * and the other serves as both the dialog's dismiss request and the close button's click. The
 * image reads the same states in its graphics layer, so whatever the helpers write to them is what
 * gets drawn.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.bookdetails.BookmarkActionLambda
import app.search.SearchScreenLambda
import coil3.compose.AsyncImage

/** The cover at full screen: pinch to zoom (1x to 5x), drag while zoomed; closing resets the zoom. */
@Suppress("UNCHECKED_CAST")
@Composable
fun CoverViewer(url: String, onDismiss: () -> Unit) {
    // Scale starts at 1 and both offsets at 0, which draws the image untransformed; remember keeps
    // these values across recompositions while the dialog stays in composition.
    val scale = remember { mutableFloatStateOf(1f) }
    val offsetX = remember { mutableFloatStateOf(0f) }
    val offsetY = remember { mutableFloatStateOf(0f) }
    // Keyed on onDismiss, so a new callback from the caller builds a new close action; the cast
    // gives it the () -> Unit type that both Dialog and IconButton take.
    val close = remember(onDismiss) { BookmarkActionLambda(onDismiss, scale, offsetX, offsetY, 2) } as () -> Unit
    // Remembered without keys, so one instance serves the composable's whole life, which matches
    // pointerInput(Unit) starting its detector only once.
    val onGesture = remember { SearchScreenLambda(scale, offsetX, offsetY, 1) }
    // With usePlatformDefaultWidth false the dialog can span the full screen width rather than the
    // platform's default dialog width.
    Dialog(onDismissRequest = close, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black)
                .pointerInput(Unit) { detectTransformGestures(onGesture = onGesture) },
            contentAlignment = Alignment.Center,
        ) {
            AsyncImage(
                model = url,
                contentDescription = null,
                contentScale = ContentScale.Fit,
                modifier = Modifier.fillMaxSize().graphicsLayer {
                    // The states are read inside the graphicsLayer block, so a change re-runs only
                    // the layer's drawing and does not recompose the image.
                    scaleX = scale.floatValue
                    scaleY = scale.floatValue
                    translationX = offsetX.floatValue
                    translationY = offsetY.floatValue
                },
            )
            IconButton(onClick = close, modifier = Modifier.align(Alignment.TopEnd).padding(16.dp)) {
                Icon(Icons.Filled.Close, contentDescription = "Закрыть", tint = Color.White)
            }
        }
    }
}
