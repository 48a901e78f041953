/*
 * Continuation that resumes BookDownloader.download, storing the resumed value and returning
 * either the suspension marker or a Result wrapping what download returns.
 */
package app.download;




public final class SuspendContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final BookDownloader owner;

    public SuspendContinuation(BookDownloader downloader, ContinuationImpl continuation) {
        super(continuation);
        this.owner = downloader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks the call as a resume of this continuation.
        this.label |= Integer.MIN_VALUE;
        obj = this.owner.download(null, null, null, this);
        if (obj == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return obj;
        }
        return new Result(obj);
    }
}
