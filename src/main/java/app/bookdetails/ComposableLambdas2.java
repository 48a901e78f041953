package app.bookdetails;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.state.ComposeLambda;

public abstract class ComposableLambdas2 {

    /**
     * Static fields initialize in text order, so this one is set before the static block runs.
     */
    public static final ComposableLambda bookDetailsIconButtonContent = ComposableLambdaKt.composableLambdaInstance(-1259051650, false, new ComposeLambda(7));
    public static final ComposableLambda renameCollectionButtonContent;
    public static final ComposableLambda createCollectionButtonContent;
    public static final ComposableLambda seriesDetailsIconButtonContent;
    public static final ComposableLambda composableLambdaE;
    public static final ComposableLambda composableLambdaF;
    public static final ComposableLambda composableLambdaG;
    public static final ComposableLambda composableLambdaH;


    static {

        // Each int is the group key for its lambda. Keys must stay distinct and unchanged, and
        // false creates each lambda untracked.
        renameCollectionButtonContent = ComposableLambdaKt.composableLambdaInstance(507517908, false, new ClearHighlightCommand(0));
        createCollectionButtonContent = ComposableLambdaKt.composableLambdaInstance(-323135726, false, new ClearHighlightCommand(1));
        seriesDetailsIconButtonContent = ComposableLambdaKt.composableLambdaInstance(2127384237, false, new ComposeLambda(8));
        composableLambdaE = ComposableLambdaKt.composableLambdaInstance(1712057420, false, new ComposeLambda(9));
        composableLambdaF = ComposableLambdaKt.composableLambdaInstance(2068288945, false, new ComposeLambda(10));
        composableLambdaG = ComposableLambdaKt.composableLambdaInstance(-1490360678, false, new ClearHighlightCommand(2));
        composableLambdaH = ComposableLambdaKt.composableLambdaInstance(-277331358, false, new ClearHighlightCommand(3));
    }
}
