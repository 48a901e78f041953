package app.features.library;

import androidx.lifecycle.ViewModelKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * No-argument callback bound to a view model, where kind picks what it does. Every branch returns
 * Unit.INSTANCE because Function0 must return a value.
 */
public final class ViewModelAction implements Function0 {
    public final int kind;
    public final LibraryViewModel viewModel;

    public ViewModelAction(LibraryViewModel libraryViewModel, int kind) {
        this.kind = kind;
        this.viewModel = libraryViewModel;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 to 4 all send SimpleEvent and kind 5 starts a collection update. Any other value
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
                // Starts the update only when both the collection id and the name are present
                LibraryViewModel libraryViewModel = this.viewModel;
                A1.f0_2 uiState = libraryViewModel.uiState;
                Integer collectionId = ((LibraryUiState) uiState.getValue()).pendingCollectionId;
                if (collectionId != null) {
                    // Unboxing is reached only after the null check, so a missing id cannot throw
                    // here.
                    int id = collectionId;
                    // The state is read a second time for the name, so id and name come from two
                    // separate reads of the current value.
                    String name = ((LibraryUiState) uiState.getValue()).pendingCollectionName;
                    if (name != null) {
                        x1.C_2.v(ViewModelKt.getViewModelScope(libraryViewModel), null, null, new UpdateCollectionBlock(libraryViewModel, id, name, null), 3);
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
