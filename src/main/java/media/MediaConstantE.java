package media;

public final class MediaConstantE extends android.support.v4.media.session.h_2 {
    /**
     * One shared instance. Its argument, 3, matches every other media constant.
     */
    public static final MediaConstantE primary = new MediaConstantE(3);

    public MediaConstantE(int i) {
        super(i);
    }
}
