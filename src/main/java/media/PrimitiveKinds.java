/*
 * Nine shared instances, optionA through optionI, each built with 3; the constructor hands the int
 * straight to PrimitiveKind.
 */
package media;

public final class PrimitiveKinds extends PrimitiveKind {
    /**
     * All nine pass the same value, 3, up the constructor chain.
     */
    public static final PrimitiveKinds optionA = new PrimitiveKinds(3);
    public static final PrimitiveKinds optionB = new PrimitiveKinds(3);
    public static final PrimitiveKinds optionC = new PrimitiveKinds(3);
    public static final PrimitiveKinds optionD = new PrimitiveKinds(3);
    public static final PrimitiveKinds optionE = new PrimitiveKinds(3);
    public static final PrimitiveKinds optionF = new PrimitiveKinds(3);
    public static final PrimitiveKinds optionG = new PrimitiveKinds(3);
    public static final PrimitiveKinds optionH = new PrimitiveKinds(3);
    public static final PrimitiveKinds optionI = new PrimitiveKinds(3);

    public PrimitiveKinds(int i) {
        super(i);
    }
}
