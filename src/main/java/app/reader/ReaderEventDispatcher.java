/*
 * Zero-argument click handler whose classId selects which action reaches the view model. Most ids
 * post one event through onEvent. Id 20 instead launches PageAdvancer on the view model's
 * coroutine scope, and any id not listed, including negative ones, calls loadVoices. Several ids
 * map to the same event, so they behave identically: 8 and 9 both send ToggleBookmark, 7 and 10
 * send ShowBookSheet, and 14 and 17 send ToggleTtsSettings.
 */
package app.reader;

import androidx.lifecycle.ViewModelKt;
import app.reader.model.Orientation;
import app.reader.model.ReaderTheme;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function0;

public final class ReaderEventDispatcher implements Function0<Unit> {
    /**
     * Fixed at construction, this selects the branch on every invoke.
     */
    public final int classId;
    public final ReaderViewModel viewModel;

    public ReaderEventDispatcher(ReaderViewModel viewModel, int classId) {
        this.classId = classId;
        this.viewModel = viewModel;
    }

    @Override
    public final Unit invoke() {
        switch (this.classId) {
            case 0:
                // Both StartTts arguments are null here, because this id never supplies explicit
                // values.
                this.viewModel.onEvent(new StartTts(null, null));
                return Unit.INSTANCE;
            case 1:
                this.viewModel.onEvent(OpenBookmarks.INSTANCE);
                return Unit.INSTANCE;
            case 2:
                this.viewModel.onEvent(CloseSheet.INSTANCE);
                return Unit.INSTANCE;
            case 3:
                this.viewModel.onEvent(SettingsRequested.INSTANCE);
                return Unit.INSTANCE;
            case 4:
                this.viewModel.onEvent(ToggleFullscreen.INSTANCE);
                return Unit.INSTANCE;
            case 5:
                this.viewModel.onEvent(NextPage.INSTANCE);
                return Unit.INSTANCE;
            case 6:
                this.viewModel.onEvent(PreviousPage.INSTANCE);
                return Unit.INSTANCE;
            case 7:
                this.viewModel.onEvent(ShowBookSheet.INSTANCE);
                return Unit.INSTANCE;
            case 8:
                this.viewModel.onEvent(ToggleBookmark.INSTANCE);
                return Unit.INSTANCE;
            case 9:
                this.viewModel.onEvent(ToggleBookmark.INSTANCE);
                return Unit.INSTANCE;
            case 10:
                this.viewModel.onEvent(ShowBookSheet.INSTANCE);
                return Unit.INSTANCE;
            case 11:
                this.viewModel.onEvent(new ReaderThemeChanged(ReaderTheme.LIGHT));
                return Unit.INSTANCE;
            case 12:
                this.viewModel.onEvent(new ReaderThemeChanged(ReaderTheme.DARK));
                return Unit.INSTANCE;
            case 13:
                this.viewModel.onEvent(new ReaderThemeChanged(ReaderTheme.SYSTEM));
                return Unit.INSTANCE;
            case 14:
                this.viewModel.onEvent(ToggleTtsSettings.INSTANCE);
                return Unit.INSTANCE;
            case 15:
                this.viewModel.onEvent(new ReaderModeChanged(Orientation.VERTICAL));
                return Unit.INSTANCE;
            case 16:
                this.viewModel.onEvent(new ReaderModeChanged(Orientation.HORIZONTAL));
                return Unit.INSTANCE;
            case 17:
                this.viewModel.onEvent(ToggleTtsSettings.INSTANCE);
                return Unit.INSTANCE;
            case 18:
                this.viewModel.onEvent(BackPressed.INSTANCE);
                return Unit.INSTANCE;
            case 19:
                this.viewModel.onEvent(ShowFontPicker.INSTANCE);
                return Unit.INSTANCE;
            case 20:
                // This id does not go through onEvent. The page index is advanced by applyPosition
                // inside the launched coroutine, after this call has already returned.
                BuildersKt.launch(ViewModelKt.getViewModelScope(this.viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PageAdvancer(this.viewModel, null));
                return Unit.INSTANCE;
            default:
                // This is the fallback for every id outside 0 to 20.
                this.viewModel.loadVoices();
                return Unit.INSTANCE;
        }
    }
}
