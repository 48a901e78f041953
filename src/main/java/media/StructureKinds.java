/*
 * Four shared instances, primary through quaternary, each built with 3; the constructor hands the
 * int to StructureKind unchanged.
 */
package media;

public final class StructureKinds extends StructureKind {
    public static final StructureKinds primary = new StructureKinds(3);
    public static final StructureKinds secondary = new StructureKinds(3);
    public static final StructureKinds tertiary = new StructureKinds(3);
    public static final StructureKinds quaternary = new StructureKinds(3);

    public StructureKinds(int i) {
        super(i);
    }
}
