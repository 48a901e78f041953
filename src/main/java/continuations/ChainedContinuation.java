/*
 * Continuation that re-enters BookRepository.fetch with this object, returning the suspension
 * marker while fetch is suspended and otherwise a Result of its value.
 */
package continuations;

import app.reader.model.BookFormat;




public final class ChainedContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public Object first;
    public BookFormat key;
    public String value;
    public int stage;
    public String tag;
    public String name;
    public final BookRepository owner;

    public ChainedContinuation(BookRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks the re-entry as a resume; fields other than result and label
        // are not set here.
        this.label |= Integer.MIN_VALUE;
        obj = this.owner.fetch(0, null, null, null, null, null, this);
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return new Result(obj);
    }

}
