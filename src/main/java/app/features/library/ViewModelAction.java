package app.features.library;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.flow.MutableStateFlow;

/**
 * No-argument callback bound to a view model, where kind picks what it does. Every branch returns
 * Unit.INSTANCE because Function0 must return a value.
 */
public final class ViewModelAction implements Function0<Unit> {
    public final int kind;
    public final LibraryViewModel viewModel;

    public ViewModelAction(LibraryViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        // Kinds 0 to 4 all send CloseDialogsEvent and kind 5 removes the delete dialog's book. Any
        // other value sends OpenCreateCollectionEvent.
        switch (this.kind) {
            case 0: {
                this.viewModel.onEvent(CloseDialogsEvent.INSTANCE);
                return Unit.INSTANCE;
            }
            case 1: {
                this.viewModel.onEvent(CloseDialogsEvent.INSTANCE);
                return Unit.INSTANCE;
            }
            case 2: {
                this.viewModel.onEvent(CloseDialogsEvent.INSTANCE);
                return Unit.INSTANCE;
            }
            case 3: {
                this.viewModel.onEvent(CloseDialogsEvent.INSTANCE);
                return Unit.INSTANCE;
            }
            case 4: {
                this.viewModel.onEvent(CloseDialogsEvent.INSTANCE);
                return Unit.INSTANCE;
            }
            case 5: {
                // Starts the removal only when both the book id and its format are present
                LibraryViewModel libraryViewModel = this.viewModel;
                MutableStateFlow<LibraryUiState> uiState = libraryViewModel.uiState;
                Integer bookId = uiState.getValue().getDeleteBookId();
                if (bookId != null) {
                    // Unboxing is reached only after the null check, so a missing id cannot throw
                    // here.
                    int id = bookId;
                    // The state is read a second time for the format, so id and format come from
                    // two separate reads of the current value.
                    String format = uiState.getValue().getDeleteBookFormat();
                    if (format != null) {
                        BuildersKt.launch(ViewModelKt.getViewModelScope(libraryViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new RemoveBookBlock(libraryViewModel, id, format));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                this.viewModel.onEvent(OpenCreateCollectionEvent.INSTANCE);
                return Unit.INSTANCE;
            }
        }
    }
}
