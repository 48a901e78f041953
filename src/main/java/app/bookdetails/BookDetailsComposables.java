/*
 * Four composable slots for the book details screen, each a ComposableLambda around an
 * IconAndTextBodies body chosen by its kind number, 7 to 10. The back icon is set where it is
 * declared and the other three in the static block; BookDetailsContent shows folderErrorTitle and
 * folderErrorText as the folder-error dialog's title and text.
 */
package app.bookdetails;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.state.IconAndTextBodies;

public abstract class BookDetailsComposables {

    public static final ComposableLambda backIcon = ComposableLambdaKt.composableLambdaInstance(-1259051650, false, new IconAndTextBodies(7));
    public static final ComposableLambda folderErrorTitle;
    public static final ComposableLambda folderErrorText;
    public static final ComposableLambda deleteBookmarkIcon;


    static {

        folderErrorTitle = ComposableLambdaKt.composableLambdaInstance(2127384237, false, new IconAndTextBodies(8));
        folderErrorText = ComposableLambdaKt.composableLambdaInstance(1712057420, false, new IconAndTextBodies(9));
        deleteBookmarkIcon = ComposableLambdaKt.composableLambdaInstance(2068288945, false, new IconAndTextBodies(10));
    }
}
