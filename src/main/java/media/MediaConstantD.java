package media;

public final class MediaConstantD extends android.support.v4.media.session.h_2 {
    /**
     * A single shared instance, built with 3 like the other media constants.
     */
    public static final MediaConstantD primary = new MediaConstantD(3);

    public MediaConstantD(int i) {
        super(i);
    }
}
