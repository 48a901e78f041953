/*
 * Keeps the resume state of a suspended repository getPosition call and calls it again when
 * resumed.
 */
package app.prefs;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Run-state continuation that resumes the repository lookup. */
public final class KeyedContinuation extends ContinuationImpl {
    public final AppDatabase repository;
    public              Object               result;
    public String value;
    public int label;

    public KeyedContinuation(AppDatabase appDatabase, ContinuationImpl continuation) {
        super(continuation);
        this.repository = appDatabase;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Calls getPosition with 0 and null rather than the first call's arguments, passing this
        // object as the continuation.
        return this.repository.getPosition(0, null, this);
    }
}
