package media;

public final class ContextualKind extends android.support.v4.media.session.h_2 {
    /**
     * A single shared instance, built with 3 like the other kinds.
     */
    public static final ContextualKind primary = new ContextualKind(3);

    public ContextualKind(int i) {
        super(i);
    }
}
