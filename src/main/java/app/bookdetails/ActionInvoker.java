package app.bookdetails;

import functions.ComposeAction;

import lang.Unit;

public final class ActionInvoker implements ComposeAction {
    public final int kind;
    public final BookDetailsViewModel host;

    public ActionInvoker(BookDetailsViewModel host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke() {
        BookDetailsAction action = null;
        switch (this.kind) {
            case 0:
                action = BookDetailsAction.DEFAULT;
                break;
            default:
                action = BookDetailsAction.DEFAULT;
                break;
        }

        this.host.onAction(action);
        return Unit.INSTANCE;
    }
}
