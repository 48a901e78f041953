/*
 * A Function0 that closes the folder error dialog. When invoked, it sends DISMISS_FOLDER_ERROR to
 * the view model's onAction, which sets showFolderErrorDialog to false. BookDetailsContent
 * remembers one instance per view model and calls it from both the dialog's dismiss request and
 * its dismiss button.
 */
package app.bookdetails;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class DismissFolderErrorAction implements Function0 {
    public final int kind;
    public final BookDetailsViewModel viewModel;

    public DismissFolderErrorAction(BookDetailsViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        BookDetailsAction action = null;
        switch (this.kind) {
            case 0:
                action = BookDetailsAction.DISMISS_FOLDER_ERROR;
                break;
            default:
                action = BookDetailsAction.DISMISS_FOLDER_ERROR;
                break;
        }

        // The call returns Unit, as Function0 requires.
        this.viewModel.onAction(action);
        return Unit.INSTANCE;
    }
}
