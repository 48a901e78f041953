package app.features.library;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.ScaffoldKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Restart lambda for two calls: kind 0 re-invokes LibraryContent, and kind 1 or any other value
 * makes the scaffold call. fourthArg and sixthArg are typed Function so that both kinds' callbacks
 * fit.
 */
public final class ScaffoldLambda implements Function2 {
    public final int changedFlags;
    public final Object fifthArg;
    public final Object firstArg;
    public final Function fourthArg;
    public final Object secondArg;
    public final Function sixthArg;
    public final Object thirdArg;
    /**
     * Despite its name, kind 1 stores its leading int here too.
     */
    public final int contentPadding;
    public final int kind;

    public ScaffoldLambda(List bookList, int contentPadding, String selectedSort, List collectionList, Function0 onBack, Function1 onManageCollectionsClick, Function1 onResetFiltersClick, int changedFlags) {
        this.kind = 0;
        this.firstArg = bookList;
        this.contentPadding = contentPadding;
        // selectedSort goes into thirdArg and collectionList into secondArg. Case 0 reads them
        // back in that crossed order, so both places must change together.
        this.thirdArg = selectedSort;
        this.secondArg = collectionList;
        this.fourthArg = onBack;
        this.fifthArg = onManageCollectionsClick;
        this.sixthArg = onResetFiltersClick;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            default:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 is set on the stored flags before updateChangedFlags. The incoming int is
                // unboxed only as a type check.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BookListRow.LibraryContent((List) this.firstArg, this.contentPadding, (String) this.thirdArg, (List) this.secondArg, (Function0) this.fourthArg, (Function1) this.fifthArg, (Function1) this.sixthArg, composer, iUpdateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}
