/*
 * Restart callback for six-argument composable calls. It stores six arguments, the caller's flags
 * and a kind, and invoke replays the call with a composer. Kind 0 calls LibraryBookItem and kind 3
 * calls ModalWideNavigationRailDialog. Any other kind hands the five arguments after firstArg to
 * the ComposableLambdaImpl held in firstArg. The typed constructor always builds kind 3, and the
 * Object constructor covers the rest.
 */
package app.features.library;

import androidx.compose.material3.ModalWideNavigationRailProperties;
import androidx.compose.material3.RailPredictiveBackState;
import androidx.compose.material3.WideNavigationRail_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.alledor.app.core.models.LibraryBook;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class NavRailLambda implements Function2 {
    public final int changedFlags;
    public final Object firstArg;
    public final Object fourthArg;
    public final Object secondArg;
    public final Object sixthArg;
    /**
     * Fixed at construction; only values 0 and 3 have their own branch.
     */
    public final int kind;
    public final Object fifthArg;
    public final Object thirdArg;

    /**
     * Stores the arguments in parameter order, which is the order kind 0 and the default branch
     * read them in.
     */
    public NavRailLambda(Object firstArg, Object secondArg, Object thirdArg, Object fourthArg, Object fifthArg, Object sixthArg, int changedFlags, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.fourthArg = fourthArg;
        this.fifthArg = fifthArg;
        this.sixthArg = sixthArg;
        this.changedFlags = changedFlags;
    }

    public NavRailLambda(Function0 onDismissRequest, ModalWideNavigationRailProperties properties, Function1 onPredictiveBack, Function0 onPredictiveBackCancelled, RailPredictiveBackState predictiveBackState, Function2 content, int changedFlags) {
        this.kind = 3;
        // properties goes into firstArg and onDismissRequest into secondArg; onPredictiveBack goes
        // into fourthArg and onPredictiveBackCancelled into thirdArg. Kind 3 in invoke reads them
        // back from these same crossed slots, so both places must change together.
        this.firstArg = properties;
        this.secondArg = onDismissRequest;
        this.fourthArg = onPredictiveBack;
        this.thirdArg = onPredictiveBackCancelled;
        this.fifthArg = predictiveBackState;
        this.sixthArg = content;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Kind 0, like kind 3, sets bit 0 of the stored flags and runs them through
                // updateChangedFlags; the incoming int is dropped.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                // The book comes from firstArg and the five callbacks from secondArg to sixthArg,
                // each cast to Function0.
                LibraryScreenKt.LibraryBookItem((LibraryBook) this.firstArg, (Function0) this.secondArg, (Function0) this.thirdArg, (Function0) this.fourthArg, (Function0) this.fifthArg, (Function0) this.sixthArg, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 3:
                ((Integer) changedArg).intValue();
                // Flags are built as in kind 0, and the crossed slots hand the dialog its
                // arguments back in its own parameter order.
                WideNavigationRail_androidKt.ModalWideNavigationRailDialog((Function0) this.secondArg, (ModalWideNavigationRailProperties) this.firstArg, (Function1) this.fourthArg, (Function0) this.thirdArg, (RailPredictiveBackState) this.fifthArg, (Function2) this.sixthArg, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                return Unit.INSTANCE;
            // Any other kind lands here and needs a ComposableLambdaImpl in firstArg.
            default:
                // Here bit 0 is set after updateChangedFlags rather than before, as in the
                // ComposableLambdaImpl call of ComposableInvoker kind 14.
                Composer composer2 = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                ((ComposableLambdaImpl) this.firstArg).invoke(this.secondArg, this.thirdArg, this.fourthArg, this.fifthArg, this.sixthArg, composer2, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags) | 1);
                return Unit.INSTANCE;
        }
    }
}
