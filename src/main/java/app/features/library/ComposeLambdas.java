/*
 * Each field wraps a body object in composableLambdaInstance under its own int key, with the
 * tracked flag false. Every key in the class is different. The numbers passed to IconAndTextBodies
 * run from 11 to 27, with each value used once, and ComposableLambdas takes 4 to 9, also once
 * each. The class is abstract and holds only static fields, so it is read through those fields and
 * never instantiated.
 */
package app.features.library;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.bookdetails.ComposableLambdas;
import app.state.IconAndTextBodies;

/**
 * Shared composable lambda instances of the library screen (labels, titles, icons), created once
 * when the class loads. Bodies 4 to 9 come from ComposableLambdas and the rest from IconAndTextBodies.
 */
public abstract class ComposeLambdas {
    /**
     * The key becomes the group key the composer uses when the lambda runs. A new field needs a
     * key not used by any other field here.
     */
    public static final ComposableLambda libraryTitle = ComposableLambdaKt.composableLambdaInstance(-875712123, false, new IconAndTextBodies(11));
    public static final ComposableLambda importBookIcon = ComposableLambdaKt.composableLambdaInstance(-1777200360, false, new IconAndTextBodies(12));
    public static final ComposableLambda newCollectionIcon = ComposableLambdaKt.composableLambdaInstance(851090099, false, new IconAndTextBodies(15));
    /**
     * deleteBookConfirmLabel and deleteBookCancelLabel take ComposableLambdas bodies 6 and 7,
     * while the delete title and text below take IconAndTextBodies 16 and 17.
     */
    public static final ComposableLambda deleteBookConfirmLabel = ComposableLambdaKt.composableLambdaInstance(-745333631, false, new ComposableLambdas(6));
    public static final ComposableLambda deleteBookCancelLabel = ComposableLambdaKt.composableLambdaInstance(-993301825, false, new ComposableLambdas(7));
    public static final ComposableLambda deleteBookTitle = ComposableLambdaKt.composableLambdaInstance(-1930047014, false, new IconAndTextBodies(16));
    public static final ComposableLambda deleteBookText = ComposableLambdaKt.composableLambdaInstance(93452537, false, new IconAndTextBodies(17));
    public static final ComposableLambda bookMenuIcon = ComposableLambdaKt.composableLambdaInstance(1066729756, false, new IconAndTextBodies(19));
    public static final ComposableLambda toCollectionMenuText = ComposableLambdaKt.composableLambdaInstance(688386053, false, new IconAndTextBodies(20));
    public static final ComposableLambda toCollectionMenuIcon = ComposableLambdaKt.composableLambdaInstance(1951355208, false, new IconAndTextBodies(21));
    /**
     * deleteBookMenuText takes body 18 although it sits after the fields with 19 to 21. The
     * numbers don't follow field order, so match a body by its number, not by position.
     */
    public static final ComposableLambda deleteBookMenuText = ComposableLambdaKt.composableLambdaInstance(-2140497156, false, new IconAndTextBodies(18));
    public static final ComposableLambda deleteBookMenuIcon = ComposableLambdaKt.composableLambdaInstance(392083327, false, new IconAndTextBodies(22));
    public static final ComposableLambda collectionMenuIcon = ComposableLambdaKt.composableLambdaInstance(-179344017, false, new IconAndTextBodies(23));
    public static final ComposableLambda renameCollectionMenuText = ComposableLambdaKt.composableLambdaInstance(1265738598, false, new IconAndTextBodies(24));
    public static final ComposableLambda deleteCollectionMenuText = ComposableLambdaKt.composableLambdaInstance(-1356572785, false, new IconAndTextBodies(25));
    /**
     * Bodies 8 and 9 serve the create dialog's buttons and bodies 4 and 5, further down, the
     * rename dialog's, so each dialog's labels are separate instances.
     */
    public static final ComposableLambda createConfirmLabel = ComposableLambdaKt.composableLambdaInstance(-783674398, false, new ComposableLambdas(8));
    public static final ComposableLambda createCancelLabel = ComposableLambdaKt.composableLambdaInstance(-108514272, false, new ComposableLambdas(9));
    public static final ComposableLambda createDialogTitle = ComposableLambdaKt.composableLambdaInstance(1979820091, false, new IconAndTextBodies(26));
    public static final ComposableLambda createNameLabel = ComposableLambdaKt.composableLambdaInstance(-747773952, false, new IconAndTextBodies(27));
    /**
     * renameConfirmLabel and createConfirmLabel are the button contents of the rename and create
     * collection dialogs in DialogButtonLambda.
     */
    public static final ComposableLambda renameConfirmLabel = ComposableLambdaKt.composableLambdaInstance(1270544889, false, new ComposableLambdas(4));
    public static final ComposableLambda renameCancelLabel = ComposableLambdaKt.composableLambdaInstance(1340192763, false, new ComposableLambdas(5));
    /**
     * renameDialogTitle and renameNameLabel use bodies 13 and 14, matching createDialogTitle and
     * createNameLabel at 26 and 27 for the create dialog.
     */
    public static final ComposableLambda renameDialogTitle = ComposableLambdaKt.composableLambdaInstance(-2040692864, false, new IconAndTextBodies(13));
    public static final ComposableLambda renameNameLabel = ComposableLambdaKt.composableLambdaInstance(-933433317, false, new IconAndTextBodies(14));
}
