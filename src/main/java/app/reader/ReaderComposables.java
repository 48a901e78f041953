package app.reader;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bookdetails.ComposableLambdas;
import app.state.ComposeLambda;

/**
 * Holds the reader's composable lambdas as static singletons. They are built once in the static
 * initializer, so every caller shares the same instance.
 */
public abstract class ReaderComposables {

    public static final ComposableLambda content0;
    public static final ComposableLambda content1;
    public static final ComposableLambda content10;
    public static final ComposableLambda content11;
    public static final ComposableLambda content12;
    public static final ComposableLambda content13;
    public static final ComposableLambda content14;
    public static final ComposableLambda content15;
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
    public static final ComposableLambda content6;
    public static final ComposableLambda content7;
    public static final ComposableLambda content8;
    public static final ComposableLambda content9;

    static {
        // The first argument is the group key Compose uses to identify this lambda, so changing it
        // changes that identity. The false argument marks the lambda untracked, because its body
        // is fixed for the life of the class.
        content0 = ComposableLambdaKt.composableLambdaInstance(-1867697280, false, new ComposableLambdas(10));

        // Создаем лямбду с ID 1004183912 (логика содержится в ComposeLambda)
        content1 = ComposableLambdaKt.composableLambdaInstance(1004183912, false, new ComposeLambda(28));

        // Создаем множество ComposableLambda для LibraryStrings с разными индексами (2-17)
        content2 = ComposableLambdaKt.composableLambdaInstance(366839087, false, new LibraryStrings(2));
        content3 = ComposableLambdaKt.composableLambdaInstance(-636174542, false, new LibraryStrings(3));
        content4 = ComposableLambdaKt.composableLambdaInstance(651580902, false, new LibraryStrings(4));
        content5 = ComposableLambdaKt.composableLambdaInstance(-1171842263, false, new LibraryStrings(5));
        content6 = ComposableLambdaKt.composableLambdaInstance(-128282357, false, new LibraryStrings(6));
        // Field numbers do not match LibraryStrings indices here: content7 uses 8 and content10
        // uses 7. The constructor index selects the body, not the field name.
        content7 = ComposableLambdaKt.composableLambdaInstance(2011311400, false, new LibraryStrings(8));
        content8 = ComposableLambdaKt.composableLambdaInstance(-1001420812, false, new LibraryStrings(9));
        content9 = ComposableLambdaKt.composableLambdaInstance(-2141155119, false, new LibraryStrings(10));
        content10 = ComposableLambdaKt.composableLambdaInstance(1291235155, false, new LibraryStrings(7));
        content11 = ComposableLambdaKt.composableLambdaInstance(151500848, false, new LibraryStrings(11));
        content12 = ComposableLambdaKt.composableLambdaInstance(23934768, false, new LibraryStrings(12));
        content13 = ComposableLambdaKt.composableLambdaInstance(-1115799539, false, new LibraryStrings(13));
        content14 = ComposableLambdaKt.composableLambdaInstance(-1543497767, false, new LibraryStrings(14));
        content15 = ComposableLambdaKt.composableLambdaInstance(-1611506314, false, new LibraryStrings(15));
        content16 = ComposableLambdaKt.composableLambdaInstance(1374296072, false, new LibraryStrings(16));
        content17 = ComposableLambdaKt.composableLambdaInstance(1978278705, false, new LibraryStrings(17));

        // Связываем специфические лямбды с уникальными классами
        content18 = ComposableLambdaKt.composableLambdaInstance(-530034706, false, new ComposableLambdas(12));
        // Here too the index order differs from field order, with 12 used before 11.
        content19 = ComposableLambdaKt.composableLambdaInstance(-969601620, false, new ComposableLambdas(11));
        content20 = ComposableLambdaKt.composableLambdaInstance(-85262830, false, new ComposeLambda(29));

        // Группа лямбд для отдельных экземпляров LibraryStrings (0, 1)
        content21 = ComposableLambdaKt.composableLambdaInstance(1807877545, false, new LibraryStrings(0));
        // Together with the block above, the LibraryStrings indices cover 0 to 17 exactly once
        // each.
        content22 = ComposableLambdaKt.composableLambdaInstance(-413892915, false, new LibraryStrings(1));
    }
}
