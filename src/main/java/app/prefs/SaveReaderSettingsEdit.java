/*
 * Stores reader settings as one JSON string in the preferences under the readerSettings key, as a
 * DataStore edit step. invoke uses create to make a copy bound to the given MutablePreferences,
 * then runs that copy's invokeSuspend. invokeSuspend encodes the settings with the repository's
 * json instance and overwrites the key.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;
import androidx.datastore.preferences.core.Preferences;

import com.alledor.app.core.models.ReaderSettings;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Edit that encodes and stores the user reader settings. */
public final class SaveReaderSettingsEdit extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set only by create; invokeSuspend casts it to MutablePreferences, so it must be filled in
     * before invokeSuspend runs.
     */
    public Object        preferences;
    public final AppDatabase repository;
    public final ReaderSettings settings;

    public SaveReaderSettingsEdit(AppDatabase appDatabase, ReaderSettings readerSettings, Continuation continuation) {
        // The arity of 2 matches the two arguments of Function2.
        super(2, continuation);
        this.repository = appDatabase;
        this.settings   = readerSettings;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SaveReaderSettingsEdit saveReaderSettingsEdit = new SaveReaderSettingsEdit(this.repository, this.settings, continuation);
        // The copy shares the repository and settings with this object but is bound to its own
        // preferences and continuation.
        saveReaderSettingsEdit.preferences = value;
        return saveReaderSettingsEdit;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((SaveReaderSettingsEdit) create((MutablePreferences) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        // A failed incoming result is rethrown here, before anything is written.
        kotlin.ResultKt.throwOnFailure(result);
        // Nothing is read first, so any earlier settings under this key are replaced entirely.
        mutablePreferences.set(AppDatabase.readerSettings, this.repository.json.encodeToString(ReaderSettings.Companion.serializer(), this.settings));
        return Unit.INSTANCE;
    }
}
