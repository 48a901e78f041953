/*
 * Writes one string to the defaultFormat preference key as a DataStore edit step. invoke calls
 * create to get a copy bound to the given MutablePreferences, then runs that copy's invokeSuspend.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Edit that sets the default format preference. */
public final class SetDefaultFormatEdit extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create; invokeSuspend casts it, so running invokeSuspend without create would fail
     * the cast.
     */
    public Object preferences;
    public final String value;

    public SetDefaultFormatEdit(String value, Continuation continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SetDefaultFormatEdit edit = new SetDefaultFormatEdit(this.value, continuation);
        edit.preferences = value;
        return edit;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The first argument must be a MutablePreferences and the second a Continuation; any other
        // type fails the cast here.
        return ((SetDefaultFormatEdit) create((MutablePreferences) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        // Rethrows a failed incoming result before the key is written.
        kotlin.ResultKt.throwOnFailure(result);
        // This writes defaultFormat, a different key from the one SetThemeModeEdit writes; the
        // previous value is overwritten.
        mutablePreferences.set(AppDatabase.defaultFormat, this.value);
        return Unit.INSTANCE;
    }
}
