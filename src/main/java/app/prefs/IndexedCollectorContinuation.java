/*
 * Saves the resume state of a suspended PreferenceReader.emit call and re-enters emit when the
 * coroutine resumes.
 */
package app.prefs;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Run-state continuation that resumes the indexed reader at its emit step. */
public final class IndexedCollectorContinuation extends ContinuationImpl {
    public Object  result;
    public int     label;
    public final PreferenceReader collector;

    public IndexedCollectorContinuation(PreferenceReader preferenceReader, Continuation continuation) {
        super(continuation);
        this.collector = preferenceReader;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE only sets the top bit, so a label of 0 becomes -2147483648.
        this.label  |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
