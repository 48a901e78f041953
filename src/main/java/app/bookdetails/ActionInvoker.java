package app.bookdetails;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ActionInvoker implements Function0 {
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
