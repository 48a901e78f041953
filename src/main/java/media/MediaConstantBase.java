package media;

/**
 * Adds nothing beyond passing the int argument up to its superclass.
 */
public abstract class MediaConstantBase extends android.support.v4.media.session.h_2 {
    public MediaConstantBase(int i) {
        super(i);
    }
}
