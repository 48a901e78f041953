/*
 * Abstract class that only passes its int constructor argument to its superclass.
 */
package media;

public abstract class PrimitiveKind extends android.support.v4.media.session.h_2 {
    public PrimitiveKind(int i) {
        super(i);
    }
}
