package app.features.library;

import androidx.compose.material3.ModalWideNavigationRailProperties;
import androidx.compose.material3.RailPredictiveBackState;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;

import com.alledor.app.core.models.LibraryBook;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that holds up to six arguments for one composable call, chosen by kind. The field
 * names are storage slots, not the callee's parameter order.
 */
public final class NavRailLambda implements Function2 {
    public final int changedFlags;
    public final Object firstArg;
    public final Object fourthArg;
    public final Object secondArg;
    public final Object sixthArg;
    public final int kind;
    public final Object fifthArg;
    public final Object thirdArg;

    /**
     * General form: the caller must put the arguments in the slots invoke reads for that kind. For
     * example, kind 0 needs the LibraryBook first and five Function0 callbacks after it.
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

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            default:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Only kind 0 sets bit 0 of the stored flags and runs them through
                // updateChangedFlags. The other kinds pass the stored flags and the incoming int
                // on unchanged.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BookListRow.LibraryBookItem((LibraryBook) this.firstArg, (Function0) this.secondArg, (Function0) this.thirdArg, (Function0) this.fourthArg, (Function0) this.fifthArg, (Function0) this.sixthArg, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
