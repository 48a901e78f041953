package app.reader;

import androidx.compose.ui.text.TextMeasurer;
import androidx.compose.ui.unit.Density;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sends an UpdatePageDimensions event with the captured page size, text measurer and density.
 */
public final class LayoutPrecomputeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * These are captured once and copied by create into every new instance.
     */
    public final ReaderViewModel viewModel;
    public final int pageWidth;
    public final int pageHeight;
    public final TextMeasurer measurer;
    public final Density density;

    public LayoutPrecomputeCoroutine(ReaderViewModel viewModel, int pageWidth, int pageHeight,
                                TextMeasurer measurer, Density density,
                                Continuation continuation) {
        // Arity 2 covers the receiving CoroutineScope and the continuation.
        super(2, continuation);
        this.viewModel = viewModel; this.pageWidth = pageWidth; this.pageHeight = pageHeight;
        this.measurer = measurer; this.density = density;
    }

    @Override
    public Continuation create(Object scope, Continuation continuation) {
        // A fresh instance per start keeps runs from sharing coroutine state.
        return new LayoutPrecomputeCoroutine(this.viewModel, this.pageWidth, this.pageHeight, this.measurer, this.density, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return ((LayoutPrecomputeCoroutine)create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public Object invokeSuspend(Object result) {
        // The body never suspends, so it completes in one call and returns Unit.
        CoroutineSingletons s1 = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If resumed with a failure, this rethrows before any UpdatePageDimensions is sent.
        ResultKt.throwOnFailure(result);
        // This sends one UpdatePageDimensions per run, carrying the captured size, measurer and density.
        this.viewModel.onEvent(
                new UpdatePageDimensions(this.pageWidth, this.pageHeight, this.measurer, this.density));
        return Unit.INSTANCE;
    }
}
