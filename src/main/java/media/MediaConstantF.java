package media;

public final class MediaConstantF extends MediaConstantBaseC {
    /**
     * Four separate instances, all built with 3. Only the field names distinguish them.
     */
    public static final MediaConstantF primary = new MediaConstantF(3);
    public static final MediaConstantF secondary = new MediaConstantF(3);
    public static final MediaConstantF tertiary = new MediaConstantF(3);
    public static final MediaConstantF quaternary = new MediaConstantF(3);

    public MediaConstantF(int i) {
        super(i);
    }
}
