package app.features.library;

import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.ModalWideNavigationRailProperties;
import androidx.compose.material3.RailPredictiveBackState;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.material3.WideNavigationRail_androidKt;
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

    /**
     * Fixes kind 1. composeAction goes into secondArg and the four Function2 values into first,
     * third, fourth and fifth. Case 1 reads them back in the callee's parameter order, so this
     * slot mapping and case 1 must change together.
     */
    public NavRailLambda(Function2 composeFunction2, Function2 composeFunction22, Function2 composeFunction23, Function2 composeFunction24, Function0 composeAction, SheetState sheetState, int i) {
        this.kind = 1;
        this.firstArg = composeFunction2;
        this.thirdArg = composeFunction22;
        this.fourthArg = composeFunction23;
        this.fifthArg = composeFunction24;
        this.secondArg = composeAction;
        this.sixthArg = sheetState;
        this.changedFlags = i;
    }

    /**
     * Fixes kind 3. The properties go into firstArg and the first Function0 into secondArg; case 3
     * swaps them back when calling, so keep both sides in step.
     */
    public NavRailLambda(Function0 composeAction, ModalWideNavigationRailProperties modalWideNavigationRailProperties, Function1 function1, Function0 composeAction2, RailPredictiveBackState railPredictiveBackState, Function2 composeFunction2, int i) {
        this.kind = 3;
        this.firstArg = modalWideNavigationRailProperties;
        this.secondArg = composeAction;
        this.fourthArg = function1;
        this.thirdArg = composeAction2;
        this.fifthArg = railPredictiveBackState;
        this.sixthArg = composeFunction2;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Only kind 0 sets bit 0 of the stored flags and runs them through
                // updateChangedFlags. The other kinds pass the stored flags and the incoming int
                // on unchanged.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BookListRow.LibraryBookItem((LibraryBook) this.firstArg, (Function0) this.secondArg, (Function0) this.thirdArg, (Function0) this.fourthArg, (Function0) this.fifthArg, (Function0) this.sixthArg, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int iIntValue = ((Integer) obj2).intValue();
                return BottomSheetScaffoldKt.f((Function2) this.firstArg, (Function2) this.thirdArg, (Function2) this.fourthArg, (Function2) this.fifthArg, (Function0) this.secondArg, (SheetState) this.sixthArg, this.changedFlags, (Composer) obj, iIntValue);
            case 2:
                int iIntValue2 = ((Integer) obj2).intValue();
                return TimePickerKt.h((Modifier) this.firstArg, (TimePickerState) this.secondArg, (TimePickerColors) this.thirdArg, (MeasurePolicy) this.fourthArg, (Shape) this.fifthArg, (Shape) this.sixthArg, this.changedFlags, (Composer) obj, iIntValue2);
            case 3:
                int iIntValue3 = ((Integer) obj2).intValue();
                return WideNavigationRail_androidKt.a((Function0) this.secondArg, (ModalWideNavigationRailProperties) this.firstArg, (Function1) this.fourthArg, (Function0) this.thirdArg, (RailPredictiveBackState) this.fifthArg, (Function2) this.sixthArg, this.changedFlags, (Composer) obj, iIntValue3);
            // Any kind other than 0 to 3 lands here and needs a ComposableLambdaImpl in firstArg.
            default:
                Composer composer2 = (Composer) obj;
                int iIntValue4 = ((Integer) obj2).intValue();
                return ComposableLambdaImpl.g((ComposableLambdaImpl) this.firstArg, this.secondArg, this.thirdArg, this.fourthArg, this.fifthArg, this.sixthArg, this.changedFlags, composer2, iIntValue4);
        }
    }
}
