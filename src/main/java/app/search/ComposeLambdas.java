package app.search;

import app.bookdetails.ComposableLambdas;
import app.reader.LabelsAndIcons;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Singleton composable lambdas built once when the class loads. Each key must stay unique and
 * fixed so the runtime can match the lambda across recompositions. The int passed to each body
 * object picks which body runs, so renumbering one changes what that lambda draws.
 */
public abstract class ComposeLambdas {
    public static final ComposableLambda lambda0 = ComposableLambdaKt.composableLambdaInstance(1055740956, false, new LabelsAndIcons(18));
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1044287009, false, new LabelsAndIcons(19));
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-70703213, false, new LabelsAndIcons(20));
    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(437051542, false, new LabelsAndIcons(21));
    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(2075863252, false, new LabelsAndIcons(22));
    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(-1711349289, false, new LabelsAndIcons(23));
    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(492515737, false, new LabelsAndIcons(24));
    /**
     * Used as the content of the clear button in SearchInputInvoker.
     */
    public static final ComposableLambda clearIconLambda = ComposableLambdaKt.composableLambdaInstance(219937619, false, new LabelsAndIcons(25));
    public static final ComposableLambda primarySectionHeader = ComposableLambdaKt.composableLambdaInstance(-1863788813, false, new ComposableLambdas(13));
    public static final ComposableLambda primarySectionFooter = ComposableLambdaKt.composableLambdaInstance(818551260, false, new ComposableLambdas(14));
    public static final ComposableLambda sectionSeparator = ComposableLambdaKt.composableLambdaInstance(-461295903, false, new ComposableLambdas(15));
    public static final ComposableLambda lambda11 = ComposableLambdaKt.composableLambdaInstance(-431413246, false, new ComposableLambdas(16));
}
