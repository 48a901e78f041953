/*
 * Flow collector that merges each emitted value into the view model's state. With classId 0 it
 * expects ReaderSettings and applies withSettings; with any other id it expects a bookmark list
 * and applies withBookmarks.
 */
package app.reader;

import com.alledor.app.core.models.ReaderSettings;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class SettingsUpdater implements FlowCollector {
    public final int classId;
    public final ReaderViewModel viewModel;

    public SettingsUpdater(ReaderViewModel viewModel, int classId) {
        this.classId = classId;
        this.viewModel = viewModel;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.classId) {
            case 0:
                ReaderSettings it = (ReaderSettings) obj;
                MutableStateFlow mutableStateFlow = this.viewModel.state;
                // This is a compare-and-set loop. If another writer changes the state between
                // getValue and compareAndSet, the new value is rebuilt from the fresh state and
                // retried, so no concurrent update is lost.
                while (true) {
                    Object value = mutableStateFlow.getValue();
                    ReaderUiState readerUiState = (ReaderUiState) value;
                    if (mutableStateFlow.compareAndSet(value, readerUiState.withSettings(it))) {
                        // emit never suspends; it returns as soon as the write lands.
                        return Unit.INSTANCE;
                    }
                }
            default:
                List list = (List) obj;
                MutableStateFlow mutableStateFlow2 = this.viewModel.state;
                while (true) {
                    Object value2 = mutableStateFlow2.getValue();
                    if (mutableStateFlow2.compareAndSet(value2, ((ReaderUiState) value2).withBookmarks(list))) {
                        return Unit.INSTANCE;
                    }
                }
        }
    }
}
