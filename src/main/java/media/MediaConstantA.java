package media;

public final class MediaConstantA extends MediaConstantBase {
    /**
     * Both are built with 3 and differ only as separate instances.
     */
    public static final MediaConstantA primary = new MediaConstantA(3);
    public static final MediaConstantA secondary = new MediaConstantA(3);

    public MediaConstantA(int i) {
        super(i);
    }
}
