/*
 * Two shared instances, both built with 3; the int passes through PolymorphicKind unchanged.
 */
package media;

public final class PolymorphicKinds extends PolymorphicKind {
    public static final PolymorphicKinds primary = new PolymorphicKinds(3);
    public static final PolymorphicKinds secondary = new PolymorphicKinds(3);

    public PolymorphicKinds(int i) {
        super(i);
    }
}
