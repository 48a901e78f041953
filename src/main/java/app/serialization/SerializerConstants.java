/*
 * Builds four shared DocumentFile constants once, at class initialization, each from a fresh
 * BookLambdas or ComposeLambda and an int picked by SerializerFlags.enabled.
 */
package app.serialization;

import app.prefs.BookLambdas;
import app.serialization2.SerializerFlags;
import app.state.ComposeLambda;
import app.state.DocumentFile;

public abstract class SerializerConstants {
    public static final DocumentFile primaryLayout;
    public static final DocumentFile secondaryLayout;
    public static final DocumentFile tertiaryLayout;
    public static final DocumentFile quaternaryLayout;

    static {
        BookLambdas st;
        BookLambdas st2;
        ComposeLambda cl;
        ComposeLambda cl2;

        st = new BookLambdas(7);
        // The flag is read only during static initialization, so changing it later does not alter
        // these fields; enabled picks 2 for the BookLambdas-based values and 3 for the
        // ComposeLambda-based ones, while disabled picks 4 and 5.
        if (SerializerFlags.enabled) {
            primaryLayout = new DocumentFile(st, 2);
        } else {
            primaryLayout = new DocumentFile(st, 4);
        }

        st2 = new BookLambdas(8);
        if (SerializerFlags.enabled) {
            secondaryLayout = new DocumentFile(st2, 2);
        } else {
            secondaryLayout = new DocumentFile(st2, 4);
        }

        cl = new ComposeLambda(5);
        if (SerializerFlags.enabled) {
            tertiaryLayout = new DocumentFile(3, cl);
        } else {
            tertiaryLayout = new DocumentFile(5, cl);
        }

        cl2 = new ComposeLambda(6);
        if (SerializerFlags.enabled) {
            quaternaryLayout = new DocumentFile(3, cl2);
        } else {
            quaternaryLayout = new DocumentFile(5, cl2);
        }
    }
}
