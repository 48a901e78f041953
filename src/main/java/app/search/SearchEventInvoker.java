package app.search;

import app.reader.model.SearchMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument action that sends one search event to the view model. kind picks the event: 0 author
 * mode, 1 series mode, 2 SearchSubmitted, 3 empty query, any other value title mode.
 */
public final class SearchEventInvoker implements Function0 {
    public final SearchViewModel viewModel;
    public final int kind;

    public SearchEventInvoker(SearchViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.viewModel.onEvent(new ModeChanged(SearchMode.AUTHOR));
                return Unit.INSTANCE;
            case 1:
                this.viewModel.onEvent(new ModeChanged(SearchMode.SERIES));
                return Unit.INSTANCE;
            case 2:
                this.viewModel.onEvent(SearchSubmitted.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                // The empty string resets the query, which also hides the clear button.
                this.viewModel.onEvent(new QueryChanged(""));
                return Unit.INSTANCE;
            default:
                this.viewModel.onEvent(new ModeChanged(SearchMode.BOOK_TITLE));
                return Unit.INSTANCE;
        }
    }
}
