package app.prefs;

import androidx.datastore.preferences.core.MutablePreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/** Edit that sets the plain string value preference. */
public final class SetStringValueEdit extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object preferences;
    public final String value;

    public SetStringValueEdit(String str, Continuation continuation) {
        super(2, continuation);
        this.value = str;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each run gets a fresh edit carrying the same value, bound to the preferences it is
        // given.
        SetStringValueEdit setStringValueEdit = new SetStringValueEdit(this.value, continuation);
        setStringValueEdit.preferences = value;
        return setStringValueEdit;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        // The body never suspends, so this returns Unit in one call.
        return ((SetStringValueEdit) create((MutablePreferences) value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        MutablePreferences mutablePreferences = (MutablePreferences) this.preferences;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        // This writes defaultFormat, a different key from the one SetStringEdit writes; the
        // previous value is overwritten.
        mutablePreferences.set(AppDatabase.defaultFormat, this.value);
        return Unit.INSTANCE;
    }
}
