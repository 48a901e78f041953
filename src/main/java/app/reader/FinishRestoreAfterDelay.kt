/*
 * Ends a position restore in two updates: it clears both restore flags at once, then sets
 * initialRestoreComplete 400 ms later.
 */
package app.reader

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class FinishRestoreAfterDelay(private val viewModel: ReaderViewModel) {
    suspend operator fun invoke() {
        viewModel.state.update { it.copy(isRestoringPosition = false, isRestoreScrollPending = false) }
        delay(400)
        viewModel.state.update { it.copy(initialRestoreComplete = true) }
    }
}
