/*
 * Abstract base for PolymorphicKinds; its constructor only passes the int to h_2.
 */
package media;

public abstract class PolymorphicKind extends android.support.v4.media.session.h_2 {
    public PolymorphicKind(int i) {
        super(i);
    }
}
