package app.bookdetails

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.ui.components.CoverViewer
import lambdas.MergedLambda

/** The book details screen. */
object BookDetailsContent {
    /**
     * onReadBook gets the file path and the format extension of a downloaded format; onOpenSettings
     * leaves for the settings when the download folder can no longer be written.
     */
    @Composable
    fun BookDetailsScreen(
        bookId: Int,
        viewModel: BookDetailsViewModel,
        onBackClick: () -> Unit,
        onReadBook: (String, String) -> Unit,
        onOpenSettings: () -> Unit,
    ) {
        val detailsState = viewModel.uiState.collectAsState()
        // Holds the cover URL while the cover viewer is open.
        val coverState = remember(bookId) { mutableStateOf<String?>(null) }
        Scaffold(
            topBar = { MergedLambda(1, detailsState, onBackClick).invoke(currentComposer, 0) },
        ) { innerPadding ->
            BookDetailsBodies(detailsState, coverState, viewModel, onReadBook, 1)
                .invoke(innerPadding, currentComposer, 0)
        }
        if (detailsState.value.showFolderErrorDialog) {
            val onDismiss = remember(viewModel) { DismissFolderErrorAction(viewModel, 0) }
            AlertDialog(
                onDismissRequest = { onDismiss.invoke() },
                confirmButton = { MergedLambda(2, viewModel, onOpenSettings).invoke(currentComposer, 0) },
                dismissButton = {
                    TextButton(onClick = { onDismiss.invoke() }) { ComposableLambdas(1).invoke(this, currentComposer, 0) }
                },
                title = { BookDetailsComposables.folderErrorTitle.invoke(currentComposer, 0) },
                text = { BookDetailsComposables.folderErrorText.invoke(currentComposer, 0) },
            )
        }
        coverState.value?.let { url -> CoverViewer(url) { coverState.value = null } }
    }
}
