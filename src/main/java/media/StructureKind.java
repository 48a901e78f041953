/*
 * Abstract base for StructureKinds; its constructor only passes the int to h_2.
 */
package media;

public abstract class StructureKind extends android.support.v4.media.session.h_2 {
    public StructureKind(int i) {
        super(i);
    }
}
