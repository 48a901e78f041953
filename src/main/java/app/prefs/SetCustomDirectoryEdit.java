/*
 * Sets or clears the custom download folder string in the preferences, as a DataStore edit step.
 * invoke uses create to bind a copy to the given MutablePreferences and runs its invokeSuspend. A
 * null value removes the key, and any other value is written as it is.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Edit that sets or clears the custom download folder preference. */
public final class SetCustomDirectoryEdit extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Filled in by create and cast to MutablePreferences in invokeSuspend, so create must come
     * first.
     */
    public Object preferences;
    public final String value;

    public SetCustomDirectoryEdit(String value, Continuation continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SetCustomDirectoryEdit edit = new SetCustomDirectoryEdit(this.value, continuation);
        edit.preferences = value;
        return edit;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        return ((SetCustomDirectoryEdit) create((MutablePreferences) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        kotlin.ResultKt.throwOnFailure(result);
        String str = this.value;
        // Null removes the key instead of storing anything, so later reads find no entry at all
        // rather than an empty or null string.
        if (str == null) {
            mutablePreferences.remove(AppDatabase.customDirectoryKey);
            return Unit.INSTANCE;
        }
        // Any non-null string, even an empty one, is stored as given.
        mutablePreferences.set(AppDatabase.customDirectoryKey, str);
        return Unit.INSTANCE;
    }
}
