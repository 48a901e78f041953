package media;

/**
 * Only passes the int argument through to its superclass.
 */
public abstract class MediaConstantBaseC extends android.support.v4.media.session.h_2 {
    public MediaConstantBaseC(int i) {
        super(i);
    }
}
