package app.search;

import app.reader.model.SearchMode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Zero-argument action that sends one search event to the command. kind picks the event: 0 author
 * mode, 1 series mode, 2 OtherEvent, 3 empty query, any other value title mode.
 */
public final class SearchEventInvoker implements Function0 {
    // Fields
    public final SearchViewModel command;
    public final int kind;

    public SearchEventInvoker(SearchViewModel command, int i) {
        this.kind = i;
        this.command = command;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.command.onEvent(new ModeChanged(SearchMode.AUTHOR));
                return Unit.INSTANCE;
            case 1:
                this.command.onEvent(new ModeChanged(SearchMode.SERIES));
                return Unit.INSTANCE;
            case 2:
                this.command.onEvent(OtherEvent.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                // The empty string resets the query, which also hides the clear button.
                this.command.onEvent(new QueryChanged(""));
                return Unit.INSTANCE;
            default:
                this.command.onEvent(new ModeChanged(SearchMode.BOOK_TITLE));
                return Unit.INSTANCE;
        }
    }
}
