/*
 * Deletes a library book within one preferences DataStore edit, then closes the delete dialog.
 */
package app.features.library

import androidx.datastore.preferences.core.edit
import app.prefs.dataStore

suspend fun LibraryViewModel.confirmRemoveBook(
    id: Int,
    format: String
) {
    database.context.dataStore.edit { prefs ->
        database.removeLibraryBook(id, format, prefs)
    }
    // This runs only after the edit completes, so if the edit throws, the dialog stays open.
    uiState.value =
        uiState.value.copy(
            isDeleteBookDialogOpen = false,
            deleteBookId = null,
            deleteBookFormat = null
        )
}
