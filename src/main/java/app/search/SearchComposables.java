/*
 * Shared composable content blocks for the search screen, built once when the class is initialized
 * and reused by every call site. Each is a composableLambdaInstance created with tracking off and
 * its own key. Each wraps a LabelsAndIcons or ComposableLambdas object built with a distinct
 * integer.
 */
package app.search;

import app.bookdetails.ComposableLambdas;
import app.reader.LabelsAndIcons;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SearchComposables {
    public static final ComposableLambda titleChipLabel = ComposableLambdaKt.composableLambdaInstance(1055740956, false, new LabelsAndIcons(18));
    public static final ComposableLambda titleChipIcon = ComposableLambdaKt.composableLambdaInstance(-1044287009, false, new LabelsAndIcons(19));
    public static final ComposableLambda authorChipLabel = ComposableLambdaKt.composableLambdaInstance(-70703213, false, new LabelsAndIcons(20));
    public static final ComposableLambda authorChipIcon = ComposableLambdaKt.composableLambdaInstance(437051542, false, new LabelsAndIcons(21));
    public static final ComposableLambda seriesChipLabel = ComposableLambdaKt.composableLambdaInstance(2075863252, false, new LabelsAndIcons(22));
    public static final ComposableLambda seriesChipIcon = ComposableLambdaKt.composableLambdaInstance(-1711349289, false, new LabelsAndIcons(23));
    public static final ComposableLambda searchIcon = ComposableLambdaKt.composableLambdaInstance(492515737, false, new LabelsAndIcons(24));
    /**
     * SearchInputInvoker passes clearIcon as the content of the IconButton it shows while the
     * query is not empty.
     */
    public static final ComposableLambda clearIcon = ComposableLambdaKt.composableLambdaInstance(219937619, false, new LabelsAndIcons(25));
    /**
     * These four blocks wrap ComposableLambdas, and the eight above wrap LabelsAndIcons.
     */
    public static final ComposableLambda seriesHeader = ComposableLambdaKt.composableLambdaInstance(-1863788813, false, new ComposableLambdas(13));
    public static final ComposableLambda sectionSpacer = ComposableLambdaKt.composableLambdaInstance(818551260, false, new ComposableLambdas(14));
    public static final ComposableLambda booksHeader = ComposableLambdaKt.composableLambdaInstance(-461295903, false, new ComposableLambdas(15));
    public static final ComposableLambda seriesIcon = ComposableLambdaKt.composableLambdaInstance(-431413246, false, new ComposableLambdas(16));
}
