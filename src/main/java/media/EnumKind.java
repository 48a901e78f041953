package media;

public final class EnumKind extends android.support.v4.media.session.h_2 {
    /**
     * One shared instance. Its argument, 3, matches every other kind.
     */
    public static final EnumKind primary = new EnumKind(3);

    public EnumKind(int i) {
        super(i);
    }
}
