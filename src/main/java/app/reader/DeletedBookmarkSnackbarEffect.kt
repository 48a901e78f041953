package app.reader

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Launched after a bookmark is removed: shows the snackbar that says so. */
class DeletedBookmarkSnackbarEffect(
    private val snackbarHostState: SnackbarHostState,
    @Suppress("UNUSED_PARAMETER") continuation: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        snackbarHostState.showSnackbar("Закладка удалена", duration = SnackbarDuration.Short)
    }
}
