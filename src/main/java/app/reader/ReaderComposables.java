/*
 * Shared composable content for the reader screen is kept here as static singletons, each built
 * once in the static initializer when the class is first used. Each one wraps a body object from
 * ComposableLambdas, IconAndTextBodies or LabelsAndIcons. The number passed to that body's
 * constructor selects it. composableLambdaInstance registers each body with Compose under a fixed
 * key. Callers read these fields instead of creating new lambdas, so the same instance is reused
 * across recompositions.
 */
package app.reader;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bookdetails.ComposableLambdas;
import app.state.IconAndTextBodies;

/**
 * Holds only static members and is not instantiated directly.
 */
public abstract class ReaderComposables {

    /**
     * Every field is final and is assigned in the static block below, which the JVM runs before
     * any field can be read.
     */
    public static final ComposableLambda caretHintButtonContent;
    public static final ComposableLambda deleteIcon;
    public static final ComposableLambda systemThemeLabel;
    public static final ComposableLambda systemThemeIcon;
    public static final ComposableLambda verticalModeLabel;
    public static final ComposableLambda verticalModeIcon;
    public static final ComposableLambda horizontalModeLabel;
    public static final ComposableLambda horizontalModeIcon;
    public static final ComposableLambda backIcon;
    public static final ComposableLambda ttsEngineIcon;
    public static final ComposableLambda readFromCurrentPlaceContent;
    public static final ComposableLambda pickStartPlaceContent;
    public static final ComposableLambda readFromHereLabel;
    public static final ComposableLambda pauseIcon;
    public static final ComposableLambda resumeIcon;
    public static final ComposableLambda stopIcon;
    public static final ComposableLambda readFromHereIcon;
    public static final ComposableLambda copyLabel;
    public static final ComposableLambda copyIcon;
    public static final ComposableLambda lightThemeLabel;
    public static final ComposableLambda lightThemeIcon;
    public static final ComposableLambda darkThemeLabel;
    public static final ComposableLambda darkThemeIcon;

    static {
        // The first argument is the lambda's fixed Compose key. false is the tracked argument, so
        // the instance is created untracked.
        caretHintButtonContent = ComposableLambdaKt.composableLambdaInstance(-1867697280, false, new ComposableLambdas(10));

        deleteIcon = ComposableLambdaKt.composableLambdaInstance(1004183912, false, new IconAndTextBodies(28));

        // Labels and icons of LabelsAndIcons, picked by its index.
        readFromHereLabel = ComposableLambdaKt.composableLambdaInstance(366839087, false, new LabelsAndIcons(2));
        readFromHereIcon = ComposableLambdaKt.composableLambdaInstance(-636174542, false, new LabelsAndIcons(3));
        copyLabel = ComposableLambdaKt.composableLambdaInstance(651580902, false, new LabelsAndIcons(4));
        copyIcon = ComposableLambdaKt.composableLambdaInstance(-1171842263, false, new LabelsAndIcons(5));
        lightThemeLabel = ComposableLambdaKt.composableLambdaInstance(-128282357, false, new LabelsAndIcons(6));
        // Indices do not follow field order: lightThemeIcon uses 8 while systemThemeLabel uses 7.
        // The LabelsAndIcons index, not the field's position, decides which body each field gets.
        lightThemeIcon = ComposableLambdaKt.composableLambdaInstance(2011311400, false, new LabelsAndIcons(8));
        darkThemeLabel = ComposableLambdaKt.composableLambdaInstance(-1001420812, false, new LabelsAndIcons(9));
        darkThemeIcon = ComposableLambdaKt.composableLambdaInstance(-2141155119, false, new LabelsAndIcons(10));
        systemThemeLabel = ComposableLambdaKt.composableLambdaInstance(1291235155, false, new LabelsAndIcons(7));
        systemThemeIcon = ComposableLambdaKt.composableLambdaInstance(151500848, false, new LabelsAndIcons(11));
        verticalModeLabel = ComposableLambdaKt.composableLambdaInstance(23934768, false, new LabelsAndIcons(12));
        verticalModeIcon = ComposableLambdaKt.composableLambdaInstance(-1115799539, false, new LabelsAndIcons(13));
        horizontalModeLabel = ComposableLambdaKt.composableLambdaInstance(-1543497767, false, new LabelsAndIcons(14));
        horizontalModeIcon = ComposableLambdaKt.composableLambdaInstance(-1611506314, false, new LabelsAndIcons(15));
        backIcon = ComposableLambdaKt.composableLambdaInstance(1374296072, false, new LabelsAndIcons(16));
        // Indices 2 through 17 of LabelsAndIcons are each given to exactly one field above.
        // Indices 0 and 1 are assigned last, to resumeIcon and stopIcon.
        ttsEngineIcon = ComposableLambdaKt.composableLambdaInstance(1978278705, false, new LabelsAndIcons(17));

        // These two use ComposableLambdas indices 12 and 11, next to index 10 for
        // caretHintButtonContent. deleteIcon and pauseIcon use IconAndTextBodies 28 and 29.
        readFromCurrentPlaceContent = ComposableLambdaKt.composableLambdaInstance(-530034706, false, new ComposableLambdas(12));
        pickStartPlaceContent = ComposableLambdaKt.composableLambdaInstance(-969601620, false, new ComposableLambdas(11));
        pauseIcon = ComposableLambdaKt.composableLambdaInstance(-85262830, false, new IconAndTextBodies(29));

        resumeIcon = ComposableLambdaKt.composableLambdaInstance(1807877545, false, new LabelsAndIcons(0));
        stopIcon = ComposableLambdaKt.composableLambdaInstance(-413892915, false, new LabelsAndIcons(1));
    }
}
