package app.features.library

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/**
 * A composable body held as a plain Function2 of composer and flags (a ComposableLambda of
 * ComposeLambdas, a Java or Kotlin body class) as a composable slot.
 */
@Suppress("UNCHECKED_CAST")
fun composableSlot(body: Any): @Composable () -> Unit = { (body as (Composer, Int) -> Any?)(currentComposer, 0) }

/** Runs composable content with the composer and flags a body class was handed. */
@Suppress("UNCHECKED_CAST")
internal fun renderWith(composer: Any?, changed: Any?, content: @Composable () -> Unit) {
    (content as (Composer, Int) -> Unit)(composer as Composer, changed as Int)
}
