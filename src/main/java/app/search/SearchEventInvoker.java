package app.search;

import app.reader.model.SearchMode;

import W0.B_2;

/**
 * Zero-argument action that sends one search event to the command. kind picks the event: 0 author
 * mode, 1 series mode, 2 OtherEvent, 3 empty query, any other value title mode.
 */
public final class SearchEventInvoker implements l1.a_2 {
    // Fields
    public final ResumeCommand command;
    public final int kind;

    public SearchEventInvoker(ResumeCommand command, int i) {
        this.kind = i;
        this.command = command;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.command.onEvent(new ModeChanged(SearchMode.AUTHOR));
                return B_2.a;
            case 1:
                this.command.onEvent(new ModeChanged(SearchMode.SERIES));
                return B_2.a;
            case 2:
                this.command.onEvent(OtherEvent.INSTANCE);
                return B_2.a;
            case 3:
                // The empty string resets the query, which also hides the clear button.
                this.command.onEvent(new QueryChanged(""));
                return B_2.a;
            default:
                this.command.onEvent(new ModeChanged(SearchMode.TITLE));
                return B_2.a;
        }
    }
}
