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

    public ViewModelAction(LibraryViewModel libraryViewModel, int kind) {
        this.kind = kind;
        this.viewModel = libraryViewModel;
    }

    @Override
    public final Unit invoke() {
        // Kinds 0 to 4 all send SimpleEvent and kind 5 removes the delete dialog's book. Any other value
        // sends AlternateEvent.
        switch (this.kind) {
            case 0: {
                SimpleEvent simpleEvent = SimpleEvent.INSTANCE;
                this.viewModel.onEvent(simpleEvent);
                return Unit.INSTANCE;
            }
            case 1: {
                SimpleEvent simpleEvent = SimpleEvent.INSTANCE;
                this.viewModel.onEvent(simpleEvent);
                return Unit.INSTANCE;
            }
            case 2: {
                SimpleEvent simpleEvent = SimpleEvent.INSTANCE;
                this.viewModel.onEvent(simpleEvent);
                return Unit.INSTANCE;
            }
            case 3: {
                SimpleEvent simpleEvent = SimpleEvent.INSTANCE;
                this.viewModel.onEvent(simpleEvent);
                return Unit.INSTANCE;
            }
            case 4: {
                SimpleEvent simpleEvent = SimpleEvent.INSTANCE;
                this.viewModel.onEvent(simpleEvent);
                return Unit.INSTANCE;
            }
            case 5: {
                // Starts the removal only when both the book id and its format are present
                LibraryViewModel libraryViewModel = this.viewModel;
                MutableStateFlow<LibraryUiState> uiState = libraryViewModel.uiState;
                Integer collectionId = uiState.getValue().getDeleteBookId();
                if (collectionId != null) {
                    // Unboxing is reached only after the null check, so a missing id cannot throw
                    // here.
                    int id = collectionId;
                    // The state is read a second time for the name, so id and name come from two
                    // separate reads of the current value.
                    String name = uiState.getValue().getDeleteBookFormat();
                    if (name != null) {
                        BuildersKt.launch(ViewModelKt.getViewModelScope(libraryViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) new UpdateCollectionBlock(libraryViewModel, id, name));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                AlternateEvent alternateEvent = AlternateEvent.INSTANCE;
                this.viewModel.onEvent(alternateEvent);
                return Unit.INSTANCE;
            }
        }
    }
}
