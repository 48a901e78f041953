/*
 * Writes one string to the themeMode preference key as a DataStore edit step. invoke calls create
 * to bind a copy to the given MutablePreferences, then runs that copy's invokeSuspend.
 */
package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Edit that sets the theme mode preference. */
public final class SetThemeModeEdit extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Assigned by create and cast in invokeSuspend, so create must run before invokeSuspend.
     */
    public Object preferences;
    public final String value;

    public SetThemeModeEdit(String value, Continuation continuation) {
        super(2, continuation);
        this.value = value;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        SetThemeModeEdit edit = new SetThemeModeEdit(this.value, continuation);
        edit.preferences = value;
        return edit;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // Each call works on a new copy, so this object's preferences field is never written here.
        return ((SetThemeModeEdit) create((MutablePreferences) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        // Any failure in the incoming result is rethrown before the write.
        kotlin.ResultKt.throwOnFailure(result);
        // Overwrites whatever themeMode held; nothing is read first.
        mutablePreferences.set(AppDatabase.themeMode, this.value);
        return Unit.INSTANCE;
    }
}
