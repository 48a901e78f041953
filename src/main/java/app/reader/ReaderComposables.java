package app.reader;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bookdetails.ComposableLambdas;
import app.state.IconAndTextBodies;

/**
 * Holds the reader's composable lambdas as static singletons. They are built once in the static
 * initializer, so every caller shares the same instance.
 */
public abstract class ReaderComposables {

    public static final ComposableLambda caretHintButtonContent;
    public static final ComposableLambda content1;
    public static final ComposableLambda systemThemeLabel;
    public static final ComposableLambda systemThemeIcon;
    public static final ComposableLambda verticalModeLabel;
    public static final ComposableLambda verticalModeIcon;
    public static final ComposableLambda horizontalModeLabel;
    public static final ComposableLambda horizontalModeIcon;
    public static final ComposableLambda content16;
    public static final ComposableLambda content17;
    public static final ComposableLambda content18;
    public static final ComposableLambda content19;
    public static final ComposableLambda content2;
    public static final ComposableLambda content20;
    public static final ComposableLambda content21;
    public static final ComposableLambda content22;
    public static final ComposableLambda content3;
    public static final ComposableLambda content4;
    public static final ComposableLambda content5;
    public static final ComposableLambda lightThemeLabel;
    public static final ComposableLambda lightThemeIcon;
    public static final ComposableLambda darkThemeLabel;
    public static final ComposableLambda darkThemeIcon;

    static {
        // The first argument is the group key Compose uses to identify this lambda, so changing it
        // changes that identity. The false argument marks the lambda untracked, because its body
        // is fixed for the life of the class.
        caretHintButtonContent = ComposableLambdaKt.composableLambdaInstance(-1867697280, false, new ComposableLambdas(10));

        // Создаем лямбду с ID 1004183912 (логика содержится в ComposeLambda)
        content1 = ComposableLambdaKt.composableLambdaInstance(1004183912, false, new IconAndTextBodies(28));

        // Создаем множество ComposableLambda для LibraryStrings с разными индексами (2-17)
        content2 = ComposableLambdaKt.composableLambdaInstance(366839087, false, new ComposableLambda2(2));
        content3 = ComposableLambdaKt.composableLambdaInstance(-636174542, false, new ComposableLambda2(3));
        content4 = ComposableLambdaKt.composableLambdaInstance(651580902, false, new ComposableLambda2(4));
        content5 = ComposableLambdaKt.composableLambdaInstance(-1171842263, false, new ComposableLambda2(5));
        lightThemeLabel = ComposableLambdaKt.composableLambdaInstance(-128282357, false, new ComposableLambda2(6));
        // Field numbers do not match LibraryStrings indices here: lightThemeIcon uses 8 and systemThemeLabel
        // uses 7. The constructor index selects the body, not the field name.
        lightThemeIcon = ComposableLambdaKt.composableLambdaInstance(2011311400, false, new ComposableLambda2(8));
        darkThemeLabel = ComposableLambdaKt.composableLambdaInstance(-1001420812, false, new ComposableLambda2(9));
        darkThemeIcon = ComposableLambdaKt.composableLambdaInstance(-2141155119, false, new ComposableLambda2(10));
        systemThemeLabel = ComposableLambdaKt.composableLambdaInstance(1291235155, false, new ComposableLambda2(7));
        systemThemeIcon = ComposableLambdaKt.composableLambdaInstance(151500848, false, new ComposableLambda2(11));
        verticalModeLabel = ComposableLambdaKt.composableLambdaInstance(23934768, false, new ComposableLambda2(12));
        verticalModeIcon = ComposableLambdaKt.composableLambdaInstance(-1115799539, false, new ComposableLambda2(13));
        horizontalModeLabel = ComposableLambdaKt.composableLambdaInstance(-1543497767, false, new ComposableLambda2(14));
        horizontalModeIcon = ComposableLambdaKt.composableLambdaInstance(-1611506314, false, new ComposableLambda2(15));
        content16 = ComposableLambdaKt.composableLambdaInstance(1374296072, false, new ComposableLambda2(16));
        content17 = ComposableLambdaKt.composableLambdaInstance(1978278705, false, new ComposableLambda2(17));

        // Связываем специфические лямбды с уникальными классами
        content18 = ComposableLambdaKt.composableLambdaInstance(-530034706, false, new ComposableLambdas(12));
        // Here too the index order differs from field order, with 12 used before 11.
        content19 = ComposableLambdaKt.composableLambdaInstance(-969601620, false, new ComposableLambdas(11));
        content20 = ComposableLambdaKt.composableLambdaInstance(-85262830, false, new IconAndTextBodies(29));

        // Группа лямбд для отдельных экземпляров LibraryStrings (0, 1)
        content21 = ComposableLambdaKt.composableLambdaInstance(1807877545, false, new ComposableLambda2(0));
        // Together with the block above, the LibraryStrings indices cover 0 to 17 exactly once
        // each.
        content22 = ComposableLambdaKt.composableLambdaInstance(-413892915, false, new ComposableLambda2(1));
    }
}
